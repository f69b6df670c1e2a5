/*
 * Shows adapter items as a horizontally scrolling row of child views, tracked by a pixel offset
 * (currentX) and the adapter positions of the first and last attached children. Touches feed a
 * GestureDetector and a touch listener, and startFling arms the Scroller. Every scroll step runs
 * through onLayout: it picks a target offset (from saved state, the running fling or a pending
 * target), clamps it to [0, maxX], recycles children that left the view, fills gaps from the
 * adapter and places the children. While the Scroller still runs, onLayout posts animationRunnable
 * for the next frame. Detached children go into one reuse queue per adapter view type.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Implements a horizontal list view.
 */
public class HorizontalListView extends AdapterView {
	/**
	 * Bundle keys: onSaveInstanceState stores the parent's state and currentX under them, and
	 * onRestoreInstanceState reads both back.
	 */
	private static final String BUNDLE_ID_PARENT_STATE = "BUNDLE_ID_PARENT_STATE";
	private static final String BUNDLE_ID_CURRENT_X = "BUNDLE_ID_CURRENT_X";

	/**
	 * Offset the next onLayout scrolls to. It is set by a restore, a running fling or a data
	 * change, and clamped to [0, maxX] before use.
	 */
	protected int targetX;
	/**
	 * When true, the next onLayout drops every child and rebuilds the row at the old currentX,
	 * then clears the flag.
	 */
	boolean dataChanged = false;

	/* implementation specific fields */
	protected ListAdapter listAdapter;

	/* book keeping fields */
	int firstVisiblePosition;
	/**
	 * Adapter position of the last attached child, or -1 when there are none.
	 */
	private int lastVisiblePosition;

	/* offset of the first view in the list (from the left of the parent) */
	private int leftOffset;

	/*
	 * current horizontal offset (pixels of the view scrolled off to the left
	 * (positive) or the right (negative)
	 */
	int currentX; // relative to left of the view
	/**
	 * Largest allowed currentX. It stays Integer.MAX_VALUE until the adapter's last item has been
	 * laid out, so scrolling right is unbounded until then.
	 */
	int maxX = Integer.MAX_VALUE;

	/**
	 * Only stored here; getSelectedView maps it to a child when that position is attached.
	 */
	private int selectedPosition;
	/**
	 * The parent's height spec, saved in onMeasure; addAndMeasureChild derives each child's height
	 * spec from it.
	 */
	private int heightSpec;
	
	/* registered click listener */
	View.OnClickListener clickListener;

	/**
	 * One LinkedList queue per adapter view type, indexed by getItemViewType and rebuilt by
	 * setListAdapter.
	 */
	private List recycleBins = new ArrayList();

	private int dragDistance = 0;

	/* scroller used for animation and fling scrolling */
	Scroller scroller = new Scroller(this.getContext());
	
	/**
	 * Returns the list adapter
	 */
	@Override
	public Adapter getAdapter() {
		return listAdapter;
	}

	/**
	 * The cast means an adapter that is not a ListAdapter throws ClassCastException.
	 */
	@Override
	public void setAdapter(Adapter adapter) {
		setListAdapter((ListAdapter) adapter);
	}

	/**
	 * Receives the gestures that gestureDetector recognises on this view.
	 */
	private final HorizontalGestureListener gestureListener = new HorizontalGestureListener(this);
	/* used to detect various user events such as flinging and scrolling */
	GestureDetector gestureDetector;

	boolean layoutPending = false;
	private Rect childRect = new Rect(); // temp storage for checking view
											// rectangles

	private DataSetObserver dataSetObserver = new HorizontalDataObserver(this);
	/* drawing management */
	private Runnable animationRunnable = new HorizontalLayoutRunnable(this);

	/* handle scrolling to the left */
	EdgeEffectCompat leftEdgeEffect;
	/* handle scrolling to the right */
	EdgeEffectCompat rightEdgeEffect;
	/* child currently shown as pressed */
	private View pressedView = null;

	/**
	 * Set on each touch down: true if a fling was running. In that case the down only stops the
	 * fling and no child is shown as pressed.
	 */
	boolean wasFlinging;
	/**
	 * The last value passed to an ancestor, so repeated calls with the same value skip the walk up
	 * the tree.
	 */
	private boolean parentDisallowsIntercept = false;
	/* keep track of targeted x during a restore operation */
	private Integer restoredX = null;

	/**
	 * Constructor
	 */
	public HorizontalListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	    leftEdgeEffect = new EdgeEffectCompat(context);
	    rightEdgeEffect = new EdgeEffectCompat(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		// Touch events reach the view through this listener.
		setOnTouchListener(new HorizontalTouchListener(this));
		// Starts with no visible positions (-1) and an unbounded maxX.
		reset();
		// ViewGroups skip onDraw by default; this turns drawing back on.
		setWillNotDraw(false);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// setFriction exists from API 11 on, hence the version check. A friction this low lets
			// flings travel farther than the platform default.
			scroller.setFriction(0.009f);
		}
	}

	/**
	 * On touch, we probably want to tell the parent ListView not to intercept
	 * our touch events.
	 */
	void setParentInterceptDisallowed(final boolean disallow) {
		// Acts only when the value changes. It walks up to the nearest ListView or ScrollView
		// ancestor, forwards the request and stops there. If no such ancestor exists, the flag
		// stays unchanged and the next call walks again.
		if (parentDisallowsIntercept != disallow) {
			View view = this;
			while (view.getParent() instanceof View) {
				if (view.getParent() instanceof ListView || view.getParent() instanceof ScrollView) {
					view.getParent().requestDisallowInterceptTouchEvent(disallow);
					parentDisallowsIntercept = disallow;
					return;
				}
				view = (View) view.getParent();
			}
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(BUNDLE_ID_PARENT_STATE, super.onSaveInstanceState());
		bundle.putInt(BUNDLE_ID_CURRENT_X, currentX);
		return bundle;
	}

	@Override
	public void onRestoreInstanceState(final Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// The saved offset is held until the next onLayout, which applies it as targetX once,
			// rather than scrolling here.
			restoredX = bundle.getInt(BUNDLE_ID_CURRENT_X);
			super.onRestoreInstanceState(bundle.getParcelable(BUNDLE_ID_PARENT_STATE));
		}
	}

	/**
	 * -1 marks an empty row. The first child that onLayout adds sets firstVisiblePosition to its
	 * own position.
	 */
	private void reset() {
		firstVisiblePosition = -1;
		lastVisiblePosition = -1;
		leftOffset = 0;
		currentX = 0;
		targetX = 0;
		maxX = Integer.MAX_VALUE;
		setScrollState(ScrollState.SCROLL_STATE_IDLE);
	}

	/**
	 * Clears all layout state and children without per-view invalidation. The requested layout
	 * then refills the row from position 0.
	 */
	final void clearAndRelayout() {
		reset();

		// for good measure, let's clear each view
		removeAllViewsInLayout();

		requestLayout();
	}

	@Override
	public void setSelection(final int position) {
		selectedPosition = position;
	}

	@Override
	public View getSelectedView() {
		// Maps an adapter position to a child index by subtracting firstVisiblePosition. For
		// example, first 3 and selected 5 give child 2. Positions outside the attached range yield
		// null.
		if (selectedPosition >= firstVisiblePosition && selectedPosition <= lastVisiblePosition) {
			return getChildAt(selectedPosition - firstVisiblePosition);
		} else {
			return null;
		}
	}

	/**
	 * The observer moves from the old adapter to the new one. A null adapter leaves no recycle
	 * bins, and onLayout then returns early.
	 */
	public final void setListAdapter(final ListAdapter adapter) {
		/* detach old observer */
		if (listAdapter != null) {
			listAdapter.unregisterDataSetObserver(dataSetObserver);
		}

		/* associate the current list to the new adapter */
		listAdapter = adapter;
		if (adapter != null) {
			layoutPending = false;
			listAdapter.registerDataSetObserver(dataSetObserver);
		}

		/* initialize recycle bins for each view type */
		int viewTypeCount = (adapter != null) ? adapter.getViewTypeCount() : 0;
		// The bins are rebuilt so that views made by a previous adapter are never handed to the
		// new one.
		recycleBins.clear();
		for (int i = 0; i < viewTypeCount; ++i) {
			recycleBins.add(new LinkedList<View>());
		}

		/* reset views */
		clearAndRelayout();
	}

	/**
	 * Returns the oldest queued view of the position's type, or null so that the adapter inflates
	 * a new one. Types outside [0, bin count), such as the ignore type -1, never get recycled
	 * views.
	 */
	private View getScrapView(final int position) {
		int type = listAdapter.getItemViewType(position);
		if (hasRecycleBin(type)) {
			return (View) ((Queue) recycleBins.get(type)).poll();
		} else {
			return null;
		}
	}

	/**
	 * The type comes from the position, so callers must pass the position the view was showing
	 * when it was detached.
	 */
	private void recycleView(final int position, final View view) {
		int type = listAdapter.getItemViewType(position);

		/*
		 * only push to recycle bin if there is a matching recycle bin for the
		 * view type
		 */
		if (hasRecycleBin(type)) {
			((Queue) recycleBins.get(type)).offer(view);
		}
	}

	private boolean hasRecycleBin(final int type) {
		return type >= 0 && type < recycleBins.size();
	}

	/**
	 * viewPos -1 appends the child and 0 prepends it. The height spec combines the saved parent
	 * spec, the vertical padding and the child's height parameter. The width is EXACTLY only for a
	 * positive width parameter; otherwise it is UNSPECIFIED, so wrap_content and match_parent both
	 * let the child pick its own width.
	 */
	private void addAndMeasureChild(final View child, final int viewPos) {
		// assign necessary layout parameters to views on the way...
		addViewInLayout(child, viewPos, ensureLayoutParams(child), true);
		// addViewInLayout has already attached these params to the child, so this call returns the
		// same object.
		ViewGroup.LayoutParams layoutParams = ensureLayoutParams(child);
		int heightSpec = ViewGroup.getChildMeasureSpec(this.heightSpec, getPaddingTop() + getPaddingBottom(),
				layoutParams.height);
		int widthSpec = layoutParams.width > 0 ? MeasureSpec.makeMeasureSpec(layoutParams.width,
				MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	/**
	 * Supplies wrap_content width and match_parent height when the child has no params. The params
	 * are not set on the child here.
	 */
	private static ViewGroup.LayoutParams ensureLayoutParams(final View child) {
		ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}

		return layoutParams;
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right,
			final int bottom) {
		// Set when this pass changes maxX; a second layout pass then re-clamps against the new
		// bound.
		boolean resolveBounds = false;
		super.onLayout(changed, left, top, right, bottom);

		if (listAdapter == null) {
			return;
		}

		invalidate();

		// Rebuilds from scratch but keeps the position: reset zeroes currentX while targetX keeps
		// the old offset. With an old offset of 300 and a width of 600, delta is -300, the
		// right-hand fill adds items from position 0 until 900 px are covered, and layout starts
		// them at -300.
		if (dataChanged) {
			int oldCurrentX = currentX;
			reset();
			removeAllViewsInLayout();
			targetX = oldCurrentX;
			dataChanged = false;
		}
		if (restoredX != null) {
			targetX = restoredX;
			restoredX = null;
		}
		// Advances a running fling; its current position becomes the target for this pass.
		if (scroller.computeScrollOffset()) {
			targetX = scroller.getCurrX();
		}
		// Past either end the target is clamped, the edge effect absorbs the scroll velocity
		// (unless it is already animating) and the fling stops. For example, a target of -40
		// becomes 0.
		if (targetX < 0) {
			targetX = 0;
			if (leftEdgeEffect.isFinished()) {
				leftEdgeEffect.onAbsorb((int) getScrollVelocity());
			}
			scroller.forceFinished(true);
			setScrollState(ScrollState.SCROLL_STATE_IDLE);
		} else if (targetX > maxX) {
			targetX = maxX;
			if (rightEdgeEffect.isFinished()) {
				rightEdgeEffect.onAbsorb((int) getScrollVelocity());
			}
			scroller.forceFinished(true);
			setScrollState(ScrollState.SCROLL_STATE_IDLE);
		}
		// Pixels to shift every child by. Scrolling 20 px further (target = current + 20) gives
		// -20, which moves the children left.
		int delta = currentX - targetX;
        
        /* remove all views that are not visible */		
		for (View child = getChildAt(0); child != null; child = getChildAt(0)) {
			if (delta + child.getRight() <= 0) {
				leftOffset += child.getMeasuredWidth();
				recycleView(firstVisiblePosition, child);
				removeViewInLayout(child);
				firstVisiblePosition++;
			} else {
				break;
			}
		}

		/*
		 * remove invisible views from the right of the list if there is empty
		 * space to the right of the parent
		 */
		for (View child = getLastChild(); child != null; child = getLastChild()) {
			if (delta + child.getLeft() >= getWidth()) {
				recycleView(lastVisiblePosition, child);
				removeViewInLayout(child);
				lastVisiblePosition--;
			} else {
				break;
			}
		}
        
        /* fill empty space from the right */
		View lastChild;
		lastChild = getLastChild();
		// Without children, the fill starts from edge 0.
		int rightEdge = (lastChild != null) ? lastChild.getRight() : 0;
		// Appends items until the shifted right edge reaches the width or the adapter runs out.
		// New children are not laid out yet, so their measured widths accumulate in rightEdge.
		while (delta + rightEdge < getWidth() && lastVisiblePosition + 1 < listAdapter.getCount()) {
			lastVisiblePosition++;

			// keep track of first visible position as well...
			if (firstVisiblePosition < 0) {
				// The first child added to an empty row also becomes the first visible position.
				firstVisiblePosition = lastVisiblePosition;
			}

			// add view to the right (and link <-->)
			View newView = listAdapter.getView(lastVisiblePosition, getScrapView(lastVisiblePosition), this);
			addAndMeasureChild(newView, -1);

			// prepare to continue to link out...
			rightEdge += newView.getMeasuredWidth();
		}

		/*
		 * fill empty space from the left and move out offset if parent not
		 * complety full
		 */
		View firstChild = getChildAt(0);
		int leftChild = (firstChild != null) ? firstChild.getLeft() : 0;
		// Prepends items while the shifted left edge is still inside the view and earlier
		// positions remain. leftOffset drops by each width so that it stays the unshifted left of
		// the first child.
		while (delta + leftChild > 0 && firstVisiblePosition > 0) {
			firstVisiblePosition--;
			View newView = listAdapter.getView(firstVisiblePosition,
					getScrapView(firstVisiblePosition), this);
			addAndMeasureChild(newView, 0);
			leftChild -= newView.getMeasuredWidth();
			leftOffset -= newView.getMeasuredWidth();
		}

		/* layout children one by one */
		int childCount = getChildCount();
		if (childCount > 0) {
			// The shift is applied once, here. Each child is then placed after the previous one,
			// offset by the left padding, using its measured size.
			leftOffset += delta;
			int curLeft = leftOffset;
			for (int index = 0; index < childCount; ++index) {
				View child = getChildAt(index);

				/*
				 * layout the child at the calculated offset (using the
				 * measurements performed in the measure step)
				 */
				int childLeft = curLeft + getPaddingLeft();
				int childTop = getPaddingTop();

				/*
				 * layout each child separately using its measured width and
				 * height
				 */
				child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop
						+ child.getMeasuredHeight());

				// advance offset for the next child
				curLeft += child.getMeasuredWidth();
			}
		}
		// From here on, the scroll has reached the target.
		currentX = targetX;

		// update iff the adapter is on the last view...
		if (isLastPosition(lastVisiblePosition)) {
			View rightmostChild = getLastChild();
			if (rightmostChild != null) {
				int oldMaxX = maxX;
				maxX = rightmostChild.getRight() - getPaddingLeft() + currentX - getContentWidth();
				if (maxX < 0) {
					maxX = 0;
				}
				resolveBounds = (maxX != oldMaxX);
			}
		}

		// A changed bound reruns the layout so that targetX is re-clamped. A finished scroller
		// ends a fling as idle. Otherwise animationRunnable is posted for the next animation frame
		// to keep the fling going.
		if (resolveBounds) {
			onLayout(changed, left, top, right, bottom);
		} else if (scroller.isFinished()) {
			if (scrollState == ScrollState.SCROLL_STATE_FLING) {
				setScrollState(ScrollState.SCROLL_STATE_IDLE);
			}
			return;
		} else {
			postOnAnimation(animationRunnable);
		}
	}

	@Override
	protected float getLeftFadingEdgeStrength() {
		// Ramps linearly over the fade length: a fade length of 20 with currentX 5 gives 0.25, and
		// 0 at the left end.
		int fadeLength = getHorizontalFadingEdgeLength();
		if (currentX == 0) {
			return 0.0f;
		}
		if (currentX < fadeLength) {
			return (float) currentX / fadeLength;
		}
		return 1.0f;
	}

	@Override
	protected float getRightFadingEdgeStrength() {
		// Mirrors the left edge using the distance to maxX. While maxX is unbounded, the strength
		// is 1.
		int fadeLength = getHorizontalFadingEdgeLength();
		if (currentX == maxX) {
			return 0.0f;
		}
		if (maxX - currentX < fadeLength) {
			return (float) (maxX - currentX) / fadeLength;
		}
		return 1.0f;
	}

	private float getScrollVelocity() {
		// getCurrVelocity exists from API 14 on; below that a fixed 30 is handed to onAbsorb.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {			
			return scroller.getCurrVelocity();
		}
		return 30;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		heightSpec = heightMeasureSpec;
	}

	/**
	 * Returns null when there are no children, because getChildAt(-1) yields null.
	 */
	private View getLastChild() {
		return getChildAt(getChildCount() - 1);
	}

	/**
	 * Returns the index of the first child whose hit rect (in this view's coordinates) contains
	 * the point, or -1. It reuses childRect as scratch storage.
	 */
	int getChildIndexAt(final int x, final int y) {
		int childCount = getChildCount();
		int index = -1;
		for (int viewIdx = 0; viewIdx < childCount; ++viewIdx) {
			View child = getChildAt(viewIdx);
			child.getHitRect(childRect);
			if (childRect.contains(x, y)) {
				index = viewIdx;
				break;
			}
		}
		return index;
	}

	private boolean isLastPosition(final int i) {
		int count = listAdapter.getCount();
		return i == count - 1;
	}

	private int getContentHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	final int getContentWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	public int getFirstVisiblePosition() {
		return firstVisiblePosition;
	}

	@Override
	public int getLastVisiblePosition() {
		return lastVisiblePosition;
	}

	/* background management */
	private Drawable backgroundDrawable = null;

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		int childCount = getChildCount();
		childRect.top = getPaddingTop();
		childRect.bottom = childRect.top + getContentHeight();
		for (int i = 0; i < childCount; ++i) {
			if (i == childCount - 1 && isLastPosition(lastVisiblePosition)) {
				continue;
			}

			View child = getChildAt(i);
			childRect.left = child.getRight();
			childRect.right = child.getRight();
			if (childRect.left < getPaddingLeft()) {
				childRect.left = getPaddingLeft();
			}
			if (childRect.right > getWidth() - getPaddingRight()) {
				childRect.right = getWidth() - getPaddingRight();
			}

			// handle children that are too far to the left (last view with
			// stretch
			// behavior)
			if (i == 0 && child.getLeft() > getPaddingLeft()) {
				childRect.left = getPaddingLeft();
				childRect.right = child.getLeft();
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The edge glows are drawn after the children so they appear on top. At most one is drawn
		// per frame, and only while canScroll holds.
		super.dispatchDraw(canvas);
		if (leftEdgeEffect != null && !leftEdgeEffect.isFinished() && canScroll()) {
			final int restoreCount = canvas.save();
			final int height = getHeight();

			// The rotation and translation put the glow's top edge along the left side; the size
			// is given as (height, width) because of the rotation. A draw that returns true asks
			// for another frame.
			canvas.rotate(-90, 0, 0);
			canvas.translate(-height + getPaddingBottom(), 0);
			leftEdgeEffect.setSize(getContentHeight(), getContentWidth());
			if (leftEdgeEffect.draw(canvas)) {
				invalidate();
			}
			canvas.restoreToCount(restoreCount);
		} else if (rightEdgeEffect != null && !rightEdgeEffect.isFinished() && canScroll()) {
			final int restoreCount = canvas.save();
			final int width = getWidth();

			// Mirrors the left case for the right side, rotating the other way.
			canvas.rotate(90, 0, 0);
			canvas.translate(getPaddingTop(), -width);
			rightEdgeEffect.setSize(getContentHeight(), getContentWidth());
			if (rightEdgeEffect.draw(canvas)) {
				invalidate();
			}
			canvas.restoreToCount(restoreCount);
		}	
	}

	/**
	 * The empty override stops ViewGroup from passing this view's pressed state to every child;
	 * only pressedView is pressed, individually.
	 */
	@Override
	protected void dispatchSetPressed(boolean pressed) {
		
	}

	protected final boolean startFling(final float velocityX) {
		// Swiping left gives a negative velocityX, so the negation makes the offset grow. The
		// fling is bounded to [0, maxX], and requestLayout starts the onLayout loop that consumes
		// it.
		scroller.fling(targetX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		setScrollState(ScrollState.SCROLL_STATE_FLING);
		requestLayout();
		return true;
	}

	protected final boolean handleTouchDown(final MotionEvent ev) {
		// A down during a fling only stops the fling. Only a down on a resting row presses the
		// child under the finger.
		wasFlinging = !scroller.isFinished();
		scroller.forceFinished(true);
		setScrollState(ScrollState.SCROLL_STATE_IDLE);
		clearPressedView();

		// find the child that was pressed
		if (!wasFlinging) {
			int childIdx = getChildIndexAt((int) ev.getX(), (int) ev.getY());
			if (childIdx >= 0) {
				pressedView = getChildAt(childIdx);
				if (pressedView != null) {
					pressedView.setPressed(true);	
					refreshDrawableState();
				}
			}
		}

		return true;
	}

	/**
	 * Unpresses the child, if any, and forgets it.
	 */
	final void clearPressedView() {
		if (pressedView != null) {
			pressedView.setPressed(false);
			refreshDrawableState();
			pressedView = null;
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {	
		// An up turns the state idle only when no fling is running, so a fling begun by the
		// gesture keeps its state. Up and cancel both return intercept control to the ancestor and
		// release the edge glows.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (scroller == null || scroller.isFinished()) {
				setScrollState(ScrollState.SCROLL_STATE_IDLE);
			}

			setParentInterceptDisallowed(false);
			releaseEdgeEffects();
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			clearPressedView();
			releaseEdgeEffects();
			setParentInterceptDisallowed(false);
		}

		return super.onTouchEvent(event);
	}

	/* pulls the edge effect on the side the user drags past, releasing the other one */
	void pullEdgeEffects(final int dx) {
		// Pulls happen only while no fling runs, and only when the new offset would leave [0,
		// maxX]. The pull is |dx| as a fraction of the content width: dx -30 at width 600 pulls
		// 0.05.
		if (leftEdgeEffect != null && rightEdgeEffect != null) {
			int newX = currentX + dx;
			if (scroller == null || scroller.isFinished()) {
				if (newX < 0) {
					int overscroll = Math.abs(dx);
					leftEdgeEffect.onPull((float) overscroll / getContentWidth());
					if (!rightEdgeEffect.isFinished()) {
						rightEdgeEffect.onRelease();
					}
				} else if (newX > maxX) {
					int overscroll = Math.abs(dx);
					rightEdgeEffect.onPull((float) overscroll / getContentWidth());
					if (!leftEdgeEffect.isFinished()) {
						leftEdgeEffect.onRelease();
					}
				}
			}
		}
	}

	private void releaseEdgeEffects() {
		if (leftEdgeEffect != null) {
			leftEdgeEffect.onRelease();
		}
		if (rightEdgeEffect != null) {
			rightEdgeEffect.onRelease();
		}
	}

	/**
	 * The listener is kept in clickListener and not passed to View, so View's own click handling
	 * never calls it.
	 */
	@Override
	public void setOnClickListener(final View.OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * In this code it is only written and compared; nothing here exposes it.
	 */
	private ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;

	private void setScrollState(final ScrollState state) {
		scrollState = state;
	}

	/**
	 * True only with a non-empty adapter whose content is wider than the view (maxX > 0).
	 */
	private boolean canScroll() {
		return listAdapter != null && !listAdapter.isEmpty() && maxX > 0;
	}
}
