/*
 * Holds the history rows a list shows and pages them in from HistoryRepository.instance, fifteen
 * at a time and newest first. Once registerObserver has added its HistoryObserver to
 * ObserverRegistry, store changes become work posted on the adapter's handler. Every list refresh
 * also goes through that handler, so notifyDataSetChanged runs on the handler's thread. The
 * registry keeps the observer in a static list until unregisterObserver removes it.
 */
package com.qualelio.taoshare.history;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualelio.taoshare.cext.DemoHistoryItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that pages history items out of the history store and keeps them
 * updated through a history listener.
 */
public class HistoryAdapter extends BaseAdapter {

  public final Context context;

  private ViewHolderFactory viewFactory;

  /**
   * Decides where rows added after loading go: true appends them at the end, false puts them
   * first.
   */
  boolean notifyOnAdd;

  protected List items = new ArrayList();

  /**
   * Set while a page is being read, so loadMore does not start a second read.
   */
  boolean loading = false;

  /**
   * Built with Handler's no-argument constructor when the adapter is created, so it is bound to
   * that thread's Looper, and the adapter must be constructed on a thread that has one.
   */
  Handler handler = new AdapterHandler(this);

  private HistoryListener observer = new HistoryObserver(this);

  @Override
  public Object getItem(int position) {

    return this.getItemAt(position);
  }

  public HistoryAdapter(Context context) {
    this(context, false);
  }

  public HistoryAdapter(Context context, boolean notifyOnAdd) {
    this.context = context;
    this.notifyOnAdd = notifyOnAdd;
  }

  public final void setViewFactory(ViewHolderFactory factory) {
    this.viewFactory = factory;
  }

  /**
   * Reads the next older page synchronously on the calling thread, keyed by the last item's id:
   * with items ending at id 40 it asks for at most 15 rows with _id below 40, newest first, and
   * with no items it reads the newest 15. The refresh is posted, not run here.
   */
  public final void loadMore() {
    if (!loading) {
      loading = true;
      List historys = HistoryRepository.instance.query(new HistoryQuery(
          items.size() == 0 ? 0 : ((HistoryItem) items
              .get(items.size() - 1)).getId(), true));
      synchronized (this) {
        items.addAll(historys);
      }
      notifyChanged();
      loading = false;
    }
  }

  public final void clear() {
    synchronized (this) {
      items.clear();
    }
    this.notifyChanged();
  }

  public final void registerObserver() {
    ObserverRegistry.register(observer);
  }

  public void unregisterObserver() {
    ObserverRegistry.unregister(observer);
  }

  protected final void notifyChanged() {
    handler.sendEmptyMessage(0);
  }

  protected final void postItem(long id, boolean notifyOnAdd) {
    // 2 appends the item, 3 puts it first
    handler.obtainMessage(notifyOnAdd ? 2 : 3, id).sendToTarget();
  }

  /**
   * Runs on the handler's thread with the in-memory item whose row the observer was told was
   * removed; the base class does nothing, so the item stays in items unless a subclass drops it.
   */
  protected void onItemAdded(HistoryItem item) {
    // NOP
  }

  @Override
  public int getCount() {
    return items.size();
  }

  public final HistoryItem getItemAt(int position) {
    return (HistoryItem) items.get(position);
  }

  /**
   * Returns the position, not the row's _id, so an item's id changes when a row is inserted above
   * it.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * A view is created only when none is recycled, and it is rebound every time; getView casts
   * whatever createItemView returns to ItemView, so overrides must return views that implement it.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    HistoryItem item = getItemAt(position);
    if (convertView == null) {
      convertView = createItemView(item, convertView);
    }
    ((ItemView) convertView).bind(position, item, this, viewFactory);
    return convertView;
  }

  protected View createItemView(HistoryItem item, View convertView) {
    return new DemoHistoryItemView(context);
  }

}
