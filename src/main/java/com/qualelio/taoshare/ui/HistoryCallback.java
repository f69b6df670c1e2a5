package com.qualelio.taoshare.ui;

import com.qualelio.taoshare.history.HistoryRepository;
import com.qualelio.taoshare.loader.AsyncCallback;

/**
 * Empties the history repository in runTask, then clears the adapter in onSuccess so the list
 * shows the cleared state.
 */
final class HistoryCallback extends AsyncCallback {

  private HistoryActivity activity;

  /**
   * Constructor of <tt>HistoryCallback</tt>.
   * 
   * @param activity
   */
  HistoryCallback(HistoryActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final boolean runTask() {
    HistoryRepository.instance.clear();
    return true;
  }

  @Override
  public final void onSuccess() {
    activity.historyAdapter.clear();
  }

}
