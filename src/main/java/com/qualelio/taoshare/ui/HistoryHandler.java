package com.qualelio.taoshare.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualelio.taoshare.R;

final class HistoryHandler extends Handler {

  private HistoryActivity activity;

  /**
   * Constructor of <tt>HistoryHandler</tt>.
   * 
   * @param activity
   */
  HistoryHandler(HistoryActivity activity) {
    super();
    this.activity = activity;
  }

  /**
   * Subclasses must implement this method to receive messages.
   * 
   * @param msg
   */
  @Override
  public final void handleMessage(Message msg) {
    // Any message ends the loading state. The delete icon shows only when the adapter has rows, and
    // the empty view switches from loading to empty.
    activity.listView.stopLoadMore();
    activity.headerView.setRightVisibility(activity.historyAdapter.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
    activity.emptyView.findViewById(R.id.loading).setVisibility(View.INVISIBLE);
    activity.emptyView.findViewById(R.id.empty).setVisibility(View.VISIBLE);
  }

}
