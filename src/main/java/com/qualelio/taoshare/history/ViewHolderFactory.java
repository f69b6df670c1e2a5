/*
 * Builds a holder object from a row's view and item for ItemView.bind.
 */
package com.qualelio.taoshare.history;

import android.view.View;

public abstract interface ViewHolderFactory
{
  public abstract Object create(View view, HistoryItem item);
}
