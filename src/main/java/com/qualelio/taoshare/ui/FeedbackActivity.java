/*
 * Screen for entering feedback text, submitted from the header's right button. Empty input only
 * shows a hint toast. Non-empty text is handed to a FeedbackTask, which AsyncLoader runs behind a
 * dialog.
 */
package com.qualelio.taoshare.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.loader.AsyncLoader;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends SimpleBaseActivity {

    private EditText feedbackInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        setHeaderTitle(R.string.title_feedback);
        headerView.setRightText(R.string.submit);

        // Kept as a field so onClick reads whatever text is present at click time.
        feedbackInput = (EditText) findViewById(R.id.edit);

    }

    @Override
    public void onClick(View v) {
        // 基类onclick事件处理
        super.onClick(v);

        int id = v.getId();
        switch (id) {
            case R.id.txt_right:
                // TextUtils.isEmpty only rejects a zero-length string, so input made only of
                // spaces is still submitted.
                String feedback = feedbackInput.getText().toString();
                if (TextUtils.isEmpty(feedback)) {
                    AppUtils.showToast(R.string.hint_feedback_content_empty);
                } else {
                    // 提交反馈
                    FeedbackTask feedbackTask = new FeedbackTask(this, feedback);
                    // The feedback task runs behind a dialog started by
                    // AsyncLoader.loadWithDialog.
                    AsyncLoader.loadWithDialog(this, feedbackTask);
                }
                break;
        }
    }

}
