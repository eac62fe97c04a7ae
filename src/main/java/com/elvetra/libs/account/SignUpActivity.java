/*
 * Sign-up screen offering three routes to an account: the email and password form, Google, and
 * Facebook. Each route fills a UserData and calls startLogin. The eighth constructor argument is 0
 * for the form, 1 for Facebook and 2 for Google. startLogin shows a progress dialog, keeps the new
 * User in a field and logs in with a handler. A non-null reply runs onLoginSuccess, which saves
 * the session to preferences, calls backupGetData on that same User and then opens SignInActivity.
 * Text watchers check the fields as the user types and enable the create button only while the
 * whole form passes validateAll.
 */
package com.elvetra.libs.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.GraphResponse;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.elvetra.libs.AnimRes;
import com.elvetra.libs.DrawableRes;
import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.entry.WebserviceMess;
import com.elvetra.libs.entry_account.User;
import com.elvetra.libs.entry_account.UserData;
import com.elvetra.libs.utils.AppUtils;
import com.elvetra.libs.utils.DialogUtils;
import com.elvetra.libs.utils.PrefsUtils;

import org.json.JSONObject;

public class SignUpActivity extends BaseAccountActivity{

	private Handler loginHandler;
	private ProgressDialog progressDialog = null;

	private ArrayAdapter emailAdapter = null;
	private ImageView correctEmailIcon;
	private ImageView correctPasswordIcon;
	private ImageView correctRepasswordIcon;
	private TextView createButton;
	private FrameLayout facebookLoginButton;
	private FrameLayout googleLoginButton;
	EditText passwordField;
	AutoCompleteTextView emailField;
	private EditText repasswordField;
	EditText nameField;

	/**
	 * Profile values filled by the Google or Facebook callback before UserData is built; otherwise
	 * they keep these defaults.
	 */
	private String userId="";
	private String token;
	private String birthday="";
	private String email="";
	private String userName="";
	private int genderId=2;
	private final String emptyValue = "";
	private String location = "";
	private String language = "";
	private int timezone = 0;
	User user;

	UserData userData;

	private void updateEmailSuggestions(String text) {

		if (text.length() == 0)
			return;

		final char currentChar = text.charAt(text.length() - 1);

		if (!text.contains("@")) {
			final String[] emaillist = { text + "@gmail.com", text + "@yahoo.com",
					text + "@hotmail.com" };

			emailAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, emaillist);

			emailField.setAdapter(emailAdapter);

		} else if (currentChar == '@') {
			if (!AppUtils.isValidEmail(text + "gmail.com"))
				return;
			final String[] emaillist = { text + "gmail.com", text + "yahoo.com",
					text + "hotmail.com" };

			emailAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, emaillist);

			emailField.setAdapter(emailAdapter);
		}
	}
	private void showProgress(final String mess) {
		// Builds a new dialog only when none is showing, so repeated calls do not stack dialogs.
		if (progressDialog == null || !progressDialog.isShowing()) {

			try{
				progressDialog = new ProgressDialog(this);
			}catch(Exception e){
				// If the dialog cannot be built, no progress is shown and the caller carries on.
				return;
			}

			progressDialog.setMessage(mess);
			progressDialog.show();
			// Blocks dismissal so the dialog stays until dismissProgress runs from a result.
			progressDialog.setCancelable(false);

		}

	}

	final void onSignUpFail() {
		DialogUtils.showMessage(StringRes.signup_fail, SignUpActivity.this);
	}

	/**
	 * Stores the login flag and user data, then waits for backupGetData. Any message on its
	 * handler moves to SignInActivity, whatever that message holds. Needs the user field set by
	 * startLogin.
	 */
	final void onLoginSuccess() {
		PrefsUtils.putBoolean(this, "__PREFS_BOOLEAN_LOG_IN__", true);
		PrefsUtils.putObject(this, "__PREFS_OBJECT_USER__", userData);
		PrefsUtils.saveString(SignUpActivity.this, "");

		user.backupGetData(SignUpActivity.this,
				new Handler(new Handler.Callback() {
					@Override public boolean handleMessage(Message msg) {
						Intent intent=new Intent(SignUpActivity.this, SignInActivity.class);
						startActivity(intent);
						finish();
						return true;
					}

				}));
	}
	/**
	 * Exceptions from dismiss are ignored.
	 */
	final void dismissProgress() {
		if (progressDialog != null)
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
	}

	private void startLogin() {
		// The handler exists before login starts, so the reply always has a target. A null message
		// is ignored. The reply object must be a WebserviceMess, because the cast throws
		// otherwise. A null reply is treated as a sign-up failure.
		loginHandler = new Handler(new Handler.Callback() {

			@Override public boolean handleMessage(Message message) {
				if (message != null) {

					WebserviceMess webserviceMess = (WebserviceMess) message.obj;

					dismissProgress();
					if (webserviceMess != null) {
						onLoginSuccess();
					} else {
						onSignUpFail();
					}
				}
				return true;
			}
		});

		showProgress(getString(StringRes.server_connecting));

		user = new User(userData);

		// The application context is passed here rather than the activity.
		user.login(loginHandler, getApplicationContext());

	}

	public User createUser(UserData userData) {
		return new User(userData);
	}
	@Override protected void onGoogleConnected(GoogleApiClient apiClient) {
		try {
			// If no current person is returned, nothing happens: no progress and no error.
			if (Plus.PeopleApi.getCurrentPerson(apiClient) != null) {
				final Person person = Plus.PeopleApi.getCurrentPerson(apiClient);

				userId = person.getId();
				userName = person.getDisplayName();
				// The profile image URL is kept in token and passed as the avatar argument of
				// UserData.
				token = person.getImage().getUrl().toString();
				email = Plus.AccountApi.getAccountName(apiClient);
				birthday = person.getBirthday();
				location = person.getCurrentLocation();
				genderId = person.getGender();
				language = person.getLanguage();

				userData = new UserData(userId, userName, email, birthday,
						genderId, location, timezone, 2,
						token, 0, language, emptyValue);
				startLogin();
			}
		} catch (final Exception e) {
			// Code 0 falls to the default case of showLoginError, which only dismisses the
			// progress dialog and shows no message.
			showLoginError(0);
		}

	}

	@Override protected void onFacebookUserLoaded(final JSONObject json, GraphResponse response) {
		// A response with an error is ignored without feedback.
		if (response.getError() == null) {
			// Each field sits in its own try so that one failure leaves the others intact.
			// optString returns an empty string for a missing key. getJSONObject("location")
			// throws when the key is absent, which keeps the earlier location.
			try {
				userId = json.optString("id");
			} catch (final Exception e1) {
				e1.printStackTrace();
			}

			try {
				birthday = json.optString("birthday");
			} catch (final Exception e1) {
				e1.printStackTrace();
			}

			try {
				email = json.optString("email");
			} catch (final Exception e1) {
				e1.printStackTrace();
			}

			try {
				userName = json.optString("name");
			} catch (final Exception e1) {
				e1.printStackTrace();
			}

			try {
				genderId = User.getGenderId(json.optString("gender"));
			} catch (final Exception e) {
				e.printStackTrace();
			}

			try {
				location = json.getJSONObject("location").optString("name");
			} catch (final Exception e) {
				e.printStackTrace();
			}

			try {
				timezone = json.optInt("timezone");
			} catch (final Exception e) {
				e.printStackTrace();
			}
			try {
				language = json.optString("language");
			} catch (final Exception e) {
				e.printStackTrace();
			}

			userData = new UserData(userId, userName, email, birthday, genderId,
					location, timezone, 1,
					UserData.getFacebookAvatar(userId), 0, language, emptyValue);

			startLogin();
		}
	}

	private void setListeners() {
		// A threshold of 1 lets the dropdown open after one typed character.
		emailField.setThreshold(1); // will start working from first character
		emailField.addTextChangedListener(new TextWatcher() {

			@Override public void afterTextChanged(final Editable arg0) {
			}

			@Override public void beforeTextChanged(final CharSequence arg0,
													final int arg1, final int arg2, final int arg3) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int arg1, final int arg2,
									  final int arg3) {

				// Reads the field itself rather than the callback argument.
				updateEmailSuggestions(emailField.getText().toString());
				validateAll();

			}

		});

		repasswordField.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					// Triggers the same path as tapping create. That handler runs validateAll
					// again, so invalid input is still refused.
					createButton.performClick();
					return true;
				}
				return false;
			}
		});

		passwordField.addTextChangedListener(new TextWatcher() {

			@Override public void afterTextChanged(final Editable arg0) {
			}

			@Override public void beforeTextChanged(final CharSequence arg0,
													final int arg1, final int arg2, final int arg3) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int arg1, final int arg2,
									  final int arg3) {
				// Hides the match icon because any password change can invalidate an earlier
				// match. validateRepassword shows it again on the next edit of that field.
				correctRepasswordIcon.setVisibility(View.GONE);
				validatePassword();
				validateAll();
			}

		});

		repasswordField.addTextChangedListener(new TextWatcher() {

			@Override public void afterTextChanged(final android.text.Editable s) {
			}

			@Override public void beforeTextChanged(final CharSequence s, final int start, final int count,
													final int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before,
									  final int count) {
				validateRepassword();
				validateAll();
			}

		});

		facebookLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(final View v) {
				loginToFacebook();
			}
		});

		googleLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(final View v) {
				loginWithGoogle();
			}
		});

	}

	/**
	 * Valid means at least 6 characters. The icon is shown and set to the correct or incorrect
	 * image either way.
	 */
	protected boolean validatePassword() {

		boolean isValid = false;
		correctPasswordIcon.setVisibility(View.VISIBLE);

		final String password = passwordField.getText().toString();

		if (password.equals("") || password.length() < 6) {
			correctPasswordIcon.setImageResource(DrawableRes.ic_incorrect);
		} else {

			correctPasswordIcon.setImageResource(DrawableRes.ic_correct);
			isValid = true;

		}

		return isValid;
	}

	/**
	 * Valid only when the password has at least 6 characters and the confirmation is equal to it.
	 */
	protected boolean validateRepassword() {

		boolean isValid = false;
		correctRepasswordIcon.setVisibility(View.VISIBLE);

		final String password = passwordField.getText().toString();
		final String repassword = repasswordField.getText().toString();

		if (password.equals("") || password.length() < 6 || repassword.equals("")
				|| !password.equals(repassword)) {
			correctRepasswordIcon.setImageResource(DrawableRes.ic_incorrect);
		} else {

			correctRepasswordIcon.setImageResource(DrawableRes.ic_correct);
			isValid = true;
		}

		return isValid;
	}

	/**
	 * The name field is not checked, so an empty name can still enable the button.
	 */
	protected boolean validateAll() {

		boolean isValid = true;

		final String password = passwordField.getText().toString();
		final String repassword = repasswordField.getText().toString();
		final String email = emailField.getText().toString();

		if (password.equals("") || password.length() < 6 || email.equals("")
				|| !AppUtils.isValidEmail(email) || repassword.equals("")
				|| !password.equals(repassword)) {
			createButton.setEnabled(false);
			isValid = false;
		} else {

			createButton.setEnabled(true);
		}

		return isValid;
	}

	/**
	 * Runs only when the email icon is tapped, not while typing.
	 */
	protected void validateEmail() {

		correctEmailIcon.setVisibility(View.VISIBLE);
		final String email = emailField.getText().toString();

		if (email.equals("") || !AppUtils.isValidEmail(email)) {
			correctEmailIcon.setImageResource(DrawableRes.ic_incorrect);

		} else {

			correctEmailIcon.setImageResource(DrawableRes.ic_correct);

		}
	}

	@Override
	protected void showLoginError(int errorCode) {
		dismissProgress();
		String errorString = "";
		switch (errorCode) {
			case 1:
				errorString =  getString(StringRes.login_fail_username_password);
				break;
			case 2:
				errorString =  getString(StringRes.login_fail_cancel);
				break;
			case 3:
				errorString = getString(StringRes.login_fail_can_not_connected);
				break;
			default:
				// Unknown codes, including 0, end after dismissing the progress dialog.
				return;
		}
		DialogUtils.showMessageText(errorString, this);
	}

	@Override public void onBackPressed() {
		Intent intent=new Intent(SignUpActivity.this, SignInActivity.class);
		startActivity(intent);
		overridePendingTransition(AnimRes.slide_in_down, AnimRes.slide_out_down);
		finish();

	}

	@Override protected void onCreate(final Bundle savedInstanceState) {
		overridePendingTransition(AnimRes.slide_in_up, AnimRes.slide_out_up);
		super.onCreate(savedInstanceState);
		// Sets the status bar colour from a packed int.
		AppUtils.setStatusBarColor(-2039584, this);
		setContentView(LayoutRes.activity_sign_up);
		// Initialises the Facebook SDK before the Facebook login button can be used.
		FacebookSdk.sdkInitialize(getApplicationContext());

		correctEmailIcon = (ImageView) findViewById(IdRes.img_correct_email);
		correctPasswordIcon = (ImageView) findViewById(IdRes.img_correct_password);
		correctRepasswordIcon = (ImageView) findViewById(IdRes.img_correct_repassword);

		emailField = (AutoCompleteTextView) findViewById(IdRes.edt_email);
		passwordField = (EditText) findViewById(IdRes.edt_password);
		repasswordField = (EditText) findViewById(IdRes.edt_repassword);
		nameField = (EditText) findViewById(IdRes.edt_name);

		createButton = (TextView) findViewById(IdRes.btn_create);

		facebookLoginButton = (FrameLayout) findViewById(IdRes.btn_facebook_login);
		googleLoginButton = (FrameLayout) findViewById(IdRes.btn_google_login);

		// Must run after every findViewById above, because the listeners use those views.
		setListeners();

		createButton.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(final View v) {
				// Re-checks the whole form on click, since the button's enabled state is updated
				// only by the text watchers.
				if (validateAll() && validatePassword()) {
					final String email = emailField.getText().toString();
					final String password = passwordField.getText().toString();
					final String name = nameField.getText().toString();

					// The id and avatar are empty for a form sign-up. The password goes in the
					// last argument, and the birthday, gender, location and language keep whatever
					// earlier callbacks stored.
					userData = new UserData(emptyValue, name, email, birthday, genderId,
							location, timezone, 0, emptyValue, 0, language, password);

					startLogin();
				}
			}
		});

		correctEmailIcon.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(final View v) {
				validateEmail();
			}
		});
		correctPasswordIcon.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(final View v) {
				validatePassword();
			}
		});
		correctRepasswordIcon.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(final View v) {
				validateRepassword();
			}
		});

	}

}
