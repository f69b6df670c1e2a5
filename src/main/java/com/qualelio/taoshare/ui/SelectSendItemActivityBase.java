/*
 * Grid base for choosing send items. A tap toggles an item's checked flag, select all checks or
 * clears every item, and the OK icon returns the checked labels with the subclass's media type. A
 * running selectedCount decides whether OK is enabled, and every change redraws the grid.
 */
package com.qualelio.taoshare.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.qualelio.taoshare.R;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class SelectSendItemActivityBase extends SelectGridActivityBase {
    private boolean allSelected = false;
    private int selectedCount = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getHeaderTitle is called here, so a subclass must have its title ready before it calls
        // super.onCreate.
        headerView.setTitle(getHeaderTitle()).setOnClickListener(this);
        headerView.setRightText(R.string.select_all);
        headerView.showSplitter();
        headerView.setRightIcon(R.drawable.ic_header_ok);
        headerView.setRightEnabled(false);
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        SendItem tag = (SendItem) items.get(position);
        tag.checked = !tag.checked;
        // For example, checking two items brings the count to 2, and unchecking one brings it back
        // to 1.
        selectedCount = selectedCount + (tag.checked ? 1 : -1);
        updateSelectionState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            
            case R.id.txt_right:
                // select all
                allSelected = !allSelected;
                // The toggle ignores single-item taps. After select all on 5 items and unticking
                // one, the next tap still clears every item and sets the count to 0.
                selectedCount = allSelected ? items.size() : 0;
                
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    SendItem item = (SendItem) it.next();
                    item.checked = allSelected;
                }
                updateSelectionState();
                break;
            
            case R.id.img_right:
                ArrayList<String> list = new ArrayList<String>();
                // Labels are collected in grid order.
                for (int i = 0; i < items.size(); i++) {
                    if (((SendItem) items.get(i)).checked) {
                        list.add(((SendItem) items.get(i)).label);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("extra_media_type", getMediaType());
                intent.putStringArrayListExtra("paths", list);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
    
    private void updateSelectionState() {
        // The grid is refreshed so the check marks match the flags.
        headerView.setRightEnabled(selectedCount > 0);
        refreshGrid();
    }
    
    protected abstract String getMediaType();
    
}
