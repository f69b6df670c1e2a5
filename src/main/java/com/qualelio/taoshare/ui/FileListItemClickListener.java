/*
 * Handles taps in SelectFileActivity's file list by reading and writing the activity's fields:
 * currentPath, files, allSelected, pathText and fileAdapter. Tapping a directory enters it by
 * clearing files, reloading them from the new path and notifying the adapter. When rootGiven is
 * true, a plain file opens instead; otherwise taps on files toggle their selection.
 */
package com.qualelio.taoshare.ui;

import android.view.View;
import android.widget.AdapterView;

import com.qualelio.taoshare.app.FileShareManager;

import java.io.File;

final class FileListItemClickListener implements AdapterView.OnItemClickListener {

  private SelectFileActivity activity;

  /**
   * Constructor of <tt>FileListItemClickListener</tt>.
   * 
   * @param activity
   */
  FileListItemClickListener(SelectFileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // In this mode taps never select: directories are entered and files are opened, and
    // currentPath is set to the tapped item's path even when it is a file.
    if (activity.rootGiven) {
      activity.currentPath = activity.files.get(position).getPath();
      if (activity.files.get(position).getDirectory()) {
        activity.pathText.setText(activity.currentPath);
        activity.allSelected = false;
        activity.files.clear();
        File file = new File(activity.currentPath);
        activity.loadFiles(file);
        activity.fileAdapter.notifyDataSetChanged();
      } else {
        FileShareManager.openFile(activity.activity, new File(activity.currentPath));
      }
    } else {
      boolean selected = activity.files.get(position).selected;
      if (activity.files.get(position).getDirectory()) {
        // A selected directory is deselected on tap rather than entered; only an unselected
        // directory is opened.
        if (selected) {
          SelectFileActivity.deselectItem(activity, position);
        } else {
          activity.currentPath = activity.files.get(position).getPath();
          activity.pathText.setText(activity.currentPath);
          activity.allSelected = false;
          activity.files.clear();
          File file = new File(activity.currentPath);
          activity.loadFiles(file);
          activity.fileAdapter.notifyDataSetChanged();
        }
      } else {
        if (selected) {
          SelectFileActivity.deselectItem(activity, position);
        } else {
          SelectFileActivity.selectItem(activity, position);
        }
      }
    }
  }

}
