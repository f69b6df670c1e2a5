/*
 * Runs a screen that starts a sharing service and reports whether it came up. onCreate binds the
 * views and calls startHotspot, which resets the screen to its "starting" look, starts the file
 * share service and asks ShareManager to start a download with an InviteCallback bound to this
 * activity. The static showHotspotCreated and showHotspotFailed switch the screen to its success
 * or failure look, and take the activity as a parameter so other objects holding it can call them.
 * onDestroy disconnects every share.
 */
package com.qualelio.taoshare.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.app.util.Utils;
import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.FileShareManager;
import com.qualelio.taoshare.app.ShareManager;
import com.qualelio.taoshare.views.HeaderView;
import com.qualelio.taoshare.views.RadarView;

public class InviteZeroActivity extends BaseActivity {
    RadarView radarView;
    TextView statusText;
    View instructionView;
    TextView tipText;
    View restartButton;
    
    /**
     * The handler is built with this activity and keeps a reference to it.
     */
    Handler handler = new InviteHandler(this);

    static void showHotspotCreated(InviteZeroActivity activity) {
        activity.radarView.setImageResource(R.drawable.ic_connection_created);
        activity.instructionView.setVisibility(View.VISIBLE);
        activity.statusText.setText(R.string.invite_zero_started);
        // The tip is the tip string with the server URL from Utils.getServerUrl() appended to it.
        activity.tipText.setText(activity.getString(R.string.invite_zero_tip) + Utils.getServerUrl());
    }

    static void showHotspotFailed(InviteZeroActivity activity) {
        activity.radarView.setImageResource(R.drawable.ic_connection_fail);
        activity.statusText.setText(R.string.error_create_hotspot);
        activity.restartButton.setVisibility(View.VISIBLE);
        // On failure the instructions are hidden and the restart button is shown; startHotspot
        // hides both again.
        activity.instructionView.setVisibility(View.GONE);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_zero);
        HeaderView headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.setTitle(R.string.invite_zero).setOnClickListener(new InviteBackListener(this));

        statusText = (TextView) findViewById(R.id.invite_status);
        instructionView = findViewById(R.id.instruction);
        restartButton = findViewById(R.id.restart);
        radarView = (RadarView) findViewById(R.id.radar);
        radarView.enableSquareMode();
        tipText = (TextView) findViewById(R.id.tip);
        restartButton.setOnClickListener(new InviteRestartListener(this));

        startHotspot();
    }

    @Override
    protected void onDestroy() {
        ShareManager.getInstance();
        // Closes every share before the activity is torn down.
        ShareManager.disconnectAll();
        super.onDestroy();
    }

    /**
     * Can run more than once: it first returns every view to the starting state, then starts the
     * service and the download again.
     */
    final void startHotspot() {
        restartButton.setVisibility(View.GONE);
        instructionView.setVisibility(View.GONE);
        statusText.setText(R.string.invite_zero_starting);
        radarView.setImageResource(R.drawable.ic_connection_creating);
        
        FileShareManager.startFileShareService();

        // The result comes back through an InviteCallback that holds this activity.
        ShareManager.getInstance().startDownload(new InviteCallback(this));
    }
}
