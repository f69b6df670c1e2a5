/*
 * Checks the profile name after each edit: empty text shows the error text and disables the
 * header's right button, and any non-empty text hides the error and enables the button.
 */
package com.qualelio.taoshare.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class ProfileNameWatcher implements TextWatcher {

  private ProfileActivity activity;

  /**
   * Constructor of <tt>ProfileNameWatcher</tt>.
   * 
   * @param activity
   */
  ProfileNameWatcher(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // nothing
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // nothing
  }

  @Override
  public final void afterTextChanged(Editable s) {
    String name = s.toString();
    // TextUtils.isEmpty treats only null or zero-length text as empty, so a name made only of
    // spaces passes and enables the button.
    if (TextUtils.isEmpty(name)) {
      activity.errorText.setVisibility(View.VISIBLE);
      activity.headerView.setRightEnabled(false);
    } else {
      activity.errorText.setVisibility(View.INVISIBLE);
      activity.headerView.setRightEnabled(true);
    }
  }
  
}
