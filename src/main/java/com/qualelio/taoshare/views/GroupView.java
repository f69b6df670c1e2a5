/*
 * Shows the history list and the SendView below it. The ListView gets an unselectable empty header
 * and a HistoryListAdapter with an ItemRemovalAnimator. While the view is attached,
 * GroupViewObserver watches the adapter. count holds the adapter's item count taken at inflation,
 * and postScrollMessages queues message 0 on GroupScrollHandler several times.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qualelio.taoshare.R;

public class GroupView extends LinearLayout {

    private DataSetObserver observer = new GroupViewObserver(this);

    private SendView sendView;
    ListView list;
    HistoryListAdapter adapter;
    int count;
    Handler handler = new GroupScrollHandler(this);

    // Sends message 0 now and again after 100, 200 and 500 ms.
    static void postScrollMessages(GroupView view) {
        view.handler.sendEmptyMessage(0);
        view.handler.sendEmptyMessageDelayed(0, 100L);
        view.handler.sendEmptyMessageDelayed(0, 200L);
        view.handler.sendEmptyMessageDelayed(0, 500L);
    }

    public GroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.list = (ListView) this.findViewById(R.id.list);
        // Added before setAdapter, because older ListView versions throw when a header is added
        // after an adapter is set; the false argument keeps the header unselectable.
        this.list.addHeaderView(View.inflate(this.getContext(), R.layout.empty_header, null), null, false);
        this.adapter = new HistoryListAdapter(this.getContext(), true);
        this.adapter.setAnimator(new ItemRemovalAnimator(this.list, this.adapter));
        this.list.setAdapter(this.adapter);
        this.count = this.adapter.getCount();
        this.sendView = (SendView) this.findViewById(R.id.send_view);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result data to sendView whatever the request and result codes are.
        this.sendView.sendIntent(data);
    }

    public final boolean dismissPopupIfShowing() {
        // Closes the history item popup if it is showing and reports whether it was.
        return this.adapter.dismissPopupIfShowing();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregisterDataSetObserver and unregisterObserver in onDetachedFromWindow.
        this.adapter.registerDataSetObserver(this.observer);
        this.adapter.registerObserver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.adapter.unregisterDataSetObserver(this.observer);
        this.adapter.unregisterObserver();
    }

}
