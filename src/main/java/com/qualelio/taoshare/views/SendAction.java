/*
 * Action run when a send option is chosen, given the context and the chosen SendItem.
 */
package com.qualelio.taoshare.views;

import android.content.Context;

interface SendAction {

	void send(final Context context, final SendItem item);

}
