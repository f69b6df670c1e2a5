/*
 * Renders a span as its text minus the first and last characters, so "[abc]" shows as "abc";
 * getSize and draw both use the trimmed string, so the measured width matches what is drawn.
 */
package com.qualelio.taoshare.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

final class BracketSpan extends ReplacementSpan {

  private String text;

  /**
   * Constructor of <tt>BracketSpan</tt>.
   * 
   * @param text
   */
  public BracketSpan(String text) {
    // The argument needs at least two characters, or substring throws.
    this.text = text.substring(1, text.length() - 1);
  }

  @Override
  public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
    return Math.round(paint.measureText(this.text));
  }

  @Override
  public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                         Paint paint) {
    canvas.drawText(this.text, x, y, paint);
  }

}
