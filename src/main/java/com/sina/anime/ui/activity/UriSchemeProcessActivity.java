/*
 * Opens the app's launch activity with the incoming intent's flags and closes itself in onResume,
 * so it does no work of its own.
 */
package com.sina.anime.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class UriSchemeProcessActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.setFlags(getIntent().getFlags());
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getIntent().getFlags();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Without this, getIntent would keep returning the first intent.
        setIntent(intent);
    }
}
