/*
 * Template for pickers that show items in a grid. onCreate lays out the grid using the subclass's
 * column count (default 3), its title and an empty view, then creates the item list and a
 * SelectGridAdapter bound to this activity. Subclasses supply cells through getItemView and append
 * loaded results through addItems. onClick and onItemClick do nothing here, so subclasses override
 * them.
 */
package com.qualelio.taoshare.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.views.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for activities that pick items from a grid
 * 
 */
public abstract class SelectGridActivityBase extends BaseActivity
                implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView gridView;
    protected List items;
    private SelectGridAdapter adapter;
    
    protected HeaderView headerView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_grid);
        
        gridView = (GridView) findViewById(R.id.grid);
        // getColumnCount is called during super.onCreate, before the subclass's onCreate body
        // runs, so an override must not depend on fields set there.
        gridView.setNumColumns(getColumnCount());
        gridView.setEmptyView(findViewById(R.id.empty));
        
        headerView = (HeaderView) findViewById(R.id.header_view);
        // getHeaderTitle is likewise called before the subclass's onCreate body.
        headerView.setTitle(getHeaderTitle()).setOnClickListener(this);
        
        items = new ArrayList();
        // The adapter is given this same list, so addItems changes show after a notify.
        adapter = new SelectGridAdapter(this, this, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
    
    protected abstract String getHeaderTitle();
    
    protected int getColumnCount() {
        return 3;
    }
    
    protected abstract View getItemView(int position, Object item, View convertView, ViewGroup parent);
    
    /**
     * Appends and redraws at once.
     */
    protected final void addItems(List addedItems) {
    	items.addAll(addedItems);
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Redraws the cells without changing the list, for changes made inside existing items.
     */
    protected final void refreshGrid() {
        adapter.notifyDataSetChanged();
    }
}
