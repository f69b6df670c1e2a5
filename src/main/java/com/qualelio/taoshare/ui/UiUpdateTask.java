package com.qualelio.taoshare.ui;

import android.graphics.Bitmap;

/**
 * Sets the decoded bitmap on the task's view, unless the view has since been bound to another
 * path. It runs on the UI thread through runOnUiThread.
 */
final class UiUpdateTask implements Runnable {
    private Bitmap bitmap;
    private ThumbnailTask task;
    
    UiUpdateTask(ThumbnailTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (task.path.equals(task.view.getTag())) task.view.setImageBitmap(bitmap);
    }
}
