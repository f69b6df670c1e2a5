/*
 * ListView with pull-down refresh and pull-up load more, driving an XHeaderView and an XFooterView
 * from its own touch and scroll callbacks. While the list is at its top, onTouchEvent grows the
 * header with each drag, marks it ready past headerHeight, and on release sets refreshing and
 * slides it back with a Scroller that computeScroll applies each frame. onScroll shows the footer
 * and calls startLoadMore when the last item is in view, which reaches XListListener.onLoadMore;
 * stopLoadMore and stopRefresh clear the flags. The list listens to its own scrolling and forwards
 * events to the listener given to setOnScrollListener.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.qualelio.taoshare.R;

public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * -1 means no drag is tracked; the next touch event seeds it from the raw y.
	 */
	private float lastY = -1.0F;
	private boolean pullLoadEnabled, pullRefreshEnabled = true, loading;
	/**
	 * Height the header must be pulled past to become ready; it is not assigned in this class.
	 */
	int headerHeight;
	XHeaderView header;
	RelativeLayout headerContent;
	private TextView headerTimeText;
	private XFooterView footer;
	private LinearLayout footerContainer;
	private OnScrollListener scrollListener;
	XListListener loadListener;
	private boolean refreshing = false, adapterSet = false;
	private Scroller scroller;
	private int scrollBackTarget;
	private int totalItemCount;
	private boolean scrollLocked = false;
	private long lastLoadTime = 0L;
	
	private Handler stateHandler;
	private Handler headerHandler;

	public XListView(Context context) {
		super(context);
		new XListRefreshHandler(this);
		stateHandler = new XListStateHandler(this);
		headerHandler = new XListHeaderHandler(this);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new XListRefreshHandler(this);
		stateHandler = new XListStateHandler(this);
		headerHandler = new XListHeaderHandler(this);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int customDefStyle) {
		super(context, attrs, customDefStyle);
		new XListRefreshHandler(this);
		stateHandler = new XListStateHandler(this);
		headerHandler = new XListHeaderHandler(this);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());

		// Registered through super because the override below only stores the caller's listener,
		// which this class then forwards to.
		super.setOnScrollListener(this);

		header = new XHeaderView(context);
		headerContent = (RelativeLayout) header
				.findViewById(R.id.header_content);
		headerTimeText = (TextView) header.findViewById(R.id.header_hint_time);
		addHeaderView(header);

		footer = new XFooterView(context);
		footerContainer = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		footerContainer.addView(footer, layoutParams);

		ViewTreeObserver obs = header.getViewTreeObserver();
		if (obs != null)
			obs.addOnGlobalLayoutListener(new HeaderLayoutListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer container is added on the first adapter only, so later setAdapter calls do
		// not add a second one.
		if (adapterSet == false) {
			adapterSet = true;
			this.addFooterView(footerContainer);
		}
		super.setAdapter(adapter);
	}

	public final void setPullRefreshEnable(boolean pullRefreshEnable) {
		this.pullRefreshEnabled = pullRefreshEnable;

		if (pullRefreshEnabled == false)
			headerContent.setVisibility(View.INVISIBLE);
		else
			headerContent.setVisibility(View.VISIBLE);
	}

	public final void setPullLoadEnable(boolean pullLoadEnable) {
		this.pullLoadEnabled = pullLoadEnable;

		if (pullLoadEnabled == false) {
			this.footer.setBottomMargin(0);
			this.footer.hide();
			this.footer.setPadding(0, 0, 0, -footer.getHeight());
			this.footer.setOnClickListener(null);
		} else {
			this.loading = false;
			this.footer.setPadding(0, 0, 0, 0);
			this.footer.setState(0);
			this.footer.setOnClickListener(new XListFooterClickListener(this));
		}
	}

	public final void stopLoadMore() {
		if (this.loading) {
			this.loading = false;
			this.footer.setState(0);
		}
	}

	public final void setRefreshTime(String time) {
		headerTimeText.setText(time);
	}

	private void notifyScrolling() {
		if(scrollListener instanceof XListScrollListener) {
			OnScrollListener listener = scrollListener;
		}
	}
	
	final void startLoadMore() {
		// Calls within 500 ms of the last attempt are dropped, and the timestamp moves even when a
		// load is already running.
		if (System.currentTimeMillis() - lastLoadTime >= 500L) {
			lastLoadTime = System.currentTimeMillis();
			if (this.loading)
				return;

			this.loading = true;
			this.footer.setState(2);
			if (this.loadListener != null) {
				this.loadListener.onLoadMore();
			}
		}
	}

	public final void stopRefresh() {
		loading = false;
		footer.hide();
		refreshing = false;
		// Header and state reset run 10 ms later through the two handlers; the state handler is
		// posted only when a load listener is set.
		headerHandler.sendEmptyMessageDelayed(0, 10L);
		if (loadListener != null)
			stateHandler.sendEmptyMessageDelayed(0, 10L);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (lastY == -1.0F)
			lastY = event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = event.getRawY() - lastY;
			lastY = event.getRawY();
			if ((getFirstVisiblePosition() == 0)
					&& ((header.getVisibleHeight() > 0) || (deltaY > 0))) {
				// The drag is damped by 1.8: moving 90 px down adds 50 px to the header.
				header.setVisibleHeight((int) (deltaY / 1.8F) + header
						.getVisibleHeight());
				if ((pullRefreshEnabled) && (!refreshing)) {
					if (header.getVisibleHeight() > headerHeight)
						header.setState(1);
					else
						header.setState(0);
				}
				// Keeps the list scrolled to its top while the header is pulled.
				setSelection(0);
				
				notifyScrolling();
			} else if ((getLastVisiblePosition() == totalItemCount - 1)
					&& (footer.getBottomMargin() <= 0) && (deltaY < 0)) {

			}
			break;
		default:
			// Any other action, such as up or cancel, ends the drag.
			lastY = -1.0F;
			if (getFirstVisiblePosition() == 0) {
				if ((pullRefreshEnabled)
						&& (header.getVisibleHeight() > headerHeight)) {
					refreshing = true;
					header.setState(2);
					if (loadListener != null) {
						XListListener listener = loadListener;
					}
				}

				int headerVisibleHeight = header.getVisibleHeight();
				if (headerVisibleHeight != 0) {
					// A refreshing header at or below headerHeight is left as is; otherwise it
					// slides back in 400 ms to headerHeight while refreshing or to 0, so a
					// refreshing header at 150 with headerHeight 100 moves by -50.
					if ((!refreshing)
							|| (headerVisibleHeight > headerHeight)) {
						
						int target = (refreshing && 
								headerVisibleHeight > headerHeight) ? headerHeight : 0;
						scrollBackTarget = 0;
						
						scroller.startScroll(0, headerVisibleHeight, 0, 
								target - headerVisibleHeight, 400);
						invalidate();
					}

				}
			} else if ((getLastVisiblePosition() == totalItemCount - 1)
					&& (pullLoadEnabled)
					&& (footer.getBottomMargin() > 50)) {
				// Past the list end, a footer bottom margin over 50 px starts a load.
				startLoadMore();
			}
		}

		try {
			return super.onTouchEvent(event);
		} catch (Exception e) {

		}

		return false;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Each frame the scroller's current y becomes the header height, and postInvalidate
			// requests another frame until the scroll ends.
			header.setVisibleHeight(scroller.getCurrY());
			postInvalidate();
			notifyScrolling();
		}
		
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		scrollListener = onScrollListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null)
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);

		if (footer != null) {
			
			// If every item fits on screen there is nothing more to reveal, so the footer is
			// collapsed.
			if (visibleItemCount == totalItemCount)
				footer.hide();
			else if (pullLoadEnabled) {
				
				// E.g. first 10 plus 5 visible reaches a total of 15, so the last item is on
				// screen.
				boolean listEnd = (firstVisibleItem + visibleItemCount >= totalItemCount);
				if(!loading && listEnd) {
					if(footer.isReadyToLoad()) {
						footer.show();
						startLoadMore();
					}
				}
			}
		}
	}

	public final void setLoadListener(XListListener listener) {
		loadListener = listener;
	}
}
