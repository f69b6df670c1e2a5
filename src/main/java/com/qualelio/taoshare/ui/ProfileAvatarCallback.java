/*
 * Shows a loaded avatar in ProfileActivity as a round image; a null bitmap leaves the current
 * image unchanged.
 */
package com.qualelio.taoshare.ui;

import android.graphics.Bitmap;

import com.app.util.MediaHelper;
import com.qualelio.taoshare.loader.BitmapCallback;

final class ProfileAvatarCallback implements BitmapCallback {

  private ProfileActivity activity;

  /**
   * Constructor of <tt>ProfileAvatarCallback</tt>.
   * 
   * @param activity
   */
  ProfileAvatarCallback(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onBitmapLoaded(Bitmap bitmap) {
    if (bitmap != null) {
      Bitmap roundBitmap = MediaHelper.toRoundBitmap(bitmap);
      // The source bitmap is recycled right after conversion and must not be used again; if the
      // round copy is null, the view keeps its old image.
      bitmap.recycle();
      if (roundBitmap != null) {
        activity.avatarView.setImageBitmap(roundBitmap);
      }
    }
  }

}
