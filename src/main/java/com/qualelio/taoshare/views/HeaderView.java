/*
 * Title bar that wraps its inflated children: the left icon, title, right text, history icon,
 * splitter and right icon, each found once in onFinishInflate. Most setters change one child and
 * return this, so calls chain, as in setTitle(id).setRightIcon(res). Every setter needs
 * onFinishInflate to have run first. setOnClickListener gives one listener to the clickable
 * children, so that listener must tell them apart by the clicked view.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelio.taoshare.R;

public class HeaderView extends LinearLayout {

    private ImageView leftIcon;
    private TextView title;
    private TextView rightText;
    private ImageView historyIcon;
    private ImageView splitter;
    private ImageView rightIcon;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.leftIcon = (ImageView) this.findViewById(R.id.img_left);
        this.title = (TextView) this.findViewById(R.id.txt);
        this.rightText = (TextView) this.findViewById(R.id.txt_right);
        this.historyIcon = (ImageView) this.findViewById(R.id.img_right_second);
        this.splitter = (ImageView) this.findViewById(R.id.img_right_splitter);
        this.rightIcon = (ImageView) this.findViewById(R.id.img_right);
    }

    public final HeaderView hideLeftIcon() {
        this.leftIcon.setVisibility(View.GONE);
        // Without the left icon, the title gets the medium margin as left padding so it does not
        // touch the edge.
        this.title.setPadding(this.getResources().getDimensionPixelOffset(R.dimen.common_margin_medium), 0, 0, 0);
        return this;
    }

    public final HeaderView setTitle(int resId) {
        this.title.setText(resId);
        return this;
    }

    public final HeaderView setTitle(CharSequence title) {
        this.title.setText(title);
        return this;
    }

    public final HeaderView setLogo(int res) {
        // The text is blanked and the app logo is drawn at the left of the title in its place.
        this.title.setText("");
        this.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_logo, 0, 0, 0);
        return this;
    }

    public final HeaderView setBoldTitle() {
        this.title.setTextAppearance(this.getContext(), R.style.BoldText);
        return this;
    }

    public final HeaderView setRightText(int resId) {
        // The right text stays hidden until this is called.
        this.rightText.setVisibility(View.VISIBLE);
        this.rightText.setText(resId);
        return this;
    }

    public final HeaderView setRightIcon(int res) {
        this.rightIcon.setVisibility(View.VISIBLE);
        this.rightIcon.setImageResource(res);
        return this;
    }

    /**
     * Unlike the other setters this returns nothing, so it must end a chain.
     */
    public final void setRightVisibility(int visibility) {
        this.rightIcon.setVisibility(visibility);
    }

    public final HeaderView setRightEnabled(boolean enabled) {
        this.rightIcon.setEnabled(enabled);
        return this;
    }

    public final HeaderView showHistoryIcon(int res) {
        this.historyIcon.setVisibility(View.VISIBLE);
        this.historyIcon.setImageResource(R.drawable.ic_history);
        return this;
    }

    public final HeaderView showSplitter() {
        this.splitter.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The header itself gets no listener because super is not called, and the splitter is left
        // out.
        this.leftIcon.setOnClickListener(listener);
        this.title.setOnClickListener(listener);
        this.rightText.setOnClickListener(listener);
        this.rightIcon.setOnClickListener(listener);
        this.historyIcon.setOnClickListener(listener);
    }

}
