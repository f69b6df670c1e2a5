/*
 * Browses the file system and returns the chosen file paths. Without an "extra_root" extra it
 * starts in external storage, can climb to "/", and shows select-all and the OK icon. With the
 * extra it starts at that root and cannot climb above it. loadFiles rebuilds the list for one
 * directory and marks entries already chosen. selectItem and deselectItem keep the count, the path
 * list, the item flags and the OK state in step. OK returns the paths under "paths" with
 * RESULT_OK.
 */
package com.qualelio.taoshare.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.views.HeaderView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectFileActivity extends BaseActivity implements View.OnClickListener {
    private ListView fileList;
    /**
     * Items of the directory currently shown; replaced on each load.
     */
    List<FileItem> files;
    SelectFileAdapter fileAdapter;
    /**
     * The directory currently shown
     */
    String currentPath;
    private static Comparator fileComparator = new FileItemComparator();
    /**
     * Chosen paths from every directory visited, so items stay marked when their directory is
     * shown again.
     */
    ArrayList selectedPaths;
    HeaderView headerView;
    TextView pathText;
    /**
     * Applies to the current directory only and is reset when moving up.
     */
    boolean allSelected = false;
    /**
     * Changed together with selectedPaths, and drives whether OK is enabled.
     */
    int selectedCount = 0;
    private String rootPath;
    boolean rootGiven = false;
    Activity activity;
    private AdapterView.OnItemClickListener itemClickListener = new FileListItemClickListener(this);

    /**
     * Static so that objects holding the activity can update selection; each call moves one item
     * and refreshes the header and the list.
     */
    static void deselectItem(SelectFileActivity activity, int position) {
        activity.selectedCount--;
        // remove takes the path as an object and drops its first match.
        activity.selectedPaths.remove(activity.files.get(position).getPath());
        activity.files.get(position).setSelected(false);
        activity.headerView.setRightEnabled(activity.selectedCount > 0);
        activity.fileAdapter.notifyDataSetChanged();
    }

    static void selectItem(SelectFileActivity activity, int position) {
        activity.selectedCount++;
        activity.selectedPaths.add(activity.files.get(position).getPath());
        activity.files.get(position).setSelected(true);
        activity.headerView.setRightEnabled(activity.selectedCount > 0);
        activity.fileAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_file);
        this.activity = this;
        rootPath = getIntent().getStringExtra("extra_root");
        if (TextUtils.isEmpty(rootPath)) {
            currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // With no root given, Back can climb from external storage, e.g. /storage/emulated/0
            // to /storage/emulated and onward to "/".
            rootPath = "/";
            rootGiven = false;
        } else {
            currentPath = rootPath;
            rootGiven = true;
        }
        selectedPaths = new ArrayList();
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.setTitle(R.string.title_select_file).setOnClickListener(this);
        // With a root given, no select-all text or OK icon is set.
        if(!rootGiven){
        	headerView.setRightText(R.string.select_all);
        	headerView.showSplitter();
            headerView.setRightIcon(R.drawable.ic_header_ok);
        }
        headerView.setRightEnabled(false);
        
        fileList = (ListView) findViewById(R.id.list_view_file);
        
        // files is filled before the adapter is created.
        loadFiles(new File(currentPath));
        
        fileAdapter = new SelectFileAdapter(this);
        fileList.setAdapter(fileAdapter);
        fileList.setOnItemClickListener(itemClickListener);
        
        findViewById(R.id.back_img).setOnClickListener(this);
        pathText = (TextView) findViewById(R.id.path_txt);
        pathText.setText(currentPath);
    }
    
    /**
     * @param f path
     */
    final void loadFiles(File f) {
        files = new ArrayList();
        // listFiles returns null for a non-directory or an unreadable one; files then stays empty.
        File[] fs = f.listFiles();
        if (fs != null) {
            for (int i = 0; i < fs.length; i++) {
                FileItem fileItem = new FileItem(this);
                fileItem.setDirectory(fs[i].isDirectory());
                fileItem.setName(fs[i].getName());
                fileItem.setPath(fs[i].getAbsolutePath());
                // Marks the flag only; selectedCount is not changed, since the path was counted
                // when first chosen.
                if (selectedPaths.contains(fs[i].getAbsolutePath())) {
                    fileItem.setSelected(true);
                }
                files.add(fileItem);
            }
            Collections.sort(files, fileComparator);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                activity.finish();
                break;
            case R.id.img_right:
                Intent intent = new Intent();
                // Sends every path chosen across all directories visited.
                intent.putStringArrayListExtra("paths", selectedPaths);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.txt_right:
                // Select-all toggles only the current directory's items. The count changes by the
                // items whose selection changes.
                allSelected=!allSelected;
                for (int i = 0; i < files.size(); i++) {
                    // Example: 5 items with 2 already chosen, then select-all: 3 are added and the
                    // count rises by 3.
                    if (files.get(i).selected == allSelected) {
                        continue; // already so, e.g. picked alone before select-all
                    }
                    if (allSelected) {
                        selectedCount++;
                        selectedPaths.add(files.get(i).getPath());
                    } else {
                        selectedCount--;
                        selectedPaths.remove(files.get(i).getPath());
                    }
                    files.get(i).setSelected(allSelected);
                }
                headerView.setRightEnabled(selectedCount > 0);
                fileAdapter.notifyDataSetChanged();
                break;

            case R.id.back_img:
                
            
            // go to parent directory
            if (!rootPath.equals(currentPath)) {
              files.clear();
              File currentFile = new File(currentPath);
              File parentFile =  currentFile.getParentFile();
              String parentPath = parentFile.getAbsolutePath();
              
              loadFiles(new File(parentPath));
              currentPath=parentPath;
              pathText.setText(currentPath);
              // Reset so that the next select-all click selects the new directory.
              allSelected = false;
              
              fileAdapter.notifyDataSetChanged();
          }
          break;
            
        }
    }
    
}
