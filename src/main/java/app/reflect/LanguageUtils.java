package app.reflect;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.obtato.english.vocabulary.R;

import java.util.Locale;

import app.background.AppUtils;
import app.background.RequestThrottle;

/**
 * Reads the app language and the review and speaking settings from the "MY_REF" preferences,
 * and answers the premium flag (RequestThrottle.purchased, false unless a real purchase sets it)
 * under the three names its callers use.
 */
public final class LanguageUtils {

    private LanguageUtils() {
    }

    /**
     * The translation language code that widgets.LanguageChoiceListener stores. Until one is
     * chosen it is the device's language when language_array offers it (by its code, or as
     * code-country such as "zh-TW"), and "" on an English device or one whose language is not
     * offered.
     */
    public static String getLanguage(Context context) {
        if (context == null) return "";
        String code = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getString("LANGUAGE_CODE", null);
        if (code != null) return code;
        String device = AppUtils.getLanguageCode();
        if (device.equals("en")) return "";
        String regional = device + "-" + Locale.getDefault().getCountry();
        for (String item : context.getResources().getStringArray(R.array.language_array)) {
            String offered = item.substring(item.indexOf(',') + 1).trim();
            if (offered.equals(device) || offered.equals(regional)) return offered;
        }
        return "";
    }

    public static boolean isPremium(Context context) {
        return context != null && RequestThrottle.getInstance(context).purchased;
    }

    public static boolean isPro(Context context) {
        return isPremium(context);
    }

    public static boolean isProUser(Context context) {
        return isPremium(context);
    }

    /** Row of the review speed list; the flash-card pause is (value + 2) seconds. */
    public static int getReviewSpeed(Context context) {
        return context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("ReviewSettingName", 1);
    }

    public static void setReviewSpeed(Context context, int value) {
        context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().putInt("ReviewSettingName", value).commit();
    }

    public static int getAutoPlayDelay(Context context) {
        return getReviewSpeed(context);
    }

    public static int getReviewNameIndex(Context context) {
        return getReviewSpeed(context);
    }

    /** Row of the speaking TTS-language list that SpeakingOptionDialogListener stores. */
    public static int getSpeakingDifficult(Context context) {
        return context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("SpeakingSettingDifficult", 0);
    }

    public static int getTtsLanguageIndex(Context context) {
        return getSpeakingDifficult(context);
    }

    public static int getLanguageIndex(Context context) {
        return getSpeakingDifficult(context);
    }

    /**
     * Where the app was installed from: "google" for the Play Store, "amazon", "samsung", or
     * "other" for any other or no installer.
     */
    public static String getRegion(Context context) {
        String installer = null;
        try {
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception ignored) {
        }
        if ("com.android.vending".equals(installer) || "com.google.android.feedback".equals(installer)) {
            return "google";
        }
        if ("com.amazon.venezia".equals(installer)) {
            return "amazon";
        }
        if ("com.sec.android.app.samsungapps".equals(installer)) {
            return "samsung";
        }
        return "other";
    }

    public static void showToast(Context context, int messageId) {
        if (context == null) return;
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    /** Opens a link given as text; anything that is not a link opens the upgrade page. */
    public static void openLink(Activity activity, String link) {
        if (activity == null) return;
        if (link != null && (link.startsWith("http") || link.startsWith("market:"))) {
            AppUtils.openUrl(activity, link);
        } else {
            AppUtils.openPurchasePage(activity);
        }
    }

    /** Loads the app-settings singleton before a screen starts reading it. */
    public static void init(Context context) {
        RequestThrottle.getInstance(context);
    }
}
