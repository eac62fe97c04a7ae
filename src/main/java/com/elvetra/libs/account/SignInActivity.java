/*
 * Sign-in screen built on Google Sign-In. onCreate derives sessionId, reads the requested sign-in
 * type, hides the plain sign-in button and one other view, and builds sign-in options with extra
 * scopes plus a client. The close, plain and Google buttons get SignInClickListener codes 0, 1 and
 * 2. The Google result arrives in onActivityResult under request code 1210 and is turned into a
 * UserData for loginSocial. loginSocial shows a cancellable progress dialog and starts the server
 * login with a LoginCallback handler; showError dismisses that dialog and reports a failure by
 * reason code.
 */
package com.elvetra.libs.account;

import accountlisteners.LoginCallback;
import accountlisteners.SignInClickListener;

import B1.v0_2;

import utils.CommonUtils;
import utils.Utils;

import G3.i_2;

import android.accounts.Account;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.e;
import com.google.android.gms.common.api.f;
import com.elvetra.libs.R;
import com.elvetra.libs.entry_account.User;
import com.elvetra.libs.entry_account.UserData;

import f1.d_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

import l1.o_2;

import o0.a_2;
import o0.c;

import p0.g_2;

import t0.y_2;

public class SignInActivity extends AppCompatActivity {

	/**
	 * Replaced by the type_signin extra in onCreate; a value of 0 switches the title to the email
	 * string.
	 */
	public int signInType = 2;
	public a_2 googleClient;
	/**
	 * Null whenever no dialog is tracked; showError and loginSocial both check it before use.
	 */
	public ProgressDialog progressDialog = null;
	public final static int NO_VALUE = 0;
	public final String emptyValue = "";
	public String email = "";
	public String idToken = "";
	public final int loginType = 2;
	public String sessionId;
	public String photoUrl;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1210) {
			i_2 helper = g_2.a;
			Status defaultStatus = Status.w;
			c signInResult;
			// A missing intent, or one without an account, yields a failed result with the
			// intent's status if present, otherwise the default status. Only an account gives the
			// success status.
			if (data == null) {
				signInResult = new c(null, defaultStatus);
			} else {
				Status status = (Status) data.getParcelableExtra("googleSignInStatus");
				GoogleSignInAccount signedInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
				if (signedInAccount == null) {
					signInResult = new c(null, status != null ? status : defaultStatus);
				} else {
					signInResult = new c(signedInAccount, Status.p);
				}
			}
			Status resultStatus = signInResult.c;
			GoogleSignInAccount resultAccount;
			o_2 task;
			// Success needs both a non-positive status c and an account; anything else becomes a
			// task holding an ApiException built from the status.
			if (resultStatus.c <= 0 && (resultAccount = signInResult.d) != null) {
				task = v0_2.e(resultAccount);
			} else {
				ApiException failure = y_2.o(resultStatus);
				task = new o_2();
				task.k(failure);
			}
			try {
				if (false) {
					throw (ApiException) null;
				}
				GoogleSignInAccount account = (GoogleSignInAccount) task.j();
				// A null account reports the generic error, because NO_VALUE falls into
				// showError's default case.
				if (account == null) {
					showError(NO_VALUE);
				} else {
					// Sign in succeeded
					email = account.d;
					idToken = account.p;
					Uri imageUri = account.v;
					// Without an image URI, photoUrl keeps its previous value, which starts as
					// null.
					if (imageUri != null)
						photoUrl = imageUri.toString();

					// Get account information
					final UserData userData = new UserData(email, idToken, account.g, emptyValue, loginType, 2,
							photoUrl, 0);

					loginSocial(userData);
					googleClient.d();
				}
			} catch (ApiException exception) {
				// Status code 12501 is not reported as an error
				if (exception.getStatusCode() != 12501) {
					showError(NO_VALUE);
				}
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Integer division of the four-digit year by 1000 keeps only its first digit, so years
		// 2000 through 2999 all append 2.
		sessionId = getString(R.string.app_package_name) + Calendar.getInstance().get(Calendar.YEAR) / 1000;
		
		// Type 2 applies when the launching intent has no type_signin extra.
		signInType = getIntent().getIntExtra("type_signin", 2);
		ActionBar actionBar;

		// requestFeature has to precede setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		if ((actionBar = getActionBar()) != null)
			actionBar.hide();
		this.setContentView(R.layout.account_screen);

		final FrameLayout button_signIn = (FrameLayout) findViewById(R.id.button_signIn);
		final FrameLayout button_signIn_google = (FrameLayout) findViewById(R.id.button_signIn_google);
		
		findViewById(2131296910).setVisibility(View.GONE);
		button_signIn.setVisibility(View.GONE);

		findViewById(R.id.close).setOnClickListener(new SignInClickListener(this, 0));
		if (signInType == 0) {
			((TextView) findViewById(R.id.title)).setText(R.string.email);
		} else {
			((TextView) findViewById(R.id.title)).setText(R.string.signIn);
		}

		button_signIn.setOnClickListener(new SignInClickListener(this, 1));
		// Build the sign-in options from the default ones with extra scopes
		GoogleSignInOptions defaultOptions = GoogleSignInOptions.B;
		new HashSet<>();
		new HashMap<>();
		y_2.i(defaultOptions);
		// The default options' values are copied out so new options can be built with a wider
		// scope set; the scopes go into a new HashSet, leaving the default list untouched.
		ArrayList scopeList = defaultOptions.d;
		HashSet scopeSet = new HashSet<>(scopeList);
		boolean requestFlag = defaultOptions.g;
		String firstValue = defaultOptions.w;
		Account account = defaultOptions.f;
		String secondValue = defaultOptions.x;
		HashMap extensions = GoogleSignInOptions.d1(defaultOptions.y);
		String thirdValue = defaultOptions.z;
		// Three scopes are added; as it is a set, adding one already present changes nothing.
		scopeSet.add(GoogleSignInOptions.D);
		scopeSet.add(GoogleSignInOptions.E);
		scopeSet.add(GoogleSignInOptions.C);
		// When G is present, F is removed, so the two never appear together.
		if (scopeSet.contains(GoogleSignInOptions.G)) {
			Scope scope = GoogleSignInOptions.F;
			if (scopeSet.contains(scope)) {
				scopeSet.remove(scope);
			}
		}
		if (requestFlag && (account == null || !scopeSet.isEmpty())) {
			scopeSet.add(GoogleSignInOptions.E);
		}
		ArrayList scopes = new ArrayList<>(scopeSet);
		boolean secondFlag = defaultOptions.p;
		boolean thirdFlag = defaultOptions.v;
		// The rebuilt options keep every copied value; only the scope list and the leading 3 are
		// supplied here.
		GoogleSignInOptions gso = new GoogleSignInOptions(3, scopes, account, requestFlag, secondFlag, thirdFlag,
				firstValue, secondValue, extensions, thirdValue);
		d_2 mapper = new d_2();
		Looper mainLooper = getMainLooper();
		y_2.j(mainLooper, "Looper must not be null.");
		f settings = new f(mapper, mainLooper);
		e api = l0.a_2.a;
		// The client is bound to this activity and the main looper; onActivityResult calls its d
		// method after handing the account to loginSocial.
		googleClient = new a_2(this, this, api, gso, settings);
		button_signIn_google.setOnClickListener(new SignInClickListener(this, 2));
	}

	/**
	 * Any open progress dialog is dismissed and dropped first, ignoring dismissal errors. Reasons
	 * 1 to 3 pick specific messages, and every other value, including NO_VALUE, shows the generic
	 * one.
	 */
	public final void showError(int reason) {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				// Do nothing
			}
			progressDialog = null;
		}
		switch (reason) {
		case 1:
			Utils.showMessage(this, getString(R.string.email_error_existing_or_invalid));
			break;

		case 2:
			Utils.showMessage(this, getString(R.string.google_play_service_not_pulse_installed));
			break;

		case 3:
			Utils.showMessage(this, getString(R.string.connection_error));
			break;

		default:
			Utils.showMessage(this, getString(R.string.error_occurred));
			break;
		}
	}

	public final void loginSocial(UserData userData) {
		// Returns without a dialog or request when the activity is finishing or offline.
		if (this.isFinishing())
			return;
		if (!CommonUtils.isNetworkAvailable(this)) {
			Utils.showToast(this, R.string.no_internet_connection);
			return;
		}

		String dialogMessage;
		{
			dialogMessage = getString(R.string.kLoading);
		}
		if (!isFinishing()) {
			// A dialog already showing is reused, so repeated calls do not stack dialogs. If
			// construction throws, login goes on without one.
			if (progressDialog == null || !progressDialog.isShowing()) {
				boolean created = true;
				try {
					progressDialog = new ProgressDialog(this);
				} catch (Exception e) {
					// Continue the login without a progress dialog
					created = false;
				}
				if (created) {
					progressDialog.setMessage(dialogMessage);
					progressDialog.setCancelable(true);
					progressDialog.show();
				}
			}
		}

		// The server login gets the platform string, sessionId and a LoginCallback holding the
		// same UserData. The dialog shown above stays until something dismisses it, such as
		// showError.
		new User(userData).loginElveTraSocial("android", sessionId, new Handler(new LoginCallback(this, userData, 0)));
	}
}
