package review;

import android.content.DialogInterface;
import android.content.Intent;

import o0.C_2;

/* moved from DialogClickListener: its default mode, which shares text through the ads library's
   obfuscated activity starter (o0, l0); nothing in the app builds that mode. */
final class DialogClickListenerLibraryCases {
    static void run(DialogClickListener self, DialogInterface dialog, int which, int mode) {
        Object payload = self.payload;
        Object extra = self.extra;
        switch (mode) {
            default:
                    o0.f callback = (o0.f) extra;
                    C_2 service = l0.g_2.A.c;
                    // The default mode shares payload as plain text through a chooser titled "Share
                    // via".
                    Intent shareIntent = new Intent("android.intent.action.SEND").setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, (String) payload);
                    Intent chooser = Intent.createChooser(shareIntent, "Share via");
                    C_2.p(callback.a, chooser);
                    break;
        }
    }
}
