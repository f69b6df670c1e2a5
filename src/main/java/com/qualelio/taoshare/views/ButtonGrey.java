/*
 * Grey variant of ButtonBase: supplies the color resources its rounded background uses when idle
 * and when pressed, focused or selected.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.util.AttributeSet;

import com.qualelio.taoshare.R;

public class ButtonGrey extends ButtonBase {

    public ButtonGrey(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final int normalColorRes() {
        return R.color.grey_normal;
    }

    @Override
    protected final int pressedColorRes() {
        return R.color.grey_pressed;
    }

}
