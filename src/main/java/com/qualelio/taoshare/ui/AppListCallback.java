/*
 * Converts a result set of app records into SendItem rows for SelectAppActivity, labelling each
 * row by its package name and handing the whole list to addItems in one call.
 */
package com.qualelio.taoshare.ui;

import android.widget.TextView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AppInfo;
import com.qualelio.taoshare.app.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class AppListCallback implements ResultCallback {

  private SelectAppActivity activity;

  /**
   * Constructor of <tt>AppListCallback</tt>.
   * 
   * @param activity
   */
  AppListCallback(SelectAppActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResult(Object group, Object result) {
    Set<AppInfo> apps = (Set<AppInfo>) result;
    List<SendItem> items = new ArrayList<SendItem>();
    // An empty set still reaches addItems below with an empty list; the only extra effect is that
    // the empty view's text changes to the no-app message.
    if (apps.size() == 0) {
      ((TextView) activity.findViewById(R.id.empty)).setText(activity.getResources().getString(R.string.no_app));
    }
    for (AppInfo app : apps) {
      SendItem item = new SendItem();
      item.label = app.packageName;
      item.target = app;
      items.add(item);
    }
    activity.addItems(items);
  }

}
