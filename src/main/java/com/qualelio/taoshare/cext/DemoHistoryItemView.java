/*
 * Renders one transfer history entry as a multi-line text view showing data, progress with speed
 * and name, id with direction and peer, and local time. Right alignment marks items sent from this
 * device and left alignment marks received ones. The background color reflects the progress state.
 */
package com.qualelio.taoshare.cext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.qualelio.taoshare.history.HistoryAdapter;
import com.qualelio.taoshare.history.HistoryItem;
import com.qualelio.taoshare.history.ItemView;
import com.qualelio.taoshare.history.ViewHolderFactory;

import java.util.Date;

public class DemoHistoryItemView extends TextView implements ItemView {


    public DemoHistoryItemView(Context context) {
        super(context);
    }

    public DemoHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void bind(int position, HistoryItem item, HistoryAdapter adapter, ViewHolderFactory viewHolderFactory) {
        setWillNotCacheDrawing(true);
        // The following lines append, so the text is emptied first; without this a recycled view
        // would keep text from the items it showed before.
        setText("");
        append(item.getData() + "");
        append("\n[" + item.getProgress() + "% " + item.getSpeed() + "]" + item.getName());
        append("\n " + item.getId() + (item.isSendFromMe() ? "(send to)" : "(receive from)") + item.getPeerName());
        append("\n" + new Date(item.getTime()).toLocaleString());
        setGravity(item.isSendFromMe() ? Gravity.RIGHT : Gravity.LEFT);
        int progress = item.getProgress();
        if (progress == 0 || progress == 100) {
            // 无进度 或 100%
            setBackgroundColor(0x00000000);
        } else {
            // A negative progress gets red. Any other value besides 0 and 100 gets dark grey: for
            // example, 45 is neither 0 nor 100 and not negative, so it gives 0xff444444.
            if (progress < 0) {
                setBackgroundColor(0xffff0000);
            } else {
                setBackgroundColor(0xff444444);
            }
        }
    }


}
