/*
 * Routes taps on a file row's controls to SelectFileActivity's static selection methods, using the
 * row position captured when the listener was built.
 */
package com.qualelio.taoshare.ui;

import android.view.View;

import com.qualelio.taoshare.R;

final class FileItemClickListener implements View.OnClickListener {
    private int position;
    private SelectFileAdapter adapter;
    
    public FileItemClickListener(SelectFileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Tapping the group label selects the item and tapping the selection icon deselects it.
        // The adapter builds fresh listeners on every bind, so the position matches the row a
        // recycled view now shows.
        switch (v.getId()) {
            case R.id.txt_select_group:
                SelectFileActivity.selectItem(adapter.activity, position);
                break;
            
            case R.id.img_selection:
                SelectFileActivity.deselectItem(adapter.activity, position);
                break;
        }
    }
}
