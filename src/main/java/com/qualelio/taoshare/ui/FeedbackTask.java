/*
 * Sends a feedback message to a remote service and reports the outcome with a toast. runTask posts
 * the URL-encoded message as the msg form value and stores the raw reply. onSuccess then parses
 * that reply to choose between the success and error paths.
 */
package com.qualelio.taoshare.ui;

import android.text.TextUtils;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.loader.AsyncCallback;
import com.qualelio.taoshare.loader.HttpUtil;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

final class FeedbackTask extends AsyncCallback {
    private FeedbackActivity activity;
    private String message;
    private String response;
    
    FeedbackTask(FeedbackActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }
    
    @Override
    public final boolean runTask() {
        Map params = new LinkedHashMap();
        try {
            params.put("msg", URLEncoder.encode(message, "utf-8"));
            response = HttpUtil.post("http://api.service.example?method=service.common.reportUserMsg", params);
        } catch (Exception ex) {
            String dummy = "feedback dowork ex: " + ex.getMessage();
        }
        // Returns true in every case, so failures show only through an empty response.
        return true;
    }
    
    @Override
    public final void onSuccess() {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                // optInt yields 0 when status is missing or not numeric, so such a reply also
                // counts as success. A non-zero status or a parse error falls through to the error
                // toast.
                if (json.optInt("status") == 0) {
                    AppUtils.showToast(R.string.success_submit);
                    activity.finish();
                    return;
                }
            } catch (Exception ex) {
                String dummy = "feedback ex: " + ex.getMessage();
            }
        }
        AppUtils.showToast(R.string.error_submit);
    }
}
