package com.evvibex;

import com.obtato.english.vocabulary.R;
import app.game.ClickHandler;

import app.background.ImageLoader;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.remind.TaskRunner;
import app.remind.WordListFragment;

import com.libs.entry.EntryProLesson;

import java.util.ArrayList;

/**
 * Hosts a WordListFragment for one lesson, passing it the "entries" list and the lesson from the
 * Intent, and asks for microphone permission on start. finish is overridden: it shows a cancelable
 * "waiting" ProgressDialog and starts a TaskRunner on a new thread instead of closing directly.
 * The real Activity.finish is reached only through superFinish, which callSuperFinish exposes.
 * Both the home button and a refused permission go through the overridden finish.
 */
public class SpeakingActivity extends AppCompatActivity {

    public EntryProLesson lesson;
    public ViewGroup adContainer;
    public ImageView closeButton;
    /**
     * Non-null only after finish has shown a dialog; it is checked so that a second finish call
     * does not stack another dialog.
     */
    public ProgressDialog progressDialog = null;

    // lets other classes run the plain Activity.finish() without the progress dialog
    public static void callSuperFinish(SpeakingActivity activity) {
        activity.superFinish();
    }

    @Override
    public final void finish() {

        String message = getString(R.string.waiting);

        // No dialog while the activity is already finishing or while one is showing; the
        // TaskRunner thread is started in every case.
        if (!(this.isFinishing()) && !(this.progressDialog != null && this.progressDialog.isShowing())) {

            ProgressDialog dialog = null;
            try {
                // If the dialog cannot be created, the failure is ignored, and finishing continues
                // without visual feedback.
                dialog = new ProgressDialog(this);
            } catch (Exception e){
                // ignore
            }

            if (dialog != null) {
                progressDialog = dialog;
                progressDialog.setMessage(message);
                progressDialog.setCancelable(true);
                progressDialog.show();
            }
        }

        new Thread(new TaskRunner(this, 0)).start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.speaking_activity);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        int statusBarColor = getResources().getColor(R.color.speaking_status_bar);
        Window window = this.getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);

        closeButton = findViewById(R.id.closeButton);

        // -1 means no header colour was supplied; since -1 is also opaque white (0xFFFFFFFF), an
        // explicit white header is ignored too.
        int headerColor = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1);

        if (headerColor != -1) {
            findViewById(R.id.headerLayout).setBackgroundColor(headerColor);
        }

        // getExtras() must be non-null here. A missing "entry" gives a null lesson, and the title
        // then falls back to the results heading.
        lesson = (EntryProLesson) getIntent().getExtras().getSerializable("entry");
        TextView titleView = findViewById(R.id.titleView);

        if (lesson == null) {
            titleView.setText(getString(R.string.results_title));
        } else {
            titleView.setText(lesson.getMean());
        }

        closeButton.setOnClickListener(new ClickHandler(this, 20));

        ArrayList entries = (ArrayList) getIntent().getExtras().getSerializable("entries");

        // The fragment receives the same entries and lesson, with is_recent set to false.
        Fragment fragment = new WordListFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_recent", false);
        bundle.putSerializable("entries", entries);
        bundle.putSerializable("entry", lesson);

        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

        adContainer = findViewById(R.id.adContainer);
        ImageLoader.loadBannerAd(this, adContainer);

        // Request code 10 is matched in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 10);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        // Returns true for every item, so no menu selection is passed on to the superclass.
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 10: {

                // An empty result array (a cancelled request) counts as a denial, and the screen
                // is closed through the overridden finish.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    this.finish();
                }
            }
        }
    }

    /**
     * Skips the progress-dialog override and closes the activity directly.
     */
    private void superFinish() {
        super.finish();
    }
}
