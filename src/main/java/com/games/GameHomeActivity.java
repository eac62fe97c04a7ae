/*
 * Home screen for the games: it places GameRecordFragment in the fragment_list container and may
 * show an interstitial ad on resume. If the package name mentions neither korean nor japan and
 * LanguageUtils reports the region as other, onCreate stops after a non-cancelable language
 * warning. In that case display_ads is never read, the fragment is not added and the back label
 * gets no listener.
 */
package com.games;

import app.game.ClickHandler;
import app.game.DialogClickHandler;
import app.ui.SwitchCallback;

import app.background.ImageLoader;

import app.games.listeners.GameRecordFragment;

import app.reflect.LanguageUtils;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

public class GameHomeActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public boolean displayAds = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home_game);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_container), new SwitchCallback(7));
        if (!getPackageName().contains("korean") && !getPackageName().contains("japan") && LanguageUtils.getRegion(this).equals("other")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.language_warning);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ykien_dongy), new DialogClickHandler(this, DEFAULT_VALUE));
            builder.show();
            return;
        }
        // Ads stay on unless the launching intent passes display_ads as false.
        displayAds = getIntent().getBooleanExtra("display_ads", true);
        GameRecordFragment recordFragment = new GameRecordFragment();
        // commitAllowingStateLoss lets the transaction go ahead even if the state has already been
        // saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_list, recordFragment).commitAllowingStateLoss();
        findViewById(R.id.lbl_back).setOnClickListener(new ClickHandler(this, DEFAULT_VALUE));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.finish();
        }
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // For non-premium users the ad appears when the current millisecond count is not a
        // multiple of 3, which is roughly two resumes in three.
        if (displayAds && !LanguageUtils.isPremium(this) && System.currentTimeMillis() % 3 != 0) {
            ImageLoader.showInterstitialAd(this);
        }
    }

    /**
     * The body does not call the superclass, so no view or fragment state is stored for
     * recreation.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {

    }
}
