/*
 * Builds a lesson's games menu inside its host activity. It reads the lesson and the word entries
 * from the host's intent, shows each game's stored record and the coin count, and attaches a
 * GameMenuClickListener with a numeric action to every game row and settings control. Two optional
 * intent arrays can switch single games off or show an upgrade notice for them. A looping
 * background track plays while music is enabled; the lifecycle methods pause, restart and release
 * that player, and onResume also refreshes the records. startGameOrShowDialog forwards the host's
 * extras to a game intent, or shows a no-words dialog when there are no entries.
 */
package app.games.listeners;

import app.game.DismissClickListener;
import app.settings.GameSettings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.libs.entry.EntryProLesson;

import java.util.ArrayList;

public class GameRecordFragment extends Fragment
{
    /**
     * A game is switched off when this value appears in the ON_OFF_GAME intent array. Any other
     * value leaves the game available.
     */
    public static final int DEFAULT_FLAG                               = 0;

    public View                                                rootView;
    public TextView                                fishGameRecordView;
    public TextView                               fishGame2RecordView;
    public TextView                                          coinsView;
    public TextView                          frogListenRecordView;
    public TextView                           frogGame3RecordView;
    public TextView                            pandaRecordView;
    /**
     * Raw list of word entries. It starts empty and is replaced in onCreateView by the intent's
     * entries extra. startGameOrShowDialog only launches a game while this list is non-empty.
     */
    public ArrayList                                             entries;
    public EntryProLesson                                        lesson;
    /**
     * Background music player. playBackgroundSound creates it, onPause pauses it, onResume
     * restarts it and onDestroy releases it.
     */
    public MediaPlayer                                  mediaPlayer;

    public TextView fishGameLabel, fishGame2Label, coinsLabel, frogGame3Label, pandaGameLabel, frogListenLabel;
    public ImageView fishGameIcon, fishGame2Icon, coinsIcon, frogGame3Icon, pandaIcon, frogListenIcon;
    
    public LinearLayout                            fishGameLayout;
    public LinearLayout                           fishGame2Layout;
    public LinearLayout                                  coinsLayout;
    public LinearLayout                            frogListenLayout;
    public LinearLayout                             frogGame3Layout;
    public LinearLayout                             pandaGameLayout;
    
    public CheckBox                                    musicCheckBox;
    public CheckBox                              vibrationCheckBox;
    public LinearLayout                                   musicRow;
    public LinearLayout                             vibrationRow;

    /**
     * Per-game on/off flags from the ON_OFF_GAME extra, indexed 0 to 5 as fish, coins, fish2, frog
     * listen, panda and frog game 3.
     */
    public int[]                                           onOffGameFlags;
    /**
     * Per-game notices from the ON_OFF_GAME_MESS extra. Index 0 is never read; indexes 1 to 5 map
     * to coins, fish2, frog listen, panda and frog game 3.
     */
    public String[]                                      onOffGameMessages;

    /**
     * Starts entries as an empty list so the field is non-null before onCreateView runs.
     */
    public GameRecordFragment()
    {
        entries = new ArrayList();
    }

    /**
     * Overridden with an empty body, so this fragment adds nothing to the saved state bundle and
     * does not call super.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        rootView = inflater.inflate(R.layout.game_main, container, false);

        // Both values come from the host activity's intent. The extras bundle must be present,
        // since getExtras() is dereferenced directly.
        entries = (ArrayList) getActivity().getIntent().getExtras().getSerializable("entries");
        lesson = (EntryProLesson) getActivity().getIntent().getSerializableExtra("entry");

        // Without a lesson, or with no entries, the host activity is finished and no view is
        // returned, which leaves every view field null. The null checks in onResume rely on this.
        if (lesson != null && entries != null && entries.size() != 0) { }
        else
        {
            getActivity().finish();
            return null;
        }

        // This view is looked up in the activity's layout, not in rootView. It gets the lesson
        // name only when getMean() is empty; otherwise its text is left unchanged.
        TextView lessonNameView = (TextView) getActivity().findViewById(R.id.gamesLessonName);
        if (lesson.getMean().equals(""))
            lessonNameView.setText(lesson.getName());
        
        // Music starts here, before the rest of the views are bound, whenever the music setting is
        // on.
        if (GameSettings.isMusicEnabled(getActivity()))
            playBackgroundSound();

        {
            fishGameIcon = (ImageView) rootView.findViewById(R.id.fishGameIcon);
            fishGame2Icon = (ImageView) rootView.findViewById(R.id.fishGame2Icon);
            coinsIcon = (ImageView) rootView.findViewById(R.id.coinsIcon);
            frogGame3Icon = (ImageView) rootView.findViewById(R.id.frogGame3Icon);
            pandaIcon = (ImageView) rootView.findViewById(R.id.pandaIcon);
            frogListenIcon = (ImageView) rootView.findViewById(R.id.frogListenIcon);

            fishGameLabel = (TextView) rootView.findViewById(R.id.fishGameLabel);
            fishGame2Label = (TextView) rootView.findViewById(R.id.fishGame2Label);
            coinsLabel = (TextView) rootView.findViewById(R.id.coinsGameLabel);
            frogGame3Label = (TextView) rootView.findViewById(R.id.frogGame3Label);
            pandaGameLabel = (TextView) rootView.findViewById(R.id.pandaGameLabel);
            frogListenLabel = (TextView) rootView.findViewById(R.id.frogListenGameLabel);
            
            fishGameRecordView = (TextView) rootView.findViewById(R.id.fishGameRecordView);
            fishGame2RecordView = (TextView) rootView.findViewById(R.id.fishGame2RecordView);
            coinsView = (TextView) rootView.findViewById(R.id.coinsView);
            frogListenRecordView = (TextView) rootView.findViewById(R.id.frogListenGameRecordView);
            frogGame3RecordView = (TextView) rootView.findViewById(R.id.frogGame3RecordView);
            pandaRecordView = (TextView) rootView.findViewById(R.id.pandaRecordView);

            // Records come from the private MY_REF preferences and show 0 for any game without a
            // stored value; coins come from GameSettings. onResume repeats these reads, so the
            // numbers refresh when a game returns.
            fishGameRecordView.setText("" + getActivity().getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("FISH_GAME_RECORD", 0));
            fishGame2RecordView.setText("" + getActivity().getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("FISH_GAME2_RECORD", 0));
            coinsView.setText("" + GameSettings.getCoins(getActivity()));
            frogListenRecordView.setText("" + getActivity().getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("FROG_LISTEN_GAME_RECORD", 0));
            frogGame3RecordView.setText("" + getActivity().getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("FROG_GAME3_RECORD", 0));
            pandaRecordView.setText("" + getActivity().getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("PANDA_GAME_RECORD", 0));

            fishGameLayout = (LinearLayout) rootView.findViewById(R.id.fishGameLayout);
            fishGame2Layout = (LinearLayout) rootView.findViewById(R.id.fishGame2Layout);
            coinsLayout = (LinearLayout) rootView.findViewById(R.id.coinsLayout);
            frogListenLayout = (LinearLayout) rootView.findViewById(R.id.frogListenGameLayout);
            frogGame3Layout = (LinearLayout) rootView.findViewById(R.id.frogGame3Layout);
            pandaGameLayout = (LinearLayout) rootView.findViewById(R.id.pandaGameLayout);
            
            // Either extra may be absent, and a null array skips its on/off rules below.
            onOffGameFlags = getActivity().getIntent().getIntArrayExtra("ON_OFF_GAME");
            onOffGameMessages = getActivity().getIntent().getStringArrayExtra("ON_OFF_GAME_MESS");
            
            // When both arrays are given, their lengths must match or the host is finished. If
            // either array is missing, this check is skipped.
            if ((onOffGameMessages != null && onOffGameFlags != null && onOffGameFlags.length != onOffGameMessages.length))
            {
                getActivity().finish();
                return null;
            }
            
            // Conversation lessons swap the vocabulary play area for the conversation one, whose
            // play and study buttons use actions 8 and 9.
            if (getActivity().getIntent().getBooleanExtra("IS_GAME_CONVERSATION", false))
            {
                 rootView.findViewById(R.id.conversationPlayLayout).setVisibility(View.VISIBLE);
                 rootView.findViewById(R.id.gamesVocabularyPlayLayout).setVisibility(View.GONE);

                 rootView.findViewById(R.id.gamesConversationPlayButton).setOnClickListener(new GameMenuClickListener(this, 8));
                 rootView.findViewById(R.id.gamesConversationStudyButton).setOnClickListener(new GameMenuClickListener(this, 9));

            }
            else 
            {
                rootView.findViewById(R.id.conversationPlayLayout).setVisibility(View.GONE);
                rootView.findViewById(R.id.gamesVocabularyPlayLayout).setVisibility(View.VISIBLE);
            }
            
            // Each game row gets its own action code from 10 to 15. The switches below may later
            // remove or disable these listeners.
            fishGameLayout.setOnClickListener(new GameMenuClickListener(this, 10));
            fishGame2Layout.setOnClickListener(new GameMenuClickListener(this, 11));
            coinsLayout.setOnClickListener(new GameMenuClickListener(this, 12));
            frogListenLayout.setOnClickListener(new GameMenuClickListener(this, 13));
            frogGame3Layout.setOnClickListener(new GameMenuClickListener(this, 14));
            pandaGameLayout.setOnClickListener(new GameMenuClickListener(this, 15));
            
            // A flag equal to DEFAULT_FLAG shows the matching game as switched off
            if (onOffGameFlags != null && onOffGameFlags.length >= 6)
            {
                // The switches only apply when at least six flags are given; a shorter array
                // switches nothing off. A switched-off row loses its listener, hides its record
                // (GONE) and its label (INVISIBLE, keeping its space), and shows the off icon. For
                // example, flags {1,0,1,1,1,1} switch off only the coins row.
                if (onOffGameFlags[0] == DEFAULT_FLAG)
                {
                    fishGameLayout.setOnClickListener(null);
                    fishGameRecordView.setVisibility(View.GONE);                
                    fishGameLabel.setVisibility(View.INVISIBLE);
                    fishGameIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_game_off));
                }
                
                if (onOffGameFlags[1] == DEFAULT_FLAG)
                {
                    coinsLayout.setOnClickListener(null);
                    coinsView.setVisibility(View.GONE);
                    coinsLabel.setVisibility(View.INVISIBLE);
                    coinsIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_game_off));
                }

                if (onOffGameFlags[2] == DEFAULT_FLAG)
                {
                    fishGame2Layout.setOnClickListener(null);
                    fishGame2RecordView.setVisibility(View.GONE);                
                    fishGame2Label.setVisibility(View.INVISIBLE);
                    fishGame2Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_game_off));
                }
                
                if (onOffGameFlags[3] == DEFAULT_FLAG)
                {
                    frogListenLayout.setOnClickListener(null);
                    frogListenRecordView.setVisibility(View.GONE);                
                    frogListenLabel.setVisibility(View.INVISIBLE);
                    frogListenIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_game_off));
                }
                
                if (onOffGameFlags[4] == DEFAULT_FLAG)
                {
                    pandaGameLayout.setOnClickListener(null);
                    pandaRecordView.setVisibility(View.GONE);                
                    pandaGameLabel.setVisibility(View.INVISIBLE);
                    pandaIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_game_off));
                    // The panda and frog game 3 rows also remove their icon from the layout,
                    // unlike the other four rows.
                    pandaIcon.setVisibility(View.GONE);
                }

                if (onOffGameFlags[5] == DEFAULT_FLAG)
                {
                    frogGame3Layout.setOnClickListener(null);
                    frogGame3RecordView.setVisibility(View.GONE);                
                    frogGame3Label.setVisibility(View.INVISIBLE);
                    frogGame3Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_game_off));
                    frogGame3Icon.setVisibility(View.GONE);
                }
            }
    
            // A non-empty message shows the game's notice and makes its row unclickable
            if (onOffGameMessages != null)
            {
                // Indexes 1 to 5 are read without a length check, so a non-null array needs at
                // least six entries. Each non-empty notice becomes visible, and its upgrade
                // control gets an action from 3 to 7, in order.
                if (onOffGameMessages[1] != null && false == onOffGameMessages[1].equals(""))
                {
                    rootView.findViewById(R.id.gameCoinOffMess).setVisibility(View.VISIBLE);
                    
                    // This runs after the row's listener was set above, because setOnClickListener
                    // makes a view clickable again and the later call wins.
                    coinsLayout.setClickable(false);
                    rootView.findViewById(R.id.gamesCheckCoinUpgradePro).setOnClickListener(new GameMenuClickListener(this, 3));
                }
                
                if (onOffGameMessages[2] != null && false == onOffGameMessages[2].equals(""))
                {
                    rootView.findViewById(R.id.gameFish2OffMess).setVisibility(View.VISIBLE);
                    
                    fishGame2Layout.setClickable(false);
                    rootView.findViewById(R.id.gamesCheckFish2UpgradePro).setOnClickListener(new GameMenuClickListener(this, 4));
                }

                if (onOffGameMessages[3] != null && false == onOffGameMessages[3].equals(""))
                {
                    rootView.findViewById(R.id.gameFrogOffMess).setVisibility(View.VISIBLE);
                    
                    frogListenLayout.setClickable(false);
                    rootView.findViewById(R.id.gamesCheckFrogListenUpgradePro).setOnClickListener(new GameMenuClickListener(this, 5));
                }

                if (onOffGameMessages[4] != null && false == onOffGameMessages[4].equals(""))
                {
                    rootView.findViewById(R.id.gamePandaOffMess).setVisibility(View.VISIBLE);
                    
                    pandaGameLayout.setClickable(false);
                    rootView.findViewById(R.id.gamesCheckPandaUpgradePro).setOnClickListener(new GameMenuClickListener(this, 6));
                }

                if (onOffGameMessages[5] != null && false == onOffGameMessages[5].equals(""))
                {
                    rootView.findViewById(R.id.gameFrogGame3OffMess).setVisibility(View.VISIBLE);
                    
                    frogGame3Layout.setClickable(false);
                    // For this game, the action 7 listener is attached to the notice view itself
                    // rather than to a separate upgrade control.
                    rootView.findViewById(R.id.gameFrogGame3OffMess).setOnClickListener(new GameMenuClickListener(this, 7));
                }
            }
        }

        {
            musicRow = (LinearLayout) rootView.findViewById(R.id.musicRow);
            musicCheckBox = (CheckBox) rootView.findViewById(R.id.gamesMusicCheckBox);
            // The music row and checkbox use actions 16 and 0; the vibration row and checkbox use
            // actions 1 and 2.
            musicRow.setOnClickListener(new GameMenuClickListener(this, 16));
            musicCheckBox = (CheckBox) rootView.findViewById(R.id.gamesMusicCheckBox);
            musicCheckBox.setOnClickListener(new GameMenuClickListener(this, 0));
    
            vibrationRow = (LinearLayout) rootView.findViewById(R.id.vibrationRow);
            vibrationCheckBox = (CheckBox) rootView.findViewById(R.id.gamesVibrationCheckBox);
            vibrationRow.setOnClickListener(new GameMenuClickListener(this, 1));
            vibrationCheckBox = (CheckBox) rootView.findViewById(R.id.gamesVibrationCheckBox);
            vibrationCheckBox.setOnClickListener(new GameMenuClickListener(this, 2));
            
            // Both checkbox states mirror the stored settings each time the view is created.
            if (GameSettings.isMusicEnabled(getActivity().getApplicationContext()))
                musicCheckBox.setChecked(true);
            else
                musicCheckBox.setChecked(false);
                

            if (GameSettings.isVibrationEnabled(getActivity().getApplicationContext()))
                vibrationCheckBox.setChecked(true);
            else
                vibrationCheckBox.setChecked(false);
        }

        // Reached only when every check passed and all rows are bound.
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Errors on release are ignored. The field is nulled, so a later playBackgroundSound
        // builds a new player.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) { }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mediaPlayer != null)
            try {
                // Only a playing player is paused, so a paused or unprepared one is left alone.
                // Errors are printed and ignored.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (Exception e) { e.printStackTrace(); }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each view is null-checked because onCreateView may have returned early without binding
        // any of them.
        if (fishGameRecordView != null)
        {
            fishGameRecordView.setText("" + getActivity().getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("FISH_GAME_RECORD", 0));
        }
        if (fishGame2RecordView != null)
        {
            fishGame2RecordView.setText("" + getActivity().getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("FISH_GAME2_RECORD", 0));
        }

        if (coinsView != null)
        {
            coinsView.setText("" + GameSettings.getCoins(getActivity()));
        }
        
        if (frogListenRecordView != null)
        {
            frogListenRecordView.setText("" + getActivity().getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("FROG_LISTEN_GAME_RECORD", 0));
        }

        if (frogGame3RecordView != null)
        {
            frogGame3RecordView.setText("" + getActivity().getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("FROG_GAME3_RECORD", 0));
        }
        
        if (pandaRecordView != null)
        {
            pandaRecordView.setText("" + getActivity().getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("PANDA_GAME_RECORD", 0));
        }
        
        // The existing player is restarted only while music is enabled. A player that was never
        // created is not made here.
        if (mediaPlayer != null && GameSettings.isMusicEnabled(getActivity()))
            try {
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
    
    public final void playBackgroundSound()
    {
        // An existing player is reset for reuse. If reset throws, the player is released and
        // dropped, so a fresh one is made below.
        if (mediaPlayer != null)
        {
            try{ mediaPlayer.reset(); } catch (Exception e) { try { mediaPlayer.release(); } catch (Exception e2) {} mediaPlayer = null; }
        }

        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();

        try
        {
            // The asset is opened as a file descriptor with an offset and length, so the player
            // reads just that entry. The descriptor is closed once the data source is set.
            AssetFileDescriptor afd = getActivity().getAssets().openFd("background_sound.mp3");
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();

            // prepare() runs synchronously before looping and start are set. Any failure in this
            // block is swallowed, and the music stays off.
            mediaPlayer.setVolume(.37f, .37f);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
            mediaPlayer.start();

        } catch (Exception e)
        {
            e.toString();
        }
    }
    
   public final void startGameOrShowDialog(Intent intent)
   {
        // The host intent's extras, including the entries and the lesson, are passed on to the
        // game. With no entries, a no-words dialog is shown instead.
        if (this.entries != null && this.entries.size() > 0)
        {
            intent.putExtras(this.getActivity().getIntent().getExtras());
            startActivity(intent);
        }
        else
        {
            Context context = getActivity();

            // The dialog is built on the host activity's context with a title, a message and an OK
            // button.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.no_word_title);
            builder.setMessage(R.string.no_word_content);
            builder.setPositiveButton(context.getResources().getString(android.R.string.ok), new DismissClickListener(2));
            builder.show();
        }
   }
}
