/*
 * Click handler for the bucket screen that finishes the activity when the left header image is
 * tapped.
 */
package com.qualelio.taoshare.ui;

import android.view.View;

import com.qualelio.taoshare.R;

final class BucketClickListener implements View.OnClickListener {
    private SelectMediaBucketActivity activity;
    
    BucketClickListener(SelectMediaBucketActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        // Any other view id falls through and is ignored.
        switch (v.getId()) {
            case R.id.img_left:
                activity.activity.finish();
                break;
        }
    }

}
