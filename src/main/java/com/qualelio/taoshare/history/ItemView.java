/*
 * Binds one history item into a row view; HistoryAdapter.getView calls it for every row.
 */
package com.qualelio.taoshare.history;

public abstract interface ItemView
{
  public abstract void bind(int position, HistoryItem item, HistoryAdapter adapter, ViewHolderFactory factory);
}
