/*
 * Shows the splash layout and nothing more; it keeps no state and handles no input.
 */
package com.libs;

import android.app.Activity;
import android.os.Bundle;

public class SplashBase extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
    }

}
