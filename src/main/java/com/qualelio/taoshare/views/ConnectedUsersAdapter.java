/*
 * List adapter over the users list owned by a ConnectedUsersView. It reads that list and the
 * view's selectedPosition directly, so changes to either only appear after notifyDataSetChanged.
 * Each row is a user_item layout bound to one PeerConnection and flagged when its position is the
 * selected one.
 */
package com.qualelio.taoshare.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.model.PeerConnection;

final class ConnectedUsersAdapter extends BaseAdapter {
	private ConnectedUsersView view;

	ConnectedUsersAdapter(final ConnectedUsersView view) {
		this.view = view;
	}

	@Override
	public final Object getItem(final int position) {
		return view.users.get(position);
	}

	@Override
	public final int getCount() {
		return view.users.size();
	}

	@Override
	public final long getItemId(final int position) {
		// Positions double as ids, so an id follows the slot rather than the user when the list
		// changes.
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View itemView;
		if (convertView == null) {
			// Inflated without a parent; the cast to UserItemView below requires user_item's root
			// to be that class.
			itemView = LayoutInflater.from(view.getContext()).inflate(R.layout.user_item, null);
		} else {
			itemView = convertView;
		}
		((UserItemView) itemView).bind(
				(PeerConnection) view.users.get(position),
				position == view.selectedPosition);
		return itemView;
	}
}
