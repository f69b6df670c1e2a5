/*
 * Base for flat buttons that paint their own rounded background. onDraw fills the view's bounds
 * with a rounded rectangle in the current color before the text is drawn, and drawableStateChanged
 * swaps that color between the subclass's normal and pressed color resources.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.qualelio.taoshare.R;

public abstract class ButtonBase extends Button {

    private int cornerRadius = 8;
    private int borderWidth = 0;
    private int shadowWidth = 0;
    private Paint paint = new Paint();

    public ButtonBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // normalColorRes is called here, before subclass fields are set, so it must return a
        // constant, as ButtonBlue, ButtonGrey and ButtonYellow do.
        paint.setColor(getResources().getColor(normalColorRes()));
        setPadding(0, 0, 0, 0);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.button_text_size));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Focused and selected states use the pressed color too.
        if (isPressed() || isFocused() || isSelected()) {
            paint.setColor(getResources().getColor(pressedColorRes()));
        } else {
            paint.setColor(getResources().getColor(normalColorRes()));
        }
    }

    protected abstract int normalColorRes();

    protected abstract int pressedColorRes();

}
