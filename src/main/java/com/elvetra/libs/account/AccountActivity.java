/*
 * Profile screen for the signed-in user. onCreate loads the stored UserData, finishing at once if
 * there is none, then fills the name, email, location, gender, birthday and mobile labels, loads
 * the avatar and fades the scroll view in. onClick handles the rest: it starts a backup upload,
 * opens a fresh dialog for location, gender, mobile or avatar, or a date picker for the birthday.
 * Image results come back through onActivityResult, which passes them to imageChooser and hides
 * the progress view. The dialog field holds the most recently opened custom dialog.
 */
package com.elvetra.libs.account;

import accountlisteners.DateSetListener;
import accountlisteners.DialogClickListener;
import accountlisteners.HandlerCallback;

import utils.CommonUtils;
import utils.Utils;

import L2.a_2;
import L2.c;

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

import com.elvetra.libs.R;
import com.elvetra.libs.entry_account.User;
import com.elvetra.libs.entry_account.UserData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lib.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;

import s3.b;

public class AccountActivity extends Activity implements View.OnClickListener, a_2 {
	/**
	 * onCreate finishes the activity when this is null, so the click handlers read it without
	 * checks.
	 */
	public UserData userData;
	public User user;
	public ImageView avatarView;
	public TextView fullNameView;
	public TextView emailView;
	public ScrollView scrollView;
	public TextView locationView;
	public TextView genderView;
	public TextView mobileView;
	public TextView birthdayView;
	public View loadingView;
	public b dialog;

	/**
	 * Maps the stored gender code to its label: 0 male, 1 female, 2 secret, and null for any other
	 * code. The gender preselection in onClick relies on 0 and 1 matching male and female.
	 */
	public static String getGenderText(Context context, int gender) {
		switch (gender) {
		case 0:
			return context.getResources().getString(R.string.male);
		case 1:
			return context.getResources().getString(R.string.female);
		case 2:
			return context.getResources().getString(R.string.secret);
		default:
			break;
		}
		return null;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 291: pick image, 294: take picture
		if (resultCode == RESULT_OK && (requestCode == 291 || requestCode == 294)) {
			// Results are ignored while no chooser is set; the progress view is hidden either way.
			L2.b chooser = imageChooser;
			if (chooser != null) {
				// The chooser must have been set up for the same request code; on a mismatch its a
				// method gets the message and nothing else is processed.
				if (requestCode != chooser.a) {
					chooser.a("onActivityResult requestCode is different from the type the chooser was initialized with.");
				} else if (requestCode != 291) {
					if (requestCode == 294) {
						// For a taken picture the path comes from the chooser itself, not from the
						// returned intent.
						String filePath = (String) chooser.d;
						c task = new c(filePath, (String) chooser.c, true);
						task.v = chooser;
						task.start();
					}
				} else if (data != null && data.getDataString() != null) {
					String uri = data.getData().toString();
					chooser.d = uri;
					if (uri.matches("https?://\\w+\\.googleusercontent\\.com/.+")) {
						chooser.d = uri;
					}
					if (uri.startsWith("file://")) {
						chooser.d = uri.substring(7);
					}
					String filePath = (String) chooser.d;
					if (filePath != null && !TextUtils.isEmpty(filePath)) {
						String path = (String) chooser.d;
						c task = new c(path, (String) chooser.c, true);
						task.v = chooser;
						Context chooserContext = (Activity) chooser.b;
						// The task gets the application context of the chooser's activity, or null
						// when the chooser has none.
						task.d = chooserContext != null ? chooserContext.getApplicationContext() : null;
						task.start();
					} else {
						chooser.a("File path was null");
					}
				} else {
					chooser.a("Image Uri was null!");
				}
			}
			loadingView.setVisibility(View.GONE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		// Uploading needs a network; the progress view is shown before backupPostData starts with
		// a handler built on HandlerCallback code 2.
		if (id == R.id.upload) {
			if (!CommonUtils.isNetworkAvailable(this)) {
				Utils.showToast(this, R.string.no_internet_connection);
			} else {
				loadingView.setVisibility(View.VISIBLE);
				user.backupPostData(this, true, new Handler(new HandlerCallback(this, 2)));
			}
		} else if (id == R.id.close) {
			finish();
		} else if (id == R.id.change_location) {
			// A new dialog is built on every click and stored in the field, replacing any earlier
			// one.
			dialog = b.a(this);
			dialog.f(getString(R.string.my_location));

			dialog.e();
			dialog.B.setImageDrawable(null);
			dialog.F = false;
			dialog.setCanceledOnTouchOutside(false);
			dialog.E = 700;
			dialog.c = Effectstype.Fadein;
			dialog.c(getString(R.string.ok));
			dialog.d(getString(R.string.cancel));
			dialog.b(v.getContext(), R.layout.edittext_layout);
			// Location, gender, mobile and avatar dialogs each use their own DialogClickListener
			// codes, and no code is shared between dialogs.
			dialog.C.x = new DialogClickListener(this, 4);
			dialog.D.x = new DialogClickListener(this, 3);

			((EditText) dialog.G.findViewById(R.id.editText1)).setText(userData.location);

			// show() comes before the keyboard request, so the field already belongs to a visible
			// window when showSoftInput is called.
			dialog.show();
			// Show the soft keyboard for the input field
			EditText locationEdit = (EditText) dialog.G.findViewById(R.id.editText1);
			ArrayList sharedList = CommonUtils.sharedList;
			if (locationEdit != null) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(locationEdit, 0);
			}
		} else if (id == R.id.change_gender) {
			dialog = b.a(this);
			dialog.f(getString(R.string.gender));

			dialog.e();
			dialog.B.setImageDrawable(null);
			dialog.F = false;
			dialog.setCanceledOnTouchOutside(false);
			dialog.E = 700;
			dialog.c = Effectstype.Fadein;
			dialog.c(getString(R.string.ok));
			dialog.d(getString(R.string.cancel));
			dialog.b(v.getContext(), R.layout.layout_gender);
			dialog.C.x = new DialogClickListener(this, 6);
			dialog.D.x = new DialogClickListener(this, 5);
			// Preselection happens only when the label reads male or female; a secret or empty
			// gender opens the chooser unchanged. The cast requires the view held in G to be a
			// GenderChooserLayout.
			if (genderView.getText().equals(this.getString(R.string.male))
					|| genderView.getText().equals(this.getString(R.string.female))) {
				// Preselect the current gender in the chooser
				GenderChooserLayout layout = (GenderChooserLayout) dialog.G;
				// isMale ^ 1 turns the flag into getGenderText's code: male gives 1 ^ 1 = 0 and
				// female gives 0 ^ 1 = 1. The two buttons and selectedGender are then set to match
				// that code.
				int isMale = genderView.getText().equals(this.getString(R.string.male)) ? 1 : 0;
				int gender = isMale ^ 1;
				layout.secondGenderButton.setChecked(gender == 1);
				layout.firstGenderButton.setChecked(isMale != 0);
				layout.selectedGender = gender;
			}
			dialog.show();
		} else if (id == R.id.change_mobile) {
			dialog = b.a(this);
			dialog.f(getString(R.string.mobile));

			dialog.e();
			dialog.B.setImageDrawable(null);
			dialog.F = false;
			dialog.setCanceledOnTouchOutside(false);
			dialog.E = 700;
			dialog.c = Effectstype.Fadein;
			dialog.c(getString(R.string.ok));
			dialog.d(getString(R.string.cancel));
			dialog.b(v.getContext(), R.layout.changemobile_dialog_layout);
			dialog.C.x = new DialogClickListener(this, 8);
			dialog.D.x = new DialogClickListener(this, 7);

			((EditText) dialog.G.findViewById(2131296702)).setText(userData.mobile);

			dialog.show();
			// Show the soft keyboard for the input field
			EditText mobileEdit = (EditText) dialog.G.findViewById(2131296702);
			ArrayList sharedList = CommonUtils.sharedList;
			if (mobileEdit != null) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mobileEdit, 0);
			}
		} else if (id == R.id.change_birthday) {
			// The picker opens on the stored birthday, parsed with the locale's date pattern. An
			// unparsable, empty or null value is caught and leaves the calendar at the current
			// date.
			DateSetListener datePickerListener = new DateSetListener(this);
			DateFormat sdf = new SimpleDateFormat(CommonUtils.getDateFormatPattern(Locale.getDefault()), Locale.getDefault());
			Calendar cal = Calendar.getInstance();
			try {
				Date date = sdf.parse(userData.birthday);
				if (date != null)
					cal.setTime(date);
			} catch (Exception e) {
				// Do nothing
			}

			// Create DatePickerDialog
			DatePickerDialog _datePickerDialog = new DatePickerDialog(AccountActivity.this, datePickerListener,
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

			// Show dialog
			_datePickerDialog.show();
		} else if (id == R.id.avatar) {
			// The avatar dialog sets only an OK label. Its pickImageLayout and take_picture views
			// get DialogClickListener codes 1 and 2.
			dialog = b.a(this);
			dialog.f(getString(R.string.profile_avatar));

			dialog.e();
			dialog.c(getString(R.string.ok));
			dialog.B.setImageDrawable(null);
			dialog.F = false;
			dialog.setCanceledOnTouchOutside(false);
			dialog.E = 700;
			dialog.c = Effectstype.Fadein;
			dialog.b(v.getContext(), R.layout.layout_change_avatar);
			dialog.C.x = new DialogClickListener(this, 0);

			dialog.G.findViewById(R.id.pickImageLayout).setOnClickListener(new DialogClickListener(this, 1));
			dialog.G.findViewById(R.id.take_picture).setOnClickListener(new DialogClickListener(this, 2));
			dialog.D.x = new DialogClickListener(this, 9);

			dialog.show();
		}
	}

	/**
	 * onActivityResult skips all chooser handling while this is null.
	 */
	public L2.b imageChooser;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView, or Android throws; the bar is then
		// hidden.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		if (getActionBar() != null)
			getActionBar().hide();

		setContentView(R.layout.activity_account);

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrollView.setBackgroundColor(this.getColor(R.color.white));

		CommonUtils.initActivity(this);

		findViewById(R.id.close).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(R.string.profile);
		avatarView = (ImageView) findViewById(R.id.avatar);
		avatarView.setOnClickListener(this);
		loadingView = findViewById(R.id.progressBar);
		fullNameView = (TextView) findViewById(R.id.fullname);
		emailView = (TextView) findViewById(R.id.email);
		locationView = (TextView) findViewById(R.id.location);
		genderView = (TextView) findViewById(R.id.gender);
		mobileView = (TextView) findViewById(R.id.mobile);
		birthdayView = (TextView) findViewById(R.id.birthday);
		((TextView) findViewById(R.id.upload)).setOnClickListener(this);
		findViewById(R.id.change_password).setOnClickListener(this);
		findViewById(R.id.change_location).setOnClickListener(this);
		findViewById(R.id.change_gender).setOnClickListener(this);
		findViewById(R.id.change_mobile).setOnClickListener(this);
		findViewById(R.id.change_birthday).setOnClickListener(this);

		// Without stored user data the screen finishes before anything below runs, so later code
		// and the click handlers can rely on userData and user.
		userData = (UserData) Utils.getUserData(this);
		if (userData == null) {
			finish();
			return;
		}

		user = new User(userData);

		if (userData != null) {

			// A missing or empty avatar link falls back to a fixed drawable URI.
			if (userData.avatarLink != null && !userData.avatarLink.equals(""))
				Utils.loadImage((Activity) this, userData.avatarLink, avatarView);
			else
				Utils.loadImage((Activity) this, "drawable://2131231026", avatarView);
			fullNameView.setText(userData.fullname);
			emailView.setText(userData.email);
			locationView.setText(userData.location);
			genderView.setText(getGenderText(this, userData.gender));
			birthdayView.setText(userData.birthday);
			mobileView.setText(userData.mobile);
			// The data is already local, so the progress view is hidden at once.
			loadingView.setVisibility(View.GONE);

			scrollView.setVisibility(View.VISIBLE);
			// Fades the content from transparent to opaque over 1000 ms.
			AnimatorSet mAnimatorSet = new AnimatorSet();
			ObjectAnimator anim = ObjectAnimator.ofFloat(scrollView, View.ALPHA, new float[] { 0, 1 });
			mAnimatorSet.playTogether(anim);
			mAnimatorSet.setDuration(1000L).start();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
	}
}
