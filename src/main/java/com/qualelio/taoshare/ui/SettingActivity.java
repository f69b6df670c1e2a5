/*
 * Settings screen whose invite and about rows open their own activities. The about row is passed
 * to UpdateChecker.markIfNewVersion each time the screen starts.
 */
package com.qualelio.taoshare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.loader.UpdateChecker;

public class SettingActivity extends SimpleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setHeaderTitle(R.string.title_setting);
        findViewById(R.id.setting_invite).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running in onStart rather than onCreate repeats the check whenever the screen becomes
        // visible again.
        UpdateChecker.markIfNewVersion((TextView) findViewById(R.id.setting_about));
    }

    @Override
    public void onClick(View v) {
        // The base handler sees every click first; only the two setting rows are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.setting_invite:
                startActivity(new Intent(this, InviteActivity.class));
                break;
            
            case R.id.setting_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }
}
