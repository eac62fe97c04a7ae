package app.game;

import android.content.DialogInterface;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

import ads.DialogCallback;
import ads.SupportLinkDialog;
import ads.UrlOpener;

/**
 * Library cases moved out of DialogClickHandler (types 12, 13 and the default): Play-services ads
 * dialog internals (ads.DialogCallback, ads.SupportLinkDialog, ads.UrlOpener) that the app never
 * builds. The file stays out of the build so the lines still stand.
 */
final class DialogClickHandlerLibraryCases {
    static void onClick(DialogInterface dialog, int which, Object obj, int actionType) {
        switch (actionType) {
            case 12:
                ((AtomicInteger) obj).set(which);
                break;
            case 13:
                ((DialogCallback) obj).confirm();
                break;
            default:
                UrlOpener.openUri(((SupportLinkDialog) obj).context, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
                break;
        }
    }
}
