/*
 * Lists image or video albums from MediaStore in a grid. The type comes from "extra_media_type"
 * and defaults to "image". Buckets come from querying every media row, newest first, and keeping
 * the first row seen for each bucket id, so each bucket's path is that of its newest item.
 * Choosing a bucket opens SelectMediaEntryActivity with request code 1; if it returns OK, this
 * activity passes the data on and finishes.
 */
package com.qualelio.taoshare.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.views.HeaderView;

import java.util.ArrayList;

public class SelectMediaBucketActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private TextView emptyText;
    private HeaderView headerView;
    Activity activity;
    /**
     * For a type other than "image" or "video", no query runs, the list is empty, no empty text is
     * set, and the title stays the image title.
     */
    String mediaType = "image";
    private ArrayList buckets;
    private BucketAdapter bucketAdapter;
    ThumbnailLoader thumbnailLoader;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_grid);
        
        thumbnailLoader = new ThumbnailLoader(this, 120);
        mediaType = getIntent().getStringExtra("extra_media_type");
        if (TextUtils.isEmpty(mediaType)) {
            mediaType = "image";
        }
        activity = this;
        
        gridView = (GridView) findViewById(R.id.grid);
        emptyText = (TextView) findViewById(R.id.empty);
        
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.setTitle(R.string.title_select_image).setOnClickListener(new BucketClickListener(this));
        
        ContentResolver resolver = getContentResolver();
        Cursor cursor = null;
        // Sorting by DATE_TAKEN descending makes the first row of each bucket its newest item.
        if ("image".equals(mediaType)) {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {
                            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Images.Media.DATA
                    },
                    null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        } else if ("video".equals(mediaType)) {
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[] {
                            MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Video.Media.DATA
                    },
                    null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        }
        
        buckets = new ArrayList();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                MediaBucket mediaBucket = new MediaBucket();
                // Column indexes follow the projection order: 0 bucket id, 1 display name, 2 data
                // path.
                mediaBucket.setId(cursor.getInt(0));
                mediaBucket.setName(cursor.getString(1));
                mediaBucket.setPath(cursor.getString(2));
                // Example: 3 photos in one album and 2 in another give 2 buckets, each kept from
                // its first row.
                if (!isBucketAdded(mediaBucket)) {
                    buckets.add(mediaBucket);
                }
            }
        }
        
        // The empty text is chosen by type; it shows through the grid's empty view.
        if (buckets.size() == 0) {
            if ("image".equals(mediaType)) {
                emptyText.setText(getResources().getString(R.string.no_image));
            } else if ("video".equals(mediaType)) {
                emptyText.setText(getResources().getString(R.string.no_video));
            }
        }
        AppUtils.closeCursor(cursor);
        
        bucketAdapter = new BucketAdapter(this, this, buckets);
        
        gridView.setAdapter(bucketAdapter);
        gridView.setEmptyView(emptyText);
        gridView.setOnItemClickListener(this);
        // Sets the title again by type, overriding the image title set earlier.
        if ("image".equals(mediaType)) {
            headerView.setTitle(R.string.title_select_image);
        } else if ("video".equals(mediaType)) {
            headerView.setTitle(R.string.title_select_video);
        }
    }
    
    /**
     * Linear search by bucket id over the buckets found so far.
     */
    private boolean isBucketAdded(MediaBucket mediaBucket) {
        boolean isAdded = false;
        for (int i = 0; i < buckets.size(); i++) {
            if (mediaBucket.getId() == ((MediaBucket) (buckets.get(i))).getId()) {
                isAdded = true;
                break;
            }
        }
        return isAdded;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(activity, SelectMediaEntryActivity.class);
        // Passes the bucket's name and id and the media type on to the entry picker.
        intent.putExtra("extra_bucket_name",
                ((MediaBucket) (buckets.get(position))).getName());
        intent.putExtra("extra_bucket_id",
                ((MediaBucket) (buckets.get(position))).getId());
        intent.putExtra("extra_media_type", mediaType);
        activity.startActivityForResult(intent, 1);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is passed to this activity's caller,
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
