/*
 * ArrayAdapter that hands the view for every row to SelectGridActivityBase.getItemView, passing
 * the position, the item and any recycled view.
 */
package com.qualelio.taoshare.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

final class SelectGridAdapter extends ArrayAdapter {
    private SelectGridActivityBase activity;
    
    public SelectGridAdapter(SelectGridActivityBase activity, Context context, List list) {
        // The resource ids of 0 are never used for inflation, because getView is overridden.
        super(context, 0, 0, list);
        this.activity = activity;
    }
    
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        return activity.getItemView(position, getItem(position), view, parent);  
    }
}
