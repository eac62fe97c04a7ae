/*
 * Routes one click on the game menu to the behaviour its action number selects. Actions 0–2, and
 * any value above 15, change the music or vibration setting through GameSettings. Actions 3–7 open
 * an entry of the fragment's onOffGameMessages through LanguageUtils.openLink, and 8–15 launch one
 * of the game activities. Everything it reads or changes belongs to the GameRecordFragment it was
 * built with: the two check boxes, the media player and the message array.
 */
package app.games.listeners;

import android.content.Intent;
import android.view.View;

import app.settings.GameSettings;
import com.games.beca.GameBecaActivity;
import com.games.echnghetuvung.GameEchNgheTuVungActivity;
import com.games.rensaro.GameRensaRoActivity;
import com.games.rensaro3.GameRensaRo3Activity;
import com.games.newfrog.NewFrogActivity;
import com.games.jalverix.GameJalveRixActivity;
import app.reflect.LanguageUtils;

public final class GameMenuClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so each behaviour needs its own listener instance.
     */
    public final int action;
    public final GameRecordFragment fragment;

    public GameMenuClickListener(GameRecordFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        GameRecordFragment recordFragment = fragment;
        switch (action) {
            case 0:
                // Case 0 saves the music box's current state without changing the box. Turning
                // music on resumes an existing player through the fragment's onResume, or starts
                // one with playBackgroundSound when there is no player yet.
                if (recordFragment.musicCheckBox.isChecked()) {
                    GameSettings.setMusicEnabled(recordFragment.getActivity().getApplicationContext(), true);
                    if (recordFragment.mediaPlayer != null) {
                        recordFragment.onResume();
                    } else {
                        recordFragment.playBackgroundSound();
                    }
                } else {
                    GameSettings.setMusicEnabled(recordFragment.getActivity().getApplicationContext(), false);
                    // With no player there is nothing to pause, so only the saved setting changes.
                    if (recordFragment.mediaPlayer != null) {
                        recordFragment.onPause();
                    }
                }
                return;
            case 1:
                // Unlike case 2, this branch inverts the box itself. A checked box is saved as off
                // and then unchecked, and an unchecked one is saved as on and then checked.
                if (recordFragment.vibrationCheckBox.isChecked()) {
                    GameSettings.setVibrationEnabled(recordFragment.getActivity().getApplicationContext(), false);
                    recordFragment.vibrationCheckBox.setChecked(false);
                } else {
                    GameSettings.setVibrationEnabled(recordFragment.getActivity().getApplicationContext(), true);
                    recordFragment.vibrationCheckBox.setChecked(true);
                }
                return;
            case 2:
                // Saves the vibration box's state as it already is and leaves the box alone.
                if (!recordFragment.vibrationCheckBox.isChecked()) {
                    GameSettings.setVibrationEnabled(recordFragment.getActivity().getApplicationContext(), false);
                    return;
                }
                GameSettings.setVibrationEnabled(recordFragment.getActivity().getApplicationContext(), true);
                return;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // actions 3..7 use entries 1..5
                String gameMessage = recordFragment.onOffGameMessages[action - 2];
                LanguageUtils.openLink(recordFragment.getActivity(), gameMessage);
                return;
            case 8:
            case 9:
                Intent intent = new Intent(recordFragment.getActivity(), NewFrogActivity.class);
                // Action 8 sends true for IS_GAME_NEW_FROG1 and 9 sends false. The launching
                // activity's intent extras are copied over as well. This game starts directly
                // rather than through startGameOrShowDialog.
                intent.putExtra("IS_GAME_NEW_FROG1", action - 8 == 0);
                intent.putExtras(recordFragment.getActivity().getIntent().getExtras());
                recordFragment.startActivity(intent);
                return;
            case 10:
            case 11:
                Intent becaIntent = new Intent(recordFragment.getActivity(), GameBecaActivity.class);
                // Actions 10 and 11 open the same activity; only 11 adds the beca2 flag.
                if (action == 11) {
                    becaIntent.putExtra("beca2", true);
                }
                recordFragment.startGameOrShowDialog(becaIntent);
                return;
            case 12:
                recordFragment.startGameOrShowDialog(new Intent(recordFragment.getActivity(), GameRensaRoActivity.class));
                return;
            case 13:
                recordFragment.startGameOrShowDialog(new Intent(recordFragment.getActivity(), GameEchNgheTuVungActivity.class));
                return;
            case 14:
                recordFragment.startGameOrShowDialog(new Intent(recordFragment.getActivity(), GameRensaRo3Activity.class));
                return;
            case 15:
                recordFragment.startGameOrShowDialog(new Intent(recordFragment.getActivity(), GameJalveRixActivity.class));
                return;
            default:
                // Any action not listed above, including negative values and values over 15,
                // toggles music like case 0 but also flips the music box itself.
                if (!recordFragment.musicCheckBox.isChecked()) {
                    GameSettings.setMusicEnabled(recordFragment.getActivity().getApplicationContext(), true);
                    recordFragment.musicCheckBox.setChecked(true);
                    if (recordFragment.mediaPlayer != null) {
                        recordFragment.onResume();
                    } else {
                        recordFragment.playBackgroundSound();
                    }
                } else {
                    GameSettings.setMusicEnabled(recordFragment.getActivity().getApplicationContext(), false);
                    recordFragment.musicCheckBox.setChecked(false);
                    if (recordFragment.mediaPlayer != null) {
                        recordFragment.onPause();
                    }
                }
                return;
        }
    }
}
