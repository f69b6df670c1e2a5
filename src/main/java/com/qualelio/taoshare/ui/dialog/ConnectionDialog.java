/*
 * A multi-page dialog for finding, joining or creating a sharing group. Six container views share
 * one layout, and showPage keeps exactly one visible while setting the title and top-bar buttons.
 * Button clicks drive ShareManager and the peer list adapter, and the adapter switches to the
 * result or fail page on its own. ShareManager and UserManager callbacks are posted as numbered
 * messages to the handler field, which switches pages or dismisses. The user listener is
 * registered only while the dialog is attached to a window.
 */
package com.qualelio.taoshare.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AvatarManager;
import com.qualelio.taoshare.app.ShareCallback;
import com.qualelio.taoshare.app.ShareManager;
import com.qualelio.taoshare.app.UserListener;
import com.qualelio.taoshare.app.UserManager;
import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.views.RadarView;

import java.util.HashMap;
import java.util.Map;

public final class ConnectionDialog extends BaseDialog implements AdapterView.OnItemClickListener {
	
	private View closeButton;
	private View refreshButton;
	/**
	 * Package-private so ConnectionHandler and PeerListAdapter can switch to these pages and
	 * update the status text and radar.
	 */
	View containerMain;
	View containerCreate;
	TextView createStatusText;
	private TextView createApText;
	private View containerSearch;
	View containerFail;
	View containerResult;
	private View containerConnect;
	private ImageView leftAvatar;
	private ImageView rightAvatar;
	private TextView titleView;
	// indicator
	RadarView radarView;
	/**
	 * Page last passed to showPage; null until the first show, and read by onBackPressed to pick
	 * the back action.
	 */
	private View currentContainer;
	// event handlers
	private DialogInterface.OnDismissListener dismissListener = new ConnectionDismissListener(this);
	private ShareCallback groupListener = new CreateGroupListener(this);
	private UserListener userListener = new ConnectionUserListener(this);
	/**
	 * ConnectionHandler uses Handler's no-argument constructor, so its messages run on the looper
	 * of the thread that built the dialog, where views can be changed.
	 */
	Handler handler = new ConnectionHandler(this);
	/**
	 * Maps each page view to its title; filled in onCreate and read by showPage.
	 */
	private Map<View, String> containerTitles = new HashMap<View, String>();
	private PeerListAdapter peerAdapter = new PeerListAdapter(this);
	private View cancelCreateButton;
	private View cancelSearchButton;
	private View cancelConnectButton;
	
	public ConnectionDialog(Context context) {
		super(context);
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs during the first show, before show() calls showPage, so every view field
		// below is set when the first page is chosen.
		setContentView(R.layout.dialog_connection);
		containerMain = findViewById(R.id.container_main);
		containerCreate = findViewById(R.id.container_create);
		containerSearch = findViewById(R.id.container_search);
		containerFail = findViewById(R.id.container_fail);
		containerResult = findViewById(R.id.container_result);
		containerConnect = findViewById(R.id.container_connect);
		// 初始化页面标题
		Resources r = getContext().getResources();
		containerTitles.put(containerMain, r.getString(R.string.title_dialog_connection_main));
		containerTitles.put(containerCreate, r.getString(R.string.title_dialog_connection_create));
		containerTitles.put(containerSearch, r.getString(R.string.title_dialog_connection_search));
		containerTitles.put(containerFail, r.getString(R.string.title_dialog_connection_fail));
		containerTitles.put(containerResult, r.getString(R.string.title_dialog_connection_result));
		containerTitles.put(containerConnect, r.getString(R.string.title_dialog_connection_connect));
		// 顶部
		titleView = (TextView) findViewById(R.id.title);
		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.refresh).setOnClickListener(this);
		// 首页
		findViewById(R.id.create).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		// 创建群
		findViewById(R.id.cancel_create).setOnClickListener(this);
		// 查找群
		findViewById(R.id.cancel_search).setOnClickListener(this);
		// 失败页
		findViewById(R.id.fail_back).setOnClickListener(this);
		// 结果页
		findViewById(R.id.result_back).setOnClickListener(this);
		// 连接页
		findViewById(R.id.cancel_connect).setOnClickListener(this);
		
		closeButton = findViewById(R.id.close);
		refreshButton = findViewById(R.id.refresh);
		// 设置扫描结果列表适配器
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(peerAdapter);
		list.setOnItemClickListener(this);
		// 创建群页
		createStatusText = (TextView) findViewById(R.id.txt_create_status);
		createApText = (TextView) findViewById(R.id.txt_create_ap);
		radarView = (RadarView) findViewById(R.id.radar_create);
		cancelCreateButton = findViewById(R.id.cancel_create);
		cancelSearchButton = findViewById(R.id.cancel_search);
		cancelConnectButton = findViewById(R.id.cancel_connect);
		// dummy radar in fail page
		findViewById(R.id.radar_fail);
		// connect page
		leftAvatar = (ImageView) findViewById(R.id.avatar_left);
		rightAvatar = (ImageView) findViewById(R.id.avatar_right);
		// finished initializing
		setOnDismissListener(dismissListener);
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Connecting starts before the page switch; each avatar then falls back to the default
		// image when no bitmap loads.
		Peer peer = peerAdapter.getPeer(position);
		// start connecting
		ShareManager.getInstance().connectToPeer(peer);
		// 切换到连接页
		showPage(containerConnect);
		// 显示头像
		UserManager.getInstance();
		Bitmap selfAvatar = UserManager.loadLocalAvatar();
		if (selfAvatar != null) {
			leftAvatar.setImageBitmap(selfAvatar);
		} else {
			leftAvatar.setImageResource(R.drawable.ic_avatar_default);
		}
		AvatarManager avatarManager = new AvatarManager();
		Bitmap peerAvatar = avatarManager.loadAvatar(peer);
		if (peerAvatar != null) {
			rightAvatar.setImageBitmap(peerAvatar);
		} else {
			rightAvatar.setImageResource(R.drawable.ic_avatar_default);
		}
	}
	
	@Override
	public final void show() {
		// showPage skips a page equal to the current one, so reopening a dialog left on main keeps
		// its views as they were.
		super.show();
		showPage(containerMain);
	}
	
	void showPage(View page) {
		if (currentContainer == page) return;
		currentContainer = page;
		// 切换页面
		containerMain.setVisibility(View.GONE);
		containerCreate.setVisibility(View.GONE);
		containerSearch.setVisibility(View.GONE);
		containerFail.setVisibility(View.GONE);
		containerResult.setVisibility(View.GONE);
		containerConnect.setVisibility(View.GONE);
		page.setVisibility(View.VISIBLE);
		// 配置顶栏按钮
		titleView.setText(containerTitles.get(page));
		// Fail and result swap close for refresh; search and connect make close INVISIBLE, which
		// keeps its space in the top bar, while main and create show it.
		if (page == containerFail || page == containerResult) {
			closeButton.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
		} else {
			if (page == containerSearch || page == containerConnect) {
				closeButton.setVisibility(View.INVISIBLE);
			} else {
				closeButton.setVisibility(View.VISIBLE);
			}
			refreshButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public final void onClick(final View view) {
		// Each case acts first, and super.onClick then forwards the same view to the outside
		// listener, so that listener sees every click, close included.
		switch (view.getId()) {
		case R.id.create:
			// Re-enabled here because a previous cancel left it disabled.
			cancelCreateButton.setEnabled(true);
			// 展示正在创建群的页面
			showPage(containerCreate);
			createStatusText.setText(R.string.create_group_ing);
			radarView.setImageResource(R.drawable.ic_connection_creating);
			showCreateHint();
			// 开始创建群
			ShareManager.getInstance().startServer(groupListener);
			break;
		case R.id.search:
		case R.id.refresh: {
			// 先释放资源
			ShareManager.getInstance().release();
			showPage(containerSearch);
			// 开始查找
			peerAdapter.start();
		}
			break;
		case R.id.cancel_create:
			// Disabling the button stops repeated disconnect calls; the page stays on create with
			// a cancelling status until a handler message moves it.
			view.setEnabled(false);
			ShareManager.getInstance().disconnect();
			createStatusText.setText(R.string.cancel_group_ing);
			radarView.setImageResource(R.drawable.ic_connection_creating);
			createApText.setText(R.string.cancel_group_help);
			break;
		case R.id.cancel_search:
			// Stops the scan and its timeout before returning, passing a 1000 ms delay to the
			// adapter's refresh.
			peerAdapter.scheduleRefresh(1000);
			showPage(containerMain);
			break;
		case R.id.fail_back:
		case R.id.result_back:
			// 返回主页
			returnToMain();
			break;
		case R.id.cancel_connect:
			// 停止当前角色并释放资源
			ShareManager.getInstance().stopCurrentRole();
			ShareManager.getInstance().release();
			showPage(containerMain);
			break;
		case R.id.close:
			dismiss();
			break;
		}
		super.onClick(view);
	}
	
	private void returnToMain() {
		// Used by the fail and result pages; stops any scan and timeout and passes a 500 ms delay
		// to the adapter's refresh.
		peerAdapter.scheduleRefresh(500);
		showPage(containerMain);
	}
	
	@Override
	public final void onBackPressed() {
		// Back leaves the dialog only from main; on create, search and connect it clicks that
		// page's cancel button, so the same onClick path and outside listener run as for a tap,
		// while result and fail return to main directly.
		if (currentContainer == containerMain) {
			super.onBackPressed();
		} else if (currentContainer == containerCreate) {
			cancelCreateButton.performClick();
		} else if (currentContainer == containerSearch) {
			cancelSearchButton.performClick();
		} else if (currentContainer == containerConnect) {
			cancelConnectButton.performClick();
		} else if (currentContainer == containerResult || currentContainer == containerFail) {
			returnToMain();
		}
	}
	
	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Added on attach and removed on detach, so user events reach the handler only while the
		// dialog is on screen.
		UserManager.getInstance().addListener(userListener);
	}
	
	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		UserManager.getInstance().removeListener(userListener);
	}
	
	final void showCreateHint() {
		// 显示正在邀请，名称取第一个'-'之后的部分
		String help = getContext().getString(R.string.create_group_help);
		// The shown name is the part after the first '-': "ab-cd" gives "cd", and a name with no
		// '-' gives indexOf -1, so substring(0) keeps it whole.
		String localName = ShareManager.getInstance().getLocalName();
		createApText.setText(String.format("%s\"%s\"", //
				help, //
				localName.substring(localName.indexOf('-') + 1)));
	}
}
