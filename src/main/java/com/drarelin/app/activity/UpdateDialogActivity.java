/*
 * Fills a dialog-styled screen from the intent extras and offers two ways out. "Later" just
 * closes; "now" opens "updateUrl" in whatever app handles ACTION_VIEW and then closes. When
 * "mForceFlag" is "1", the later key is hidden and touches outside and Back are ignored, so the
 * download key is the only way out.
 */
package com.drarelin.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarelin.app.R;

/**
 * The dialog that offers a newer version (extras from MainActivity.checkAppUpdate): what changed,
 * and a key that opens the download. A forced update ("mForceFlag" 1) can't be put off.
 */
public class UpdateDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_dialog);
        final Intent intent = getIntent();
        // Only the exact string "1" forces the update; a missing extra or any other value lets the
        // user dismiss the dialog.
        boolean forced = "1".equals(intent.getStringExtra("mForceFlag"));
        ((TextView) findViewById(R.id.tv_update_title)).setText(intent.getStringExtra("VersionTitle") + " "
                + intent.getStringExtra("mVersionName"));
        ((TextView) findViewById(R.id.tv_update_versions)).setText("当前版本 " + intent.getStringExtra("mLocalVersionName")
                + "，新版本 " + intent.getStringExtra("mVersionName"));
        ((TextView) findViewById(R.id.tv_update_content)).setText(intent.getStringExtra("mUpdateContent"));
        View later = findViewById(R.id.tv_update_later);
        later.setVisibility(forced ? View.GONE : View.VISIBLE);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_update_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the URL from the final intent captured in onCreate, so the listener uses
                // the same extras the dialog shows.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("updateUrl"))));
                finish();
            }
        });
        // Touching outside closes the dialog only when the update is not forced.
        setFinishOnTouchOutside(!forced);
    }

    @Override
    public void onBackPressed() {
        // Reads the flag again because forced is local to onCreate; skipping super keeps a forced
        // dialog open.
        if (!"1".equals(getIntent().getStringExtra("mForceFlag"))) {
            super.onBackPressed();
        }
    }
}
