/*
 * Handles the two buttons of an ad popup. Action 0 closes it with result 0; any other action sets
 * result 1, opens the ad's target and closes.
 */
package popup;

import app.background.AppUtils;

import android.app.Activity;
import android.view.View;

import com.libs.ads.PopupAdsActivity;

public final class PopupButtonListener implements View.OnClickListener {
    public final int action;
    public final PopupAdsActivity popupActivity;

    public PopupButtonListener(PopupAdsActivity popupActivity, int action) {
        this.action = action;
        this.popupActivity = popupActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                Activity activity = this.popupActivity;
                activity.setResult(0);
                activity.finish();
                return;
            default:
                PopupAdsActivity popupActivity = this.popupActivity;
                popupActivity.setResult(1);
                // A pack containing "http" anywhere is opened as a web address; any other value is
                // treated as a store package name.
                if (popupActivity.adEntry.getPack().contains("http")) {
                    AppUtils.openUrl(popupActivity, popupActivity.adEntry.getPack());
                } else {
                    AppUtils.openPlayStoreListing(popupActivity, popupActivity.adEntry.getPack());
                }
                popupActivity.finish();
                return;
        }
    }
}
