/*
 * Strip of connected users: the local user's own item, a horizontal list of peers fed by
 * ConnectedUsersAdapter, and an empty placeholder. While the view is attached, a listener is
 * registered with UserManager. notifyUserEvent posts a user event to the view's handler, and
 * showUserEvent turns such a message into a toast. selectedPosition marks a peer chosen by
 * long-press, with -1 meaning none, and clearSelection resets it and sends message 0.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.app.UserListener;
import com.qualelio.taoshare.app.UserManager;
import com.qualelio.taoshare.app.log.Logger;
import com.qualelio.taoshare.app.model.PeerConnection;

import java.util.ArrayList;
import java.util.List;

public class ConnectedUsersView extends FrameLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    List users = new ArrayList();
    View emptyView;
    HorizontalListView userList;
    ConnectedUsersAdapter userAdapter;
    private UserItemView meView;
    Handler handler;

    private UserListener connectionListener;
    int selectedPosition;
    private Vibrator vibrator;

    // Posts the event to the view's handler with the given message code.
    static void notifyUserEvent(ConnectedUsersView view, int what, PeerConnection user) {
        // obtainMessage stores the user in message.obj, which is what showUserEvent reads back.
        view.handler.obtainMessage(what, user).sendToTarget();
    }

    // Shows the given string resource formatted with the user's name from the message.
    static void showUserEvent(ConnectedUsersView view, Message message, int resId) {
        // message.obj must be a PeerConnection. The string resource is formatted with the user's name
        // as its single argument.
        PeerConnection user = (PeerConnection) message.obj;
        AppUtils.showToast(String.format(view.getContext().getString(resId), user.getPeer().name));
    }

    public ConnectedUsersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new ConnectedUsersHandler(this);
        this.connectionListener = new ConnectedUsersListener(this);
        this.selectedPosition = -1;
        this.vibrator = ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain views with the ids me, empty_user_item and users, or the casts
        // and calls below fail.
        this.meView = ((UserItemView) this.findViewById(R.id.me));
        this.refreshMe();
        this.emptyView = this.findViewById(R.id.empty_user_item);
        this.userList = ((HorizontalListView) this.findViewById(R.id.users));
        this.userAdapter = new ConnectedUsersAdapter(this);
        this.userList.setListAdapter(this.userAdapter);
        this.userList.setOnItemLongClickListener(this);
        this.userList.setOnItemClickListener(this);
        this.userList.setOnClickListener(new ConnectedUsersClickListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        // A touch that the view itself does not consume drops the current selection.
        if (!handled) {
            this.clearSelection();
        }
        return handled;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Tapping another peer clears the selection; tapping the selected peer, or tapping with
        // none selected, changes nothing.
        if ((this.selectedPosition != -1) && (position != this.selectedPosition)) {
            this.clearSelection();
        }
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Only the host can select a peer, but the long-press is reported as handled either way.
        if (UserManager.getInstance().isHost()) {
            // A 120 ms vibration confirms the selection.
            this.vibrator.vibrate(120);
            this.selectedPosition = position;
            this.userAdapter.notifyDataSetChanged();
        }
        return true;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug("ConnectedUsersView", "onAttachedToWindow");
        // Paired with removeListener in onDetachedFromWindow, so UserManager stops holding this
        // view's listener once it leaves the window.
        UserManager.getInstance().addListener(this.connectionListener);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug("ConnectedUsersView", "onDetachedFromWindow");
        UserManager.getInstance().removeListener(this.connectionListener);
    }

    final void clearSelection() {
        this.selectedPosition = -1;
        this.handler.sendEmptyMessage(0);
    }

    final void refreshMe() {
        this.meView.bind(UserManager.getInstance().refreshSelfUser(), false);
    }

}
