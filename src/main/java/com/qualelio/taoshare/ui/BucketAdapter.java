/*
 * Fills one grid row per MediaBucket with its name and a thumbnail of the bucket's path, choosing
 * the image loader by the owning activity's mediaType. Rows reuse a BucketHolder stored in the
 * view's tag, so a recycled view skips inflation and child lookups.
 */
package com.qualelio.taoshare.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelio.taoshare.R;

import java.io.File;
import java.util.List;

final class BucketAdapter extends ArrayAdapter {
    private SelectMediaBucketActivity activity;
    private Context context;
    
    public BucketAdapter(SelectMediaBucketActivity activity, Context context, List list) {
        super(context, 0, 0, list);
        this.activity = activity;
        this.context = context;
    }
    
    @Override
    public final View getView(int position, View view, ViewGroup group) {
        BucketHolder holder;
        // A null view means there is no row to recycle, so one is inflated and its child views are
        // kept in a holder tag; otherwise the tag set here is read back.
        if (view == null) {
            holder = new BucketHolder(this);
            view = (LayoutInflater.from(context)).inflate(R.layout.select_media_bucket_item, null);
            holder.thumb = (ImageView) view.findViewById(R.id.img);
            holder.nameText = (TextView) view.findViewById(R.id.bucket_name_txt);
            holder.frame = (FrameLayout) view.findViewById(R.id.bucket_frame_layout);
            view.setTag(holder);
        } else {
            holder = (BucketHolder)view.getTag();
        }
        
        MediaBucket item = (MediaBucket) getItem(position);
        
        // Image buckets clear any foreground a reused row may carry and load a 120x120
        // center-cropped preview through Picasso. Video buckets overlay the folder drawable and go
        // through the activity's ThumbnailLoader. Any other type leaves the thumbnail and
        // foreground as the reused view had them.
        if ("image".equals(activity.mediaType)) {
            holder.frame.setForeground(null);
            com.squareup.picasso.Picasso.with(context).load(new File(item.getPath())).resize(120, 120).centerCrop().placeholder(R.drawable.ic_image_grid_default).into(holder.thumb);
        } else if ("video".equals(activity.mediaType)) {
            holder.frame.setForeground(activity.activity.getResources().getDrawable(R.drawable.ic_media_video_folder));
            activity.thumbnailLoader.setPlaceholder(R.drawable.ic_video_grid_default).display(item.getPath(), holder.thumb);
        }
        holder.nameText.setText(item.getName());
        return view;
    }
}
