/*
 * Drives the main screen. On first run it closes itself and opens the profile editor. Otherwise it
 * sets up a main header and a group header, wires the connect button, registers session, user and
 * transfer listeners with UserManager and ShareManager, starts the file share service and checks
 * for updates. onDestroy clears those same registrations, stops the current role and stops the
 * service. The connecting state changes through messageHandler: setConnecting posts a message
 * whose arg1 is 1 or 0. In group view, Back asks for confirmation in a dialog; in the main view it
 * needs two presses within 2100 ms.
 */
package com.qualelio.taoshare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.app.FileShareManager;
import com.qualelio.taoshare.app.SessionListener;
import com.qualelio.taoshare.app.ShareManager;
import com.qualelio.taoshare.app.TransferListener;
import com.qualelio.taoshare.app.UserListener;
import com.qualelio.taoshare.app.UserManager;
import com.qualelio.taoshare.loader.UpdateChecker;
import com.qualelio.taoshare.ui.dialog.ConfirmDialog;
import com.qualelio.taoshare.ui.dialog.ConnectionDialog;
import com.qualelio.taoshare.ui.dialog.MainMenu;
import com.qualelio.taoshare.views.GroupView;
import com.qualelio.taoshare.views.HeaderView;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    // views
    View mainView;
    GroupView groupView;
    HeaderView mainHeader;
    HeaderView groupHeader;
    private TextView statsText;
    
    /**
     * Time of the Back press that showed the exit toast. With 0, the gap to the current time is
     * huge, so the first press always shows the toast.
     */
    private long lastBackPressTime = 0;
    private EditText editText;
    /**
     * Created lazily on the first connect click and then reused.
     */
    ConnectionDialog connectDialog;
    private ConfirmDialog exitDialog;
    MainMenu moreMenu;
    
    /**
     * Each listener holds this activity; onCreate registers them and onDestroy unregisters them.
     */
    private SessionListener connectionListener = new MainSessionListener(this);
    private TransferListener transferListener = new MainTransferListener(this);
    
    private UserListener groupStateListener = new MainUserListener(this);
    /**
     * setConnecting posts to this handler, so the view change happens when MainHandler handles the
     * message, not during the call.
     */
    Handler messageHandler = new MainHandler(this);
    
    /**
     * The menu is built once, anchored to the main header's right icon, and reused after that.
     */
    static void showMoreMenu(MainActivity activity) {
        if (activity.moreMenu == null) {
            activity.moreMenu = new MainMenu(activity, activity.mainHeader.findViewById(R.id.img_right));
        }
        activity.moreMenu.showPopup();
    }

    static void openActivity(MainActivity activity, Class c) {
        activity.startActivity(new Intent(activity, c));
    }

    /**
     * Picks one of three titles. A host sees the host title. A joined client sees the client title
     * with the host peer's name formatted in, e.g. "%s" becomes that name. Anyone else sees the
     * "none" title.
     */
    static void updateGroupTitle(MainActivity activity) {
        if (UserManager.getInstance().isHost()) {
            activity.groupHeader.setTitle(R.string.group_title_host);
        } else if (UserManager.getInstance().isJoined()) {
            activity.groupHeader.setTitle(String.format(activity.getString(R.string.group_title_client),
                    UserManager.getInstance().getHostUser().getPeer().name));
        } else {
            activity.groupHeader.setTitle(R.string.group_title_none);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        if (ProfileActivity.isFirstSet(this)) {
            // profile not set yet, show the profile editor first
            finish();
            startActivity(new Intent(this, ProfileActivity.class));
            // The return skips all view setup and every listener registration for this instance.
            return;
        }
        
        mainHeader = (HeaderView) findViewById(R.id.header_main);
        mainHeader.hideLeftIcon()
                .setLogo(R.drawable.ic_logo)
                .setBoldTitle()
                .showHistoryIcon(R.drawable.ic_history)
                .setRightIcon(R.drawable.ic_more)
                .setOnClickListener(new MainNavListener(this));
        
        groupHeader = (HeaderView) findViewById(R.id.header_group);
        groupHeader.setTitle(R.string.group_title_none).setOnClickListener(new MainBackListener(this));
        
        mainView = findViewById(R.id.main_view);
        groupView = (GroupView) findViewById(R.id.group_view);

        editText = (EditText) findViewById(R.id.edit);
        statsText = (TextView) findViewById(R.id.stats);
        updateTrafficStats();
        // Posts the "not connecting" state (arg1 0) as the starting state.
        setConnecting(false);
        findViewById(R.id.connect).setOnClickListener(this);

        // Registration happens after the views are bound, because the listeners may update them.
        UserManager.getInstance().setPermissionClient(connectionListener);
        UserManager.getInstance().addListener(groupStateListener);
        ShareManager.getInstance().setListener(transferListener);
        FileShareManager.startFileShareService();
        
        UpdateChecker.checkForUpdate(this, null);
    }
    
    @Override
    public final void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(editText, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(editText);
    }
    
    /**
     * Adds received and sent bytes. For example, 1000 received plus 2048 sent gives 3048, which is
     * formatted into the summary. A total of 0 or less hides the text but keeps its space
     * (INVISIBLE).
     */
    final void updateTrafficStats() {
        ShareManager.getInstance();
        Pair<Long, Long> pair = ShareManager.getTrafficStats();
        long recvSum = pair.first.longValue();
        long sendSum = pair.second.longValue();
        long total = recvSum + sendSum;
        
        if (total <= 0) {
            statsText.setVisibility(View.INVISIBLE);
        } else {
            statsText.setVisibility(View.VISIBLE);
            statsText.setText(String.format(getString(R.string.traffic_stats_summary),
                    AppUtils.formatFileSize(total)));
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the permission client and the listeners stops the managers from calling back
        // into this destroyed activity.
        UserManager.getInstance().setPermissionClient(null);
        UserManager.getInstance().removeListener(groupStateListener);
        ShareManager.getInstance().setListener(null);
        ShareManager.getInstance().stopCurrentRole();
        FileShareManager.stopFileShareService();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In group view, back asks before exiting. With a history item popup open, the press only
        // closes it.
        if (groupHeader.getVisibility() == View.VISIBLE) {
            if (!groupView.dismissPopupIfShowing()) {
                showExitDialog();
                return;
            }
        } else {
            if (moreMenu != null && moreMenu.dismissIfShowing()) {
                return;
            }
            
            // Example: a toast at t=0 followed by a press at 1500 ms exits. A press at 2500 ms
            // shows the toast again and restarts the timer.
            long sinceLastPress = System.currentTimeMillis() - lastBackPressTime;
            if (sinceLastPress < 2100) {
                super.onBackPressed();
            } else {
                AppUtils.showToast(R.string.exit_if_back_again);
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }
    
    /**
     * The dialog is created once. Its clicks come to this activity's onClick, where R.id.ok is
     * handled.
     */
    final void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(this);
            exitDialog.setMessage(getString(R.string.confirm_exit));
            exitDialog.setClickListener(this);
        }
        exitDialog.show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results go to the group view; cancelled ones are dropped.
        if (resultCode == RESULT_OK) {
            groupView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connect:
                if (connectDialog == null) {
                    connectDialog = new ConnectionDialog(this);
                }
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(new long[] { 50, 150 }, -1);
                connectDialog.show();
                break;
            
            case R.id.ok:
                // Confirming exit stops whatever role is running and posts the "not connecting"
                // state.
                ShareManager.getInstance().stopCurrentRole();
                setConnecting(false);
                break;
        }
    }
    
    /**
     * The flag is sent as arg1 (1 or 0) with what = 0.
     */
    void setConnecting(boolean connected) {
        int arg1 = connected ? 1 : 0;
        messageHandler.obtainMessage(0, arg1, 0).sendToTarget();
    }
}
