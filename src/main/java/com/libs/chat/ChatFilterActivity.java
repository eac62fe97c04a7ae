/*
 * Shows the chat partner filters read from the ANDROID_WEB_CHAT preferences: gender, member,
 * country and age. Each filter has a group of toggles, and onCreate checks the toggle matching the
 * stored integer, so the screen opens with the saved choice. All toggles and the OK button share
 * FilterClickListener, each given this activity and a code from 0 to 10. showUpgradeDialog shows a
 * warning with two buttons, each handled by a DismissClickListener.
 */
package com.libs.chat;


import android.content.Context;
import app.game.DialogClickHandler;
import app.game.DismissClickListener;

import app.util.StringUtils;

import app.chat.FilterClickListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ToggleButton;

public class ChatFilterActivity extends Activity {
    public static final int ZERO = 0;
    /**
     * For member, country and age, the word in a toggle's name is the stored value it stands for:
     * ageTwoToggle is checked when FILER_CHAT_AGE is 2. For gender, All stands for 2, First for 0
     * and Second for 1.
     */
    public ToggleButton ageOneToggle;
    public ToggleButton ageTwoToggle;
    public ToggleButton ageZeroToggle;
    public ToggleButton countryOneToggle;
    public ToggleButton countryZeroToggle;
    public ToggleButton genderAllToggle;
    public ToggleButton genderFirstToggle;
    public ToggleButton genderSecondToggle;
    public ToggleButton memberOneToggle;
    public ToggleButton memberZeroToggle;

    /**
     * The two buttons are told apart only by codes 9 and 10. The dialog is built and shown on each
     * call and is not kept.
     */
    public final void showUpgradeDialog() {
        Log.d("ChatFilterActivity", "Upgrade button clicked; launching purchase flow for upgrade.");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.text_warning);
        builder.setMessage(R.string.text_warning_vip);
        builder.setPositiveButton(17039370, new DismissClickListener(9));
        builder.setNegativeButton(17039360, new DismissClickListener(10));
        builder.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the request code, result code and intent, then passes them on to the base class.
        Log.d("ChatFilterActivity", StringUtils.concatInts(requestCode, resultCode, "onActivityResult(", ",", ",") + data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.chat_filter);
        // A touch outside the window finishes the activity without going through
        // FilterClickListener.
        setFinishOnTouchOutside(true);
        findViewById(R.id.btnOk).setOnClickListener(new FilterClickListener(this, 2));
        this.genderAllToggle = findViewById(R.id.genderAllToggle);
        this.genderFirstToggle = findViewById(R.id.genderFirstToggle);
        this.genderSecondToggle = findViewById(R.id.genderSecondToggle);
        this.countryZeroToggle = findViewById(R.id.countryZeroToggle);
        this.countryOneToggle = findViewById(R.id.countryOneToggle);
        this.ageZeroToggle = findViewById(R.id.ageZeroToggle);
        this.ageOneToggle = findViewById(R.id.ageOneToggle);
        this.ageTwoToggle = findViewById(R.id.ageTwoToggle);
        this.memberZeroToggle = findViewById(R.id.memberZeroToggle);
        this.memberOneToggle = findViewById(R.id.memberOneToggle);
        // Codes 0 to 10 are each used once across the ten toggles and the OK button, which has
        // code 2. The code picks the listener's action for that view.
        this.memberZeroToggle.setOnClickListener(new FilterClickListener(this, 3));
        this.memberOneToggle.setOnClickListener(new FilterClickListener(this, 4));
        this.ageZeroToggle.setOnClickListener(new FilterClickListener(this, 5));
        this.ageOneToggle.setOnClickListener(new FilterClickListener(this, 6));
        this.ageTwoToggle.setOnClickListener(new FilterClickListener(this, 7));
        this.genderAllToggle.setOnClickListener(new FilterClickListener(this, 8));
        this.genderFirstToggle.setOnClickListener(new FilterClickListener(this, 9));
        this.genderSecondToggle.setOnClickListener(new FilterClickListener(this, 10));
        this.countryZeroToggle.setOnClickListener(new FilterClickListener(this, 0));
        this.countryOneToggle.setOnClickListener(new FilterClickListener(this, 1));
        // Each group reads one key with the same default every time. That default decides the
        // checked toggle when nothing is stored: genderAll, memberZero, countryZero and ageZero.
        SharedPreferences pref = getSharedPreferences("ANDROID_WEB_CHAT", Context.MODE_PRIVATE);
        ToggleButton toggleButton = this.genderAllToggle;
        // Example: a stored FILER_CHAT_GENDER of 0 checks genderFirstToggle and unchecks the other
        // two. A value outside 0 to 2 leaves all three unchecked.
        boolean checked = pref.getInt("FILER_CHAT_GENDER", 2) == 2;
        toggleButton.setChecked(checked);
        toggleButton = this.genderFirstToggle;
        checked = pref.getInt("FILER_CHAT_GENDER", 2) == 0;
        toggleButton.setChecked(checked);
        toggleButton = this.genderSecondToggle;
        checked = pref.getInt("FILER_CHAT_GENDER", 2) == 1;
        toggleButton.setChecked(checked);
        toggleButton = this.memberZeroToggle;
        checked = pref.getInt("FILER_CHAT_MEMBER", 0) == 0;
        toggleButton.setChecked(checked);
        toggleButton = this.memberOneToggle;
        checked = pref.getInt("FILER_CHAT_MEMBER", 0) == 1;
        toggleButton.setChecked(checked);
        toggleButton = this.countryZeroToggle;
        checked = pref.getInt("FILER_CHAT_COUNTRY", 0) == 0;
        toggleButton.setChecked(checked);
        toggleButton = this.countryOneToggle;
        checked = pref.getInt("FILER_CHAT_COUNTRY", 0) == 1;
        toggleButton.setChecked(checked);
        toggleButton = this.ageZeroToggle;
        checked = pref.getInt("FILER_CHAT_AGE", 0) == 0;
        toggleButton.setChecked(checked);
        toggleButton = this.ageOneToggle;
        checked = pref.getInt("FILER_CHAT_AGE", 0) == 1;
        toggleButton.setChecked(checked);
        toggleButton = this.ageTwoToggle;
        // A stored FILER_CHAT_AGE of 1 checks only ageOneToggle. Member and country have two
        // toggles each, so only the values 0 and 1 check anything there.
        checked = pref.getInt("FILER_CHAT_AGE", 0) == 2;
        toggleButton.setChecked(checked);
        // If the base64EncodedPublicKey string resource is empty, a dialog that back and outside
        // touches cannot cancel is shown. Its single neutral button is handled by
        // DialogClickHandler with code 3.
        if (getString(R.string.base64EncodedPublicKey).equals("")) {
            DialogClickHandler listener = new DialogClickHandler(this, 3);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Base64 must not be empty");
            builder.setNeutralButton(17039370, listener);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
