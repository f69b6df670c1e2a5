/*
 * Lists the images or videos of one media bucket as a selectable grid, newest first. onCreate
 * reads the bucket and media type from the intent, queries MediaStore for the file paths in that
 * bucket and adds one SendItem per path, with the path as its label. getItemView draws each cell
 * with a selection mark and a thumbnail from Picasso or the ThumbnailLoader, and the base class
 * returns the checked labels.
 */
package com.qualelio.taoshare.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectMediaEntryActivity extends SelectSendItemActivityBase {
    private String bucketName;
    private int bucketId;
    private String mediaType;
    private ThumbnailLoader thumbnailLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate because the base onCreate calls
        // getHeaderTitle, which returns bucketName. A missing bucket id becomes -1.
        bucketName = getIntent().getStringExtra("extra_bucket_name");
        bucketId = getIntent().getIntExtra("extra_bucket_id", -1);
        mediaType = getIntent().getStringExtra("extra_media_type");
        super.onCreate(savedInstanceState);
        thumbnailLoader = new ThumbnailLoader(this, 120);
        List<SendItem> list = new ArrayList<SendItem>();
        ContentResolver resolver = getContentResolver();
        Cursor cursor = null;
        // Only DATA is projected, ordered by DATE_TAKEN descending, and for bucket id 42 the
        // selection binds the string "42". Any media type other than image or video leaves cursor
        // null and the grid empty.
        if ("image".equals(mediaType)) {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns.DATA},
                MediaStore.Images.ImageColumns.BUCKET_ID + "=?", new String[]{"" + bucketId}, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        } else if ("video".equals(mediaType)) {
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns.DATA},
                MediaStore.Video.VideoColumns.BUCKET_ID + "=?", new String[]{"" + bucketId}, MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
        }
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SendItem sendItem = new SendItem();
                // Column 0 is the DATA path, the only column requested.
                String path = cursor.getString(0);
                sendItem.label = path;
                list.add(sendItem);
            }
        }
        AppUtils.closeCursor(cursor);
        addItems(list);
    }

    @Override
    protected final String getHeaderTitle() {
        return bucketName;
    }

    @Override
    protected final String getMediaType() {
        return mediaType;
    }

    @Override
    public final View getItemView(final int position, Object item, View v, ViewGroup container) {
        SendItem sendItem = (SendItem) item;
        EntryHolder holder;
        if (v == null) {
            holder = new EntryHolder(this);
            v = LayoutInflater.from(this).inflate(R.layout.select_media_entry_item, null);
            holder.thumb = (ImageView) v.findViewById(R.id.img);
            holder.selectIcon = (ImageView) v.findViewById(R.id.select_img);
            holder.playIcon = (ImageView) v.findViewById(R.id.img_player);
            v.setTag(holder);
        } else {
            holder = (EntryHolder) v.getTag();
        }
        // The check mark follows the item's checked flag, which the base class toggles on taps.
        if (sendItem.checked) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        // Image previews and video thumbnails both come out at 120x120, matching the size given to
        // the ThumbnailLoader.
        if ("image".equals(mediaType)) {
            holder.playIcon.setVisibility(View.GONE);
            com.squareup.picasso.Picasso.with(this).load(new File(sendItem.label))
                .resize(120, 120).centerCrop().placeholder(R.drawable.ic_image_grid_default).into(holder.thumb);
        }
        else if ("video".equals(mediaType)) {
            holder.playIcon.setVisibility(View.VISIBLE);
            thumbnailLoader.setPlaceholder(R.drawable.ic_video_grid_default).display(sendItem.label, holder.thumb);
        }
        return v;
    }
}
