package com.qualelio.taoshare.ui;

import android.view.View;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.views.HeaderView;

/**
 * Screen with a plain header whose left icon goes back. Subclasses call setHeaderTitle after
 * setContentView, and call super.onClick first in their own onClick.
 */
public class SimpleBaseActivity extends BaseActivity implements View.OnClickListener {

    protected HeaderView headerView;

    protected void setHeaderTitle(int resId) {
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.setTitle(resId).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_left) {
            finish();
        }
    }
}
