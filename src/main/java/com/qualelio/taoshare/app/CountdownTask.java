/*
 * Counts down a history item once a second on the snapchat handler and deletes it when the count
 * is spent. The first run sets the extra flag and a count of 10. Each later run lowers the count
 * by one and notifies. A run that finds 0 or less deletes the item by id and stops rescheduling,
 * about 11 seconds after the first run.
 */
package com.qualelio.taoshare.app;

import com.qualelio.taoshare.history.HistoryItem;
import com.qualelio.taoshare.history.HistoryRepository;

final class CountdownTask implements Runnable {
    private HistoryItem item;

    public CountdownTask(HistoryItem historyItem) {
        item = historyItem;
    }

    @Override
    public final void run() {
        if (item.isExtraBoolean()) {
            int extraInt = item.getExtraInt();
            if (extraInt <= 0) {
                HistoryRepository.instance.deleteById(item.getId());
            } else {
                item.setExtraInt(extraInt - 1);
                ShareManager.notifyItemUpdated(item);
                HandlerHelper.getSnapchatHelper().postDelayed(this, 1000);
            }
        } else {
            item.setExtraBoolean(true);
            item.setExtraInt(10);
            ShareManager.notifyItemUpdated(item);
            HandlerHelper.getSnapchatHelper().postDelayed(this, 1000);
        }
    }
}
