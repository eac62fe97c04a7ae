/*
 * Shows the splash layout on creation and nothing more; onCreate is final, so subclasses cannot
 * change this.
 */
package com.elvetra.libs;

import android.app.Activity;
import android.os.Bundle;

public class SplashBase extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
    }
}
