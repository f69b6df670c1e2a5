/*
 * Binds the activity's files list to rows of the file picker and shows their selection state. Each
 * row's look comes from the FileItem at that position and from the activity's rootGiven flag. When
 * rootGiven is not set, the group label and the selection icon get listeners that call back into
 * SelectFileActivity to change the selection.
 */
package com.qualelio.taoshare.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.loader.AppUtils;

final class SelectFileAdapter extends BaseAdapter {
    final SelectFileActivity activity;
    
    SelectFileAdapter(SelectFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.files.size();
    }

    @Override
    public final Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position. getView reads rows from
        // activity.files by index instead.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        FileItemHolder holder;
        if (view == null) {
            holder = new FileItemHolder(this);
            view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.media_file_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.img);
            holder.nameText = (TextView) view.findViewById(R.id.txt_file_name);
            holder.selectIcon = (ImageView) view.findViewById(R.id.img_selection);
            holder.splitter = (ImageView) view.findViewById(R.id.img_right_splitter);
            holder.groupText = (TextView) view.findViewById(R.id.txt_select_group);
            view.setTag(holder);
        } else {
            holder = (FileItemHolder) view.getTag();
        }
        holder.nameText.setText(activity.files.get(position).getName());
        // When rootGiven is set, a row shows only a folder or file icon and its name. The
        // splitter, group label and selection icon are hidden, and no click listeners are
        // attached.
        if (activity.rootGiven) {
            if (activity.files.get(position).getDirectory()) {
                holder.icon.setImageResource(R.drawable.ic_folder);
            } else {
                holder.icon.setImageResource(R.drawable.ic_file);
            }
            holder.splitter.setVisibility(View.GONE);
            holder.groupText.setVisibility(View.GONE);
            holder.selectIcon.setVisibility(View.GONE);
        } else {
            // Directories show the splitter and either the selection icon (when selected) or the
            // group label (when not), never both. For example, an unselected folder shows the
            // label, and tapping it calls selectItem.
            if (activity.files.get(position).getDirectory()) {
                holder.splitter.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.ic_folder);
                if (activity.files.get(position).selected) {
                    holder.selectIcon.setVisibility(View.VISIBLE);
                    holder.groupText.setVisibility(View.GONE);
                } else {
                    holder.groupText.setVisibility(View.VISIBLE);
                    holder.selectIcon.setVisibility(View.GONE);
                }
            } else {
                // Plain files never show the group label. Their selection icon appears only while
                // they are selected, and tapping it deselects them.
                holder.splitter.setVisibility(View.GONE);
                holder.groupText.setVisibility(View.GONE);
                holder.icon.setImageResource(R.drawable.ic_file);
                if (activity.files.get(position).selected) {
                    holder.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectIcon.setVisibility(View.GONE);
                }
            }
            AppUtils.loadImage(activity.activity, activity.files.get(position).path, holder.icon);
            // Listeners are created anew on each bind, so the captured position follows the row a
            // recycled view currently shows.
            holder.groupText.setOnClickListener(new FileItemClickListener(this, position));
            holder.selectIcon.setOnClickListener(new FileItemClickListener(this, position));
        }
        return view;
    }

}
