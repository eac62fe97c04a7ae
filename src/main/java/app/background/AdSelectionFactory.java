/*
 * Static shortcuts for the platform ad-selection API. One returns a fresh AdSelectionConfig
 * builder, one wraps an ad selection id and its config in a ReportImpressionRequest, and noop does
 * nothing.
 */
package app.background;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;

public abstract class AdSelectionFactory {
    public static AdSelectionConfig.Builder newBuilder() {
        return new AdSelectionConfig.Builder();
    }

    public static ReportImpressionRequest newReportImpressionRequest(long adSelectionId, AdSelectionConfig adSelectionConfig) {
        return new ReportImpressionRequest(adSelectionId, adSelectionConfig);
    }

    public static void noop() {
    }
}
