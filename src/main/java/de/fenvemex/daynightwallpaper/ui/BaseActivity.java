/*
 * Base activity that starts a ThreadUtils instance in onCreate and stops it in onDestroy. On every
 * creation it lets PrivacyDialogFragment.show decide whether the privacy dialog appears.
 */
package de.fenvemex.daynightwallpaper.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.fenvemex.android.utils.ThreadUtils;

public class BaseActivity extends AppCompatActivity {


    private ThreadUtils lifecycle = new ThreadUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.start();
        PrivacyDialogFragment.show(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycle.stop();
    }


}
