/*
 * Shows and edits the signed-in user's profile. onCreate loads the stored UserData, wraps it in a
 * User, fills the rows and fades the scroll view in. Each row click opens a ModalDialog or a date
 * picker whose actions go to AccountEditClickListener or BirthdayPickerListener, built with this
 * activity. For the avatar, onActivityResult starts an UploadTask with the picked path and the
 * chooser, and the chooser later reports through onImageChosen, which posts the image with
 * User.postAvatar. Logout backs up data through the same User, with the reply handled by
 * ActivityMessageHandler.
 */
package com.libs.account;

import app.dispatch.ActivityMessageHandler;

import shared.AccountDialogHolder;

import app.ui.SwitchCallback;

import app.background.ImageLoader;
import app.background.AppUtils;

import imagechooser.ImageChooserListener;
import imagechooser.ProgressDialog2;
import imagechooser.UploadTask;

import app.account.listener.AccountEditClickListener;
import app.account.listener.BirthdayPickerListener;

import lib.gitonway.lee.niftymodaldialogeffects.lib.ModalDialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.libs.R;
import com.libs.entry_account.User;
import com.libs.entry_account.UserData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lib.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;

public class AccountActivity extends Activity implements View.OnClickListener, ImageChooserListener {

    public static final int DEFAULT = 0;

    /**
     * Holds the dialog opened most recently by onClick; each branch that builds a ModalDialog
     * overwrites it.
     */
    public ModalDialog dialog;
    /**
     * While this is null, onActivityResult ignores results. Otherwise the request code must equal
     * its chooserType.
     */
    public ProgressDialog2 imageChooser;
    public ImageView avatarView;
    /**
     * Spinner that is hidden once onCreate has filled the rows and after any activity result, and
     * shown while a logout is running.
     */
    public View progressView;
    public TextView fullNameView;
    public TextView emailView;
    public TextView locationView;
    public TextView genderView;
    public TextView mobileView;
    public TextView birthdayView;

    public ScrollView scrollView;

    /**
     * Wraps userData for the network calls made here: the logout backup and the avatar post.
     */
    public User user;
    public UserData userData;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);

        if (getActionBar() != null)
            getActionBar().hide();
        setContentView(R.layout.account);

        scrollView = findViewById(R.id.scrollView);
        scrollView.setBackgroundColor(getColor(R.color.background));
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootView), new SwitchCallback(11));

        findViewById(R.id.close1).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.account_title);
        avatarView = findViewById(R.id.avtThumb);
        progressView = findViewById(R.id.progressBar);
        fullNameView = findViewById(R.id.fullname);
        emailView = findViewById(R.id.email);
        locationView = findViewById(R.id.location);
        genderView = findViewById(R.id.gender);
        mobileView = findViewById(R.id.mobile);
        birthdayView = findViewById(R.id.birthday);

        findViewById(R.id.logout).setOnClickListener(this);
        findViewById(R.id.rowInfor).setOnClickListener(this);
        findViewById(R.id.rowLocation).setOnClickListener(this);
        findViewById(R.id.rowGender).setOnClickListener(this);
        findViewById(R.id.rowBirthday).setOnClickListener(this);
        findViewById(R.id.rowMobile).setOnClickListener(this);
        // The avatar opens the avatar chooser (the avtThumb branch of onClick).
        avatarView.setOnClickListener(this);

        // Without a stored profile there is nothing to show, so the screen closes before any field
        // is read.
        userData = (UserData) ImageLoader.loadUserData(this);
        if (userData == null) {
            finish();
            return;
        }
        user = new User(userData);

        if (userData == null)
            return;

        // A null or empty avatar link falls back to the bundled avatar drawable, loaded rounded.
        if (userData.avatarLink != null && !userData.avatarLink.equals(""))
            ImageLoader.loadCacheImage(this, userData.avatarLink, avatarView);
        else
            ImageLoader.loadRoundedImageResource(this, R.drawable.data_account_avatar, avatarView, null);

        fullNameView.setText(userData.fullname);
        emailView.setText(userData.email);
        locationView.setText(userData.location);
        // genderName turns the stored code into a label. A code outside 0 to 2 gives null, which
        // leaves the row empty.
        genderView.setText(genderName(this, userData.gender));
        birthdayView.setText(userData.birthday);
        mobileView.setText(userData.mobile);
        // The rows are filled before the scroll view is made visible, and the one-second alpha
        // animation from 0 to 1 then fades them in.
        progressView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(scrollView, View.ALPHA, 0, 1));
        animatorSet.setDuration(1000).start();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 291 delivers the image in the intent, 294 uses the path stored in the chooser
        if (resultCode == Activity.RESULT_OK && (requestCode == 291 || requestCode == 294)) {
            // A result is processed only while a chooser exists whose chooserType equals the
            // request code. A mismatch is reported through the chooser instead.
            ProgressDialog2 chooser = imageChooser;
            if (chooser != null) {
                if (requestCode != chooser.chooserType) {
                    chooser.reportError("onActivityResult requestCode is different from the type the chooser was initialized with.");
                } else if (requestCode != 291) {
                    // For 294 the chooser already holds the path, so the upload starts from
                    // chooser.filePath directly.
                    if (requestCode == 294) {
                        UploadTask task = new UploadTask((String) chooser.filePath, (String) chooser.outputFolder);
                        task.chooser = chooser;
                        task.start();
                    }
                } else if (data != null && data.getDataString() != null) {
                    String path = data.getData().toString();
                    chooser.filePath = path;
                    if (path.matches("https?://\\w+\\.googleusercontent\\.com/.+")) {
                        chooser.filePath = path;
                    }
                    if (path.startsWith("file://")) {
                        chooser.filePath = path.substring(7);
                    }
                    String filePath = (String) chooser.filePath;
                    // A null or empty path is reported as an error and no upload starts.
                    if (filePath != null && !TextUtils.isEmpty(filePath)) {
                        UploadTask task = new UploadTask((String) chooser.filePath, (String) chooser.outputFolder);
                        task.chooser = chooser;
                        task.context = ((Activity) chooser.activity).getApplicationContext();
                        task.start();
                    } else {
                        chooser.reportError("File path was null");
                    }
                } else {
                    chooser.reportError("Image Uri was null!");
                }
            }
        }
        // Runs for every result, including cancelled or unrelated ones, so the spinner is hidden
        // after any return.
        progressView.setVisibility(View.GONE);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.close1)
            finish();
        else if (view.getId() == R.id.logout) {
            // Logout needs the network. Offline, it only shows a toast; online, it shows the
            // spinner and starts the post backup, whose reply goes to ActivityMessageHandler.
            if (!AppUtils.isNetworkAvailable(this))
                ImageLoader.showToast(this, R.string.no_internet_connection);
            else {
                progressView.setVisibility(View.VISIBLE);
                user.backupPostData(this, true, new Handler(new ActivityMessageHandler(this, 5)));
            }
        } else if (view.getId() == R.id.rowLocation) {
            dialog = ModalDialog.getInstance(this);
            dialog.withTitle(getString(R.string.account_rowlocation));
            dialog.prepare();
            dialog.iconView.setImageDrawable(null);
            // Outside touches do not cancel the dialog and its cancelable flag is off. The cancel
            // and OK buttons each get an AccountEditClickListener with its own code.
            dialog.cancelable = false;
            dialog.setCanceledOnTouchOutside(false);
            dialog.duration = 700;
            dialog.effect = Effectstype.Fadein;
            dialog.withFirstButtonText(getString(R.string.account_dialog_cancel));
            dialog.withSecondButtonText(getString(R.string.account_dialog_ok));
            dialog.setCustomView(view.getContext(), R.layout.account_dialog_location);

            dialog.firstButton.clickListener = new AccountEditClickListener(this, 4);
            dialog.secondButton.clickListener = new AccountEditClickListener(this, 3);
            ((EditText) dialog.customView.findViewById(R.id.editLocation)).setText(userData.location);

            dialog.show();
            EditText locationEdit = dialog.customView.findViewById(R.id.editLocation);
            ArrayList items = AppUtils.items;
            // Asks for the soft keyboard on the location field after the dialog is shown; a layout
            // without that field skips the request.
            if (locationEdit != null)
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(locationEdit, 0);
        } else if (view.getId() == R.id.rowGender) {
            dialog = ModalDialog.getInstance(this);
            dialog.withTitle(getString(R.string.account_rowgender));
            dialog.prepare();
            dialog.iconView.setImageDrawable(null);
            dialog.cancelable = false;
            dialog.setCanceledOnTouchOutside(false);
            dialog.duration = 700;
            dialog.effect = Effectstype.Fadein;
            dialog.withFirstButtonText(getString(R.string.account_dialog_cancel));
            dialog.withSecondButtonText(getString(R.string.account_dialog_ok));
            dialog.setCustomView(view.getContext(), R.layout.account_dialog_gender);

            dialog.firstButton.clickListener = new AccountEditClickListener(this, 6);
            dialog.secondButton.clickListener = new AccountEditClickListener(this, 5);

            // Only a label equal to the male or female string preselects a button. For the
            // undefined label, nothing is set here.
            if (genderView.getText().equals(getString(R.string.male)) || genderView.getText().equals(getString(R.string.female))) {
                GenderChooserLayout genderLayout = (GenderChooserLayout) dialog.customView;
                // For example, the male label gives isMale 1 and gender 0, so male is checked,
                // female unchecked and selectedGender is 0, the code genderName maps to male. The
                // female label gives isMale 0 and gender 1.
                int isMale = genderView.getText().equals(getString(R.string.male)) ? 1 : 0;
                int gender = isMale ^ 1;
                genderLayout.femaleButton.setChecked(gender == 1);
                genderLayout.maleButton.setChecked(isMale != 0);
                genderLayout.selectedGender = gender;
            }

            dialog.show();
        } else if (view.getId() == R.id.rowBirthday) {
            DatePickerDialog.OnDateSetListener dateSetListener = new BirthdayPickerListener(AccountActivity.this);

            SimpleDateFormat sdf = new SimpleDateFormat(AppUtils.getDateFormatPattern(Locale.getDefault()), Locale.getDefault());
            // Starts at the current date. If the stored birthday parses with the locale's date
            // pattern it replaces that date, and a parse failure leaves today.
            Calendar time = Calendar.getInstance();

            try {
                Date date = sdf.parse(userData.birthday);
                if (date != null)
                    time.setTime(date);
            } catch (Exception ignored) {
            }

            // Calendar's zero-based month is passed straight to DatePickerDialog, which also takes
            // a zero-based month.
            new DatePickerDialog(AccountActivity.this, dateSetListener, time.get(Calendar.YEAR),
                    time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH)).show();
        } else if (view.getId() == R.id.rowMobile) {
            dialog = ModalDialog.getInstance(this);
            dialog.withTitle(getString(R.string.account_rowmobile));
            dialog.prepare();
            dialog.iconView.setImageDrawable(null);
            dialog.cancelable = false;
            dialog.setCanceledOnTouchOutside(false);
            dialog.duration = 700;
            dialog.effect = Effectstype.Fadein;
            dialog.withFirstButtonText(getString(R.string.account_dialog_cancel));
            dialog.withSecondButtonText(getString(R.string.account_dialog_ok));
            // Same dialog setup as the location row, with the stored mobile number prefilled and
            // the keyboard requested on the mobile field.
            dialog.setCustomView(view.getContext(), R.layout.account_dialog_mobile);

            dialog.firstButton.clickListener = new AccountEditClickListener(this, 8);
            dialog.secondButton.clickListener = new AccountEditClickListener(this, 7);
            ((EditText) dialog.customView.findViewById(R.id.editMobile)).setText(userData.mobile);

            dialog.show();
            EditText mobileEdit = dialog.customView.findViewById(R.id.editMobile);
            ArrayList items = AppUtils.items;
            if (mobileEdit != null)
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mobileEdit, 0);
        } else if (view.getId() == R.id.avtThumb) {
            // The avatar dialog sets only a cancel text, yet both buttons get listeners. The
            // gallery and camera entries in its custom view each get their own
            // AccountEditClickListener.
            dialog = ModalDialog.getInstance(this);
            dialog.withTitle(getString(R.string.account_avatar_choose_title));
            dialog.prepare();
            dialog.withFirstButtonText(getString(R.string.account_dialog_cancel));
            dialog.iconView.setImageDrawable(null);
            dialog.cancelable = false;
            dialog.setCanceledOnTouchOutside(false);
            dialog.duration = 700;
            dialog.effect = Effectstype.Fadein;
            dialog.setCustomView(view.getContext(), R.layout.account_dialog_avatar);

            dialog.firstButton.clickListener = new AccountEditClickListener(this, 0);
            dialog.secondButton.clickListener = new AccountEditClickListener(this, 9);

            (dialog.customView.findViewById(R.id.from_gallery)).setOnClickListener(new AccountEditClickListener(this, 1));
            (dialog.customView.findViewById(R.id.from_camera)).setOnClickListener(new AccountEditClickListener(this, 2));

            dialog.show();
        }
    }

    /**
     * Passes the chosen path both to postAvatar and to the AccountDialogHolder given to the reply
     * handler.
     */
    @Override
    public final void onImageChosen(final String filePath) {
        // The chooser's worker reports the copy; the upload's handlers belong to the UI thread.
        runOnUiThread(() -> user.postAvatar(filePath, new Handler(new ActivityMessageHandler(new AccountDialogHolder(4, this, filePath), 4))));
    }

    /**
     * Maps the stored gender code to its label: 0 gives male, 1 female and 2 undefined, and any
     * other code returns null.
     */
    public static String genderName(Context context, int gender) {
        String genderName = null;
        switch (gender) {
            case 0:
                genderName = context.getResources().getString(R.string.male);
                break;
            case 1:
                genderName = context.getResources().getString(R.string.female);
                break;
            case 2:
                genderName = context.getResources().getString(R.string.undefined_gender);
                break;
        }
        return genderName;
    }

}
