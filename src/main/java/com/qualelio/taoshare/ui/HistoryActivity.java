/*
 * Shows transfer history under a line summarising traffic totals. onCreate formats two traffic
 * counts, their sum and the app directory, and bolds each bracketed part of the text. It then
 * binds a HistoryListAdapter with an item-removal animator to the list. The clear dialog's OK
 * click, routed to onClick, runs HistoryCallback behind a loading dialog. Observers registered in
 * onCreate are removed in onDestroy, and back first closes any adapter popup.
 */
package com.qualelio.taoshare.ui;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.app.util.Utils;
import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.app.ShareManager;
import com.qualelio.taoshare.loader.AsyncLoader;
import com.qualelio.taoshare.ui.dialog.ConfirmDialog;
import com.qualelio.taoshare.views.HListView;
import com.qualelio.taoshare.views.HeaderView;
import com.qualelio.taoshare.views.HistoryListAdapter;
import com.qualelio.taoshare.views.ItemRemovalAnimator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HistoryActivity extends BaseActivity implements View.OnClickListener {

    Handler refreshHandler = new HistoryHandler(this);
    private TextView statsView;
    private DataSetObserver dataObserver = new HistoryDataObserver(this);
    View emptyView;
    ConfirmDialog clearDialog;
    HListView listView;
    HistoryListAdapter historyAdapter;
    HeaderView headerView;

    // 创建(仅一次)并显示清空历史记录的确认对话框
    static void showClearDialog(HistoryActivity activity) {
        // Built once per activity with the activity as its click listener, then reused on later
        // calls.
        if (activity.clearDialog == null) {
            activity.clearDialog = new ConfirmDialog(activity);
            activity.clearDialog.setMessage(activity.getString(R.string.confirm_clear_history));
            activity.clearDialog.setClickListener(activity);
        }
        activity.clearDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.setTitle(R.string.title_history).setRightIcon(R.drawable.ic_delete).setOnClickListener(new HistoryClickListener(this));
        statsView = (TextView) findViewById(R.id.stats);
        listView = (HListView) findViewById(R.id.list);
        emptyView = findViewById(R.id.empty_history);
        // Until rows load, the empty view shows its loading indicator and hides the empty message.
        emptyView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.empty).setVisibility(View.INVISIBLE);
        listView.setEmptyView(emptyView);
        // 初始化统计
        ShareManager.getInstance();
        Pair<Long, Long> info = ShareManager.getTrafficStats();
        // The two counts are summed, so 1024 and 2048 give 3072; a total of zero or less hides the
        // stats line.
        long total = info.first + info.second;
        if (total <= 0) {
            statsView.setVisibility(View.GONE);
        } else {
            statsView.setVisibility(View.VISIBLE);
            // The format receives the total, then the two parts, then the app directory path, in
            // that order.
            String format = getString(R.string.traffic_stats_history);
            String statsText = String.format(format,
                    AppUtils.formatFileSize(total),
                    AppUtils.formatFileSize(info.first),
                    AppUtils.formatFileSize(info.second),
                    Utils.getAppDir().getPath());
            SpannableStringBuilder ssb = new SpannableStringBuilder(statsText);
            // Every bracketed run gets both spans, brackets included. In "a [b] c" the match spans
            // indexes 2 to 5, exclusive.
            Matcher matcher = Pattern.compile("\\[[^\\]]+\\]").matcher(statsText);
            while (matcher.find()) {
                String group = matcher.group();
                ssb.setSpan(new BracketSpan(group), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            statsView.setText(ssb);
        }
        // 历史记录
        historyAdapter = new HistoryListAdapter(this);
        ItemRemovalAnimator animator = new ItemRemovalAnimator(listView, historyAdapter);
        historyAdapter.setAnimator(animator);
        listView.bind(historyAdapter);
        // bind loaded the first page. Both observers are registered here and unregistered in
        // onDestroy; registerObserver lets the list follow new, updated and deleted rows.
        historyAdapter.registerDataSetObserver(dataObserver);
        historyAdapter.registerObserver();
    }

    @Override
    public void onBackPressed() {
        // While the adapter's popup is showing, back only closes it.
        if (!historyAdapter.dismissPopupIfShowing()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // 清空历史记录
                HistoryCallback callback = new HistoryCallback(this);
                // The clearing work runs through AsyncLoader behind a dialog.
                AsyncLoader.loadWithDialog(this, callback);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        historyAdapter.unregisterDataSetObserver(dataObserver);
        historyAdapter.unregisterObserver();
    }
}
