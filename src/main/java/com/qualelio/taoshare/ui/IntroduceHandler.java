package com.qualelio.taoshare.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class IntroduceHandler extends Handler {

  private IntroduceActivity activity;

  /**
   * Constructor of <tt>IntroduceHandler</tt>.
   * 
   * @param activity
   */
  IntroduceHandler(IntroduceActivity activity) {
    super();
    this.activity = activity;
  }

  /**
   * Subclasses must implement this method to receive messages.
   * 
   * @param msg
   */
  @Override
  public final void handleMessage(Message msg) {
    // Any message opens MainActivity and finishes this screen, so back does not return to the
    // introduction.
    Intent intent = new Intent(activity, MainActivity.class);
    activity.startActivity(intent);
    activity.finish();
  }

}
