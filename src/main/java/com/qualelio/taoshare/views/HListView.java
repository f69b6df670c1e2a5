package com.qualelio.taoshare.views;

import android.content.Context;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * List bound to a HistoryListAdapter with load-more enabled and pull-to-refresh disabled. It acts as
 * its own listener.
 */
public class HListView extends XListView implements XListListener {

    private HistoryListAdapter adapter;

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void bind(HistoryListAdapter adapter) {
        this.adapter = adapter;
        this.setAdapter(this.adapter);
        this.setPullRefreshEnable(false);
        this.setPullLoadEnable(true);
        this.setLoadListener(this);
        // The refresh label shows the bind time as MM-dd HH:mm in the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", this.getResources().getConfiguration().locale);
        this.setRefreshTime(sdf.format(new Date()));
        this.adapter.loadMore();
    }

    @Override
    public final void onLoadMore() {
        // Each load-more request loads the next page of the adapter.
        this.adapter.loadMore();
    }

}
