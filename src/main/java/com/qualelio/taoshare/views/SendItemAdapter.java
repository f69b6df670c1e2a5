/*
 * Adapter that shows the send options held by SendView's presenter as centred text labels with the
 * icon above. Count and items are read from the presenter on each call, with no copy kept here.
 */
package com.qualelio.taoshare.views;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualelio.taoshare.R;

final class SendItemAdapter extends BaseAdapter {
	private SendView sendView;

	SendItemAdapter(final SendView view) {
		sendView = view;
	}

	@Override
	public final Object getItem(final int position) {
		return getSendItem(position);
	}

	@Override
	public final int getCount() {
		return sendView.mPresenter.getCount();
	}

	public final SendItem getSendItem(final int position) {
		return sendView.mPresenter.getItem(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View view,
			final ViewGroup parent) {
		TextView v;
		// Styling is applied only when a new TextView is made; recycled views keep it, and only
		// the text and icon are rebound.
		if (view == null) {
			v = new TextView(sendView.getContext());
			v.setBackgroundResource(R.drawable.bg_press);
			v.setTextColor(sendView.getResources().getColorStateList(
					R.drawable.text_send_item));
			final int p = sendView.getResources().getDimensionPixelSize(
					R.dimen.common_margin_small);
			v.setPadding(0, p, 0, p);
		} else {
			v = (TextView) view;
		}

		final SendItem send = getSendItem(position);
		v.setText(send.titleRes);
		v.setGravity(Gravity.CENTER_HORIZONTAL);

		// The icon resource goes in the top slot, above the label.
		v.setCompoundDrawablesWithIntrinsicBounds(0, send.iconRes, 0, 0);
		return v;
	}
}
