/*
 * Finishes in onCreate without showing any screen. The account comes from GoogleSignIn, else from
 * the JSON file, else the result is a cancel. A missing, unreadable or non-JSON file gives no
 * account, and absent keys become empty strings, except photoUrl, which becomes null.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Google sign-in's screen: answers at once with the account set on GoogleSignIn (or
 * read from signin_account.json in the external files folder) in the extras "googleSignInAccount"
 * and "googleSignInStatus", or with a cancel status when there is none.
 */
public final class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account = GoogleSignIn.getAccount();
        if (account == null) account = readAccountFile();
        Intent data = new Intent();
        if (account != null) {
            data.putExtra("googleSignInAccount", account);
            data.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
            setResult(RESULT_OK, data);
        } else {
            data.putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }

    private GoogleSignInAccount readAccountFile() {
        File dir = getExternalFilesDir(null);
        File file = dir == null ? null : new File(dir, "signin_account.json");
        if (file == null || !file.isFile()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            JSONObject json = new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8));
            String photo = json.optString("photoUrl", "");
            return new GoogleSignInAccount(json.optString("id"), json.optString("idToken"), json.optString("email"),
                    json.optString("displayName"), photo.equals("") ? null : Uri.parse(photo));
        } catch (Exception e) {
            return null;
        }
    }
}
