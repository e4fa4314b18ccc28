package com.sina.anime.gt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sina.anime.ui.activity.PushTransferActivity;

/**
 * Opened when a push shown by the OPPO / VIVO system channel is tapped (registered with Getui
 * through PushManager.registerPushActivity). The notification's fields arrive as extras (ct, nt,
 * nm, vt, id, url, sid); they are handed on to PushTransferActivity, which routes them, and this
 * screen closes at once.
 */
public class OVPushActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Intent transfer = new Intent(this, PushTransferActivity.class);
            transfer.putExtras(intent.getExtras());
            startActivity(transfer);
        }
        finish();
    }
}
