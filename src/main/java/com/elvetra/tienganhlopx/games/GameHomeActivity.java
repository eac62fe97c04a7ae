/*
 * Start screen for the games. On create it colours the status bar and inflates the layout. Unless
 * the package name contains "korean" or "japan", it asks AppSourceHelper for the install source
 * and stops at a non-cancellable dialog when that source is "other". Otherwise it reads the
 * display_ads extra, adds a BannerFragment into content_view and wires the back button. Each
 * resume may then show an interstitial.
 */
package com.elvetra.tienganhlopx.games;

import clicks.BackClickListener;

import dialogs.DialogClickListener;

import utils.WordSplitter;
import utils.ActivityTheme;

import fragments.BannerFragment;

import common.AppSourceHelper;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.elvetra.tienganhlopx.R;

public class GameHomeActivity extends AppCompatActivity {


    /**
     * Defaults to true and is only overwritten after the source check passes, so when onCreate
     * returns at the dialog, onResume still runs its ad check.
     */
    public boolean adsEnabled = true;

    @Override
    public final void finish() {
        super.finish();
    }

    /**
     * Left empty without calling super, so nothing is written into the bundle.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityTheme.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));
        setContentView(R.layout.activity_game_home);
        String pn = getPackageName();

        // Builds whose install source is "other" only show a blocking dialog
        if (!pn.contains("korean") && !pn.contains("japan")) {
            String source = AppSourceHelper.getSource(this);
            if (source.equals("other")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.app_is_not_the_original_one);
                builder.setCancelable(false);
                builder.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogClickListener(this, 10));
                builder.show();
                return;
            }
        }

        adsEnabled = getIntent().getBooleanExtra("display_ads", true);
        BannerFragment adFragment = new BannerFragment();
        // commitAllowingStateLoss lets the add go through even if the state has already been
        // saved.
        getSupportFragmentManager().beginTransaction().add(R.id.content_view, adFragment).commitAllowingStateLoss();
        findViewById(R.id.back_btn).setOnClickListener(new BackClickListener(this, 9));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.finish();
        }
        // Returns true for every item, so all menu selections are consumed here whether or not
        // they were handled.
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adsEnabled) {
            boolean isPremium = AppSourceHelper.isPremium(this);
            if (!isPremium) {
                // Skips the ad on roughly one resume in three
                if (System.currentTimeMillis() % 3L != 0L) {
                    WordSplitter.showInterstitialAd(this);
                }
            }
        }
    }
}
