/*
 * Exercises the account screens against a local server started by WebStandIn before each test,
 * whose location reaches the app through the WebHosts.PROPERTY system property. Google sign-in
 * runs by setting the account on GoogleSignIn and clicking the button. The requested
 * SignInHubActivity is then built and its result handed back to SignInActivity. Tests check what
 * sign-in, sign-out, backup, restore and profile edits leave in several places: the default
 * preferences, the MY_REF preferences, the user data saved through ImageLoader, and the word table
 * opened through AppDatabase version 2. Background work is awaited with ChatTest.waitUntil and
 * StartApp.waitForNextActivity.
 */
package com.libs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import app.background.ImageLoader;
import app.db.AppDatabase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.libs.R;
import com.libs.chat.ChatTest;
import com.libs.entry_account.User;
import com.libs.entry_account.UserData;
import com.obtato.english.vocabulary.StartApp;
import config.WebHosts;
import server.WebStandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Google sign-in, the profile, sign-out, backup and restore. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void pointTheAppAtTheServerStandIn() throws Exception {
        // Port 0 lets the server take any free port. The string start returns becomes the property
        // value the app reads.
        System.setProperty(WebHosts.PROPERTY, WebStandIn.start(0));
    }

    @After
    public void noAccount() {
        // Clearing the account keeps one test's Google sign-in from reaching the next. This
        // matters because the cancelled sign-in test relies on no account being set.
        GoogleSignIn.setAccount(null);
    }

    private static UserData signedInUser() {
        // A profile built only on the device. Status 1 is what a signed-in user shows here,
        // against 2 after sign-out.
        UserData user = new UserData("g-1", "Ann Lee", "ann@example.com", "", 2, 2, "", 0);
        user.userStatus = 1;
        user.accessToken = "token-1";
        user.location = "Hanoi";
        return user;
    }

    /** Answers the sign-in screen's request 1210 through the sign-in stand-in's screen. */
    private static void answerGoogleSignIn(SignInActivity signIn) {
        // The sign-in screen must have requested a result with code 1210.
        ShadowActivity.IntentForResult request = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals(1210, request.requestCode);
        shadowOf(signIn).getNextStartedActivity();
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, request.intent).setup().get();
        // The hub's result code and data go back to the sign-in screen the way the system would
        // deliver them.
        shadowOf(signIn).receiveResult(request.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
    }

    /** Signs in through the sign-in screen with the Google account the test sets; returns what it opens. */
    private Intent signIn(Intent screen, String googleIdToken) throws Exception {
        GoogleSignIn.setAccount(new GoogleSignInAccount("id-" + googleIdToken, googleIdToken, "user@example.com", "Test User", null));
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, screen).setup().get();
        signIn.findViewById(R.id.googleSignIn).performClick();
        answerGoogleSignIn(signIn);
        // Sign-in talks to the server off the main thread, so this waits up to 10 s for the next
        // screen. The sign-in screen must then have finished.
        Intent next = StartApp.waitForNextActivity(signIn, 10_000);
        assertTrue(signIn.isFinishing());
        return next;
    }

    private static Intent typeOneSignIn(Context ctx) {
        return new Intent(ctx, SignInActivity.class).putExtra("type_signin", 1);
    }

    @Test
    public void signInStoresTheTokensAndOpensTheProfile() throws Exception {
        // the server stand-in's seeded account google g-100001
        Intent next = signIn(typeOneSignIn(ctx), "g-100001");
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("__PREFS_BOOLEAN_LOG_IN__", false));
        UserData saved = (UserData) ImageLoader.loadUserData(ctx);
        assertEquals("1001", saved.userId);
        // The stored access token comes from the server and is 32 characters long.
        assertEquals(32, saved.accessToken.length());
        assertEquals(1, saved.userStatus);

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, next).setup().get();
        // The name, location and gender come from the server's seeded account, while the email
        // comes from the Google account set for the test.
        assertEquals("Mai Tran", account.fullNameView.getText().toString());
        assertEquals("user@example.com", account.emailView.getText().toString());
        assertEquals("Ha Noi", account.locationView.getText().toString());
        assertEquals(ctx.getString(R.string.female), account.genderView.getText().toString());
    }

    @Test
    public void signOutBacksUpAndAFreshInstallRestoresTheBackup() throws Exception {
        // A word row saved before sign-in lets the test see it backed up, cleared at sign-out and
        // restored later.
        SQLiteDatabase lib = new AppDatabase(ctx, 2).database;
        lib.execSQL("insert into word_tbl(lesson_id, cate_id, name, num_correct) values (?, ?, ?, ?)",
                new Object[]{1, 6, "apple", 3});
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class,
                signIn(typeOneSignIn(ctx), "g-t7b-backup")).setup().get();

        account.findViewById(R.id.logout).performClick();
        Intent back = StartApp.waitForNextActivity(account, 10_000);
        assertEquals(SignInActivity.class.getName(), back.getComponent().getClassName());
        // After sign-out the sign-in screen is reopened with type_signin 1.
        assertEquals(1, back.getIntExtra("type_signin", 2));
        assertTrue(account.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("__PREFS_BOOLEAN_LOG_IN__", true));
        assertEquals(2, ((UserData) ImageLoader.loadUserData(ctx)).userStatus);
        // A successful backup stamps BACKUP_TIME in MY_REF, and sign-out also empties the word
        // table.
        assertTrue(ctx.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getLong("BACKUP_TIME", 0) > 0);
        assertEquals(0, DatabaseUtils.queryNumEntries(new AppDatabase(ctx, 2).database, "word_tbl"));

        // a fresh install: no data, no settings; signing in again restores the backup
        ctx.deleteDatabase("LibDB.db");
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().clear().commit();
        // Signing in again reuses the intent sign-out opened. The restore runs in the background,
        // so the next line polls for the row.
        signIn(back, "g-t7b-backup");
        ChatTest.waitUntil(() -> DatabaseUtils.longForQuery(new AppDatabase(ctx, 2).database,
                "select count(*) from word_tbl where name = 'apple' and num_correct = 3", null) == 1);
    }

    @Test
    public void signInCancelledShowsNothingAndARefusedLoginShowsTheError() throws Exception {
        // No account is set at this point, so the hub returns without one. Neither a dialog nor a
        // progress dialog appears.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, typeOneSignIn(ctx)).setup().get();
        signIn.findViewById(R.id.googleSignIn).performClick();
        answerGoogleSignIn(signIn);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(signIn.progressDialog);

        // a Google account the server refuses (no provider id): the fetch error, nothing stored
        GoogleSignIn.setAccount(new GoogleSignInAccount("id-0", "", "user@example.com", "Test User", null));
        signIn.findViewById(R.id.googleSignIn).performClick();
        answerGoogleSignIn(signIn);
        // The progress dialog shows while the server call runs and is set to null when it ends,
        // which is what the wait below polls for.
        assertTrue(signIn.progressDialog.isShowing());
        ChatTest.waitUntil(() -> signIn.progressDialog == null);
        assertEquals(ctx.getString(R.string.app_user_fetch_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(signIn.isFinishing());
        // A refused login stores no user data and keeps the sign-in screen open.
        assertNull(ImageLoader.loadUserData(ctx));
    }

    @Test
    public void signOutWithAFailedBackupAsksFirst() throws Exception {
        UserData user = signedInUser();
        // This token makes the backup at sign-out fail, so sign-out asks before going on.
        user.accessToken = "ended-token";
        ImageLoader.saveUserData(ctx, user);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class,
                new Intent(ctx, AccountActivity.class)).setup().get();
        account.findViewById(R.id.logout).performClick();
        ChatTest.waitUntil(() -> account.dialog != null && account.dialog.isShowing());
        assertEquals(ctx.getString(com.obtato.english.vocabulary.R.string.sign_out_unsaved_title),
                account.dialog.titleView.getText().toString());
        // The first button cancels and keeps the screen open. The second, below, signs out anyway
        // and leaves status 2.
        account.dialog.firstButton.performClick();
        assertFalse(account.dialog.isShowing());
        assertFalse(account.isFinishing());

        account.findViewById(R.id.logout).performClick();
        ChatTest.waitUntil(() -> account.dialog.isShowing());
        account.dialog.secondButton.performClick();
        Intent back = shadowOf(account).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(2, ((UserData) ImageLoader.loadUserData(ctx)).userStatus);
    }

    @Test
    public void restoreKeepsTheDeviceDataWhenItHoldsMorePractice() throws Exception {
        SQLiteDatabase lib = new AppDatabase(ctx, 2).database;
        lib.execSQL("insert into word_tbl(lesson_id, cate_id, name, num_correct) values (?, ?, ?, ?)",
                new Object[]{1, 6, "apple", 2});
        signIn(typeOneSignIn(ctx), "g-t7b-keep");
        User user = new User((UserData) ImageLoader.loadUserData(ctx));
        // A one-element array lets the handler's lambda pass the result code out.
        int[] arg1 = {0};
        Handler result = new Handler(Looper.getMainLooper(), msg -> {
            arg1[0] = msg.arg1;
            return true;
        });
        // Uploads the backup. arg1 200 marks success.
        user.backupPostData(ctx, false, result);
        ChatTest.waitUntil(() -> arg1[0] == 200);

        // server 2, device 5: kept
        lib = new AppDatabase(ctx, 2).database;
        lib.execSQL("update word_tbl set num_correct = ?", new Object[]{5});
        arg1[0] = 0;
        // The device holds 5 and the server 2, so the device data is kept and arg1 is 1.
        user.backupGetData(ctx, result);
        ChatTest.waitUntil(() -> arg1[0] != 0);
        assertEquals(1, arg1[0]);
        // server 2, device 1: restored
        lib = new AppDatabase(ctx, 2).database;
        lib.execSQL("update word_tbl set num_correct = ?", new Object[]{1});
        arg1[0] = 0;
        // The device holds 1 and the server 2, so the server's value is restored and arg1 is 200.
        user.backupGetData(ctx, result);
        ChatTest.waitUntil(() -> arg1[0] != 0);
        assertEquals(200, arg1[0]);
        assertEquals(2, DatabaseUtils.longForQuery(new AppDatabase(ctx, 2).database,
                "select num_correct from word_tbl where name = 'apple'", null));
    }

    @Test
    public void avatarChoiceCopiesThePickedImage() throws Exception {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class,
                signIn(typeOneSignIn(ctx), "g-t8-avatar")).setup().get();
        account.avatarView.performClick();
        account.dialog.customView.findViewById(R.id.from_gallery).performClick();
        // Choosing the gallery shows the progress view and starts a chooser with request code 291.
        assertEquals(View.VISIBLE, account.progressView.getVisibility());
        ShadowActivity.IntentForResult chooser = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(291, chooser.requestCode);

        File picked = new File(ctx.getCacheDir(), "face.png");
        // A PNG from the stubs folder is copied into the cache and returned as the picked image.
        Files.copy(new File("stubs/server/data/word_image/bedroom.png").toPath(), picked.toPath());
        shadowOf(account).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        assertEquals(View.GONE, account.progressView.getVisibility());
        File folder = new File((String) account.imageChooser.outputFolder);
        // The picked image is copied into the chooser's output folder, which must then hold
        // exactly one file.
        ChatTest.waitUntil(() -> folder.list().length == 1);
        // the copy is uploaded: the server's link is stored and the avatar shows the image it serves
        ChatTest.waitUntil(() -> account.userData.avatarLink.startsWith("https://api.wordbook.example/v2/user/avatar/"));
        assertEquals(account.userData.avatarLink, ((UserData) ImageLoader.loadUserData(ctx)).avatarLink);
        // The picked image's top-left pixel is compared with the avatar's pixel at (36, 36) once
        // the uploaded image is shown.
        int green = BitmapFactory.decodeFile(picked.getPath()).getPixel(0, 0);
        ChatTest.waitUntil(() -> account.avatarView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) account.avatarView.getDrawable()).getBitmap().getPixel(36, 36) == green);
    }

    @Test
    public void profileEditsAreSavedAndReadBack() {
        ImageLoader.saveUserData(ctx, signedInUser());
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class,
                new Intent(ctx, AccountActivity.class)).setup().get();
        assertEquals("Ann Lee", account.fullNameView.getText().toString());

        account.findViewById(R.id.rowLocation).performClick();
        EditText location = account.dialog.customView.findViewById(R.id.editLocation);
        assertEquals("Hanoi", location.getText().toString());
        location.setText("Da Nang");
        account.dialog.secondButton.performClick();
        assertEquals("Da Nang", ((UserData) ImageLoader.loadUserData(ctx)).location);

        account.findViewById(R.id.rowMobile).performClick();
        ((EditText) account.dialog.customView.findViewById(R.id.editMobile)).setText("0901");
        account.dialog.secondButton.performClick();

        account.findViewById(R.id.rowGender).performClick();
        ((GenderChooserLayout) account.dialog.customView).femaleButton.performClick();
        account.dialog.secondButton.performClick();

        account.findViewById(R.id.rowBirthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so (1990, 0, 31) is read back as "31-01-1990".
        picker.updateDate(1990, 0, 31);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the date callback posted to the main looper before the profile is reopened.
        shadowOf(Looper.getMainLooper()).idle();

        // A new AccountActivity reads everything back from stored data, which proves each edit was
        // saved. A female choice is stored as gender 1.
        AccountActivity again = Robolectric.buildActivity(AccountActivity.class,
                new Intent(ctx, AccountActivity.class)).setup().get();
        assertEquals("Da Nang", again.locationView.getText().toString());
        assertEquals("0901", again.mobileView.getText().toString());
        assertEquals(ctx.getString(R.string.female), again.genderView.getText().toString());
        assertEquals("31-01-1990", again.birthdayView.getText().toString());
        assertEquals(1, ((UserData) ImageLoader.loadUserData(ctx)).gender);
    }
}
