/*
 * Yellow variant of ButtonBase: supplies the color resources its rounded background uses when idle
 * and when pressed, focused or selected.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.util.AttributeSet;

import com.qualelio.taoshare.R;

public class ButtonYellow extends ButtonBase {

    public ButtonYellow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final int normalColorRes() {
        return R.color.yellow_normal;
    }

    @Override
    protected final int pressedColorRes() {
        return R.color.yellow_pressed;
    }

}
