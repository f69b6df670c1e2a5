package com.qualelio.taoshare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.loader.UpdateChecker;

/**
 * About screen: the app version, a manual update check and the way into the feedback form.
 */
public class AboutActivity extends SimpleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setHeaderTitle(R.string.title_about);
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, AppUtils.getAppVersionName()));
        findViewById(R.id.about_update).setOnClickListener(this);
        findViewById(R.id.about_feedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.about_update:
                // With a view the check runs behind a wait dialog and always answers with a toast or the update dialog.
                UpdateChecker.checkForUpdate(this, (TextView) v);
                break;

            case R.id.about_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
        }
    }
}
