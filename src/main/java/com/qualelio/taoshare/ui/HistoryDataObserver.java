/*
 * Forwards every change on the observed data set as an empty message with what 0 to the activity's
 * refreshHandler, so the UI update runs through that handler.
 */
package com.qualelio.taoshare.ui;

import android.database.DataSetObserver;

final class HistoryDataObserver extends DataSetObserver {

  private HistoryActivity activity;

  /**
   * Constructor of <tt>HistoryDataObserver</tt>.
   * 
   * @param activity
   */
  HistoryDataObserver(HistoryActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void onChanged() {
    activity.refreshHandler.sendEmptyMessage(0);
  }

}
