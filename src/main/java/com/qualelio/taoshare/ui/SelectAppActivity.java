/*
 * Lets the user pick installed apps from a four-column grid. The base class builds the grid;
 * onCreate then asks LocalAppManager to load the app list, with results going to an
 * AppListCallback bound to this activity. Each cell is a SelectAppItemView bound to a SendItem,
 * and the media type reported is "app".
 */
package com.qualelio.taoshare.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.LocalAppManager;
import com.qualelio.taoshare.app.ResultCallback;
import com.qualelio.taoshare.views.SelectAppItemView;

public class SelectAppActivity extends SelectSendItemActivityBase {
    
    private ResultCallback appsListener = new AppListCallback(this);

    @Override
    protected final View getItemView(int position, Object item, View convertView, ViewGroup parent) {
        SendItem app = (SendItem) item;
        View itemView = convertView;
        if (itemView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            itemView = inflater.inflate(R.layout.select_app_item, null);
        }
        SelectAppItemView appItemView = (SelectAppItemView) itemView;
        appItemView.bindItem(app);
        return itemView;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the grid, adapter and item list exist before loading
        // starts.
        LocalAppManager.getInstance().loadAppList(appsListener);
    }
    
    @Override
    protected final String getHeaderTitle() {
        return getString(R.string.title_select_app);
    }

    @Override
    protected final String getMediaType() {
        return "app";
    }

    @Override
    protected final int getColumnCount() {
        return 4;
    }
}
