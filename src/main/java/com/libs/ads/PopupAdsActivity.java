/*
 * Shows one ad, passed as a serializable AdEntry under the item_show_ad intent extra, in a window
 * with its icon, name and description. The install and skip buttons are handled by
 * PopupButtonListener with codes 1 and 0.
 */
package com.libs.ads;

import app.background.ImageLoader;
import popup.PopupButtonListener;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.libs.entry.AdEntry;

public class PopupAdsActivity extends Activity {
    public AdEntry adEntry = new AdEntry();

    /**
     * Left empty so the back key does nothing. With setFinishOnTouchOutside(false) below, neither
     * back nor an outside touch closes the window, so only the two buttons' listeners can act.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.ads_layout);
        setFinishOnTouchOutside(false);
        ImageView iconView = findViewById(R.id.imgView);
        TextView titleView = findViewById(R.id.txtTitle);
        TextView descriptionView = findViewById(R.id.txtDes);
        this.adEntry = (AdEntry) getIntent().getSerializableExtra("item_show_ad");
        // A missing extra replaces the default entry with null. Returning here leaves the views
        // blank and the buttons without listeners.
        if (this.adEntry == null) {
            return;
        }
        // The icon is only fetched when its path has more than one character, so an empty or
        // one-character path shows no image.
        if (this.adEntry.getIcon().length() > 1) {
            ImageLoader.loadFirestoreImageWithGlide(this, "https://download.example" + this.adEntry.getIcon(), iconView, null);
        }
        titleView.setText(this.adEntry.getAppname());
        descriptionView.setText(this.adEntry.getDes());
        findViewById(R.id.btnInstall).setOnClickListener(new PopupButtonListener(this, 1));
        findViewById(R.id.btnSkip).setOnClickListener(new PopupButtonListener(this, 0));
    }
}
