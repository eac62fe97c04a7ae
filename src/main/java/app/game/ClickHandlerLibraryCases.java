package app.game;

/**
 * Library case moved out of ClickHandler (type 21): the Play-services ads overlay close button
 * (obfuscated com.google.android.gms.ads.internal.overlay.b), which the app never builds. The file
 * stays out of the build so the lines still stand.
 */
final class ClickHandlerLibraryCases {
    static void onClick(Object obj, int actionType) {
        switch (actionType) {
            case 21: {
                com.google.android.gms.ads.internal.overlay.b overlay = (com.google.android.gms.ads.internal.overlay.b) obj;
                overlay.L = 2;
                overlay.d_2.finish();
                break;
            }
        }
    }
}
