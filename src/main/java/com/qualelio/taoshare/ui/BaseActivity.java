package com.qualelio.taoshare.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Base of every screen. A support FragmentActivity, so screens can host support fragments.
 */
public class BaseActivity extends FragmentActivity {
}
