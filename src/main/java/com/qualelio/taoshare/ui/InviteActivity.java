/*
 * Grid screen offering ways to invite others. It lists a Bluetooth entry only when the device has
 * an adapter, then entries for zero, QR and SMS. Clicks are dispatched on each item's title string
 * id. The Bluetooth path confirms first, then either asks to turn Bluetooth on and continues in
 * onActivityResult, or sends this app's package file to a Bluetooth activity found among the
 * ACTION_SEND handlers.
 */
package com.qualelio.taoshare.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.ui.dialog.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Two-column grid of invite methods, each with its title string id and icon drawable id.
 */
public class InviteActivity extends SelectGridActivityBase {

    private ConfirmDialog bluetoothDialog;

    @Override
    protected final View getItemView(int position, Object object, View convertView, ViewGroup parent) {
        // A row is inflated and its image and text views cached in a ViewHolder tag only when
        // convertView is null. Recycled rows just get the new icon and title resources.
        InviteItem inviteItem = (InviteItem) object;
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.invite_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.icon.setImageResource(inviteItem.iconRes);
        viewHolder.title.setText(inviteItem.titleRes);
        return convertView;
    }

    @Override
    protected final int getColumnCount() {
        // Two columns hold the three or four entries built in onCreate.
        return 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<InviteItem> inviteItems = new ArrayList<InviteItem>();
        // Without a Bluetooth adapter this entry is left out, so every other entry sits one
        // position earlier.
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            inviteItems.add(new InviteItem(R.string.invite_bt, R.drawable.ic_invite_bt));
        }
        inviteItems.add(new InviteItem(R.string.invite_zero, R.drawable.ic_invite_zero));
        inviteItems.add(new InviteItem(R.string.invite_qr, R.drawable.ic_invite_qr));
        inviteItems.add(new InviteItem(R.string.invite_sms, R.drawable.ic_invite_sms));
        addItems(inviteItems);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        InviteItem inviteItem = (InviteItem) items.get(position);
        // Dispatch uses the title resource id rather than the position, so it holds whether or not
        // the Bluetooth entry was added.
        switch (inviteItem.titleRes) {
            case R.string.invite_bt:
                // Built once and reused; its clicks come to this activity's onClick.
                if (bluetoothDialog == null) {
                    bluetoothDialog = new ConfirmDialog(this);
                    bluetoothDialog.setMessage(getString(R.string.invite_bt_tip));
                    bluetoothDialog.setClickListener(this);
                }
                bluetoothDialog.show();
                break;
            case R.string.invite_zero:
                startActivity(new Intent(this, InviteZeroActivity.class));
                break;
            case R.string.invite_qr:
                AppUtils.showToast(R.string.invite_qr_content);
                break;
            case R.string.invite_sms:
                // A fixed string fills the format's placeholder. smsto: with no number lets the
                // user pick recipients while the body is prefilled through sms_body.
                String content = String.format(getString(R.string.invite_sms_content), "http://download.example/d/kc");
                Uri uri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", content);
                // If no app handles the intent, the exception is caught and the screen stays open.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    String msg = "startSendSms ex: " + e.getMessage();
                }
                break;
        }
    }

    /**
     * Builds an ACTION_SEND intent that carries this app's installed package file from sourceDir.
     * It collects the handlers whose process name contains "bluetooth", keyed by that process
     * name.
     */
    private void shareViaBluetooth() {
        Intent sendIntent = null;
        PackageManager pm = getPackageManager();
        Map<String, ActivityInfo> btRes = null;
        try {
            ApplicationInfo app = getApplicationInfo();
            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(app.sourceDir)));
            sendIntent.setType("*/*");
            List<ResolveInfo> resInfos = pm.queryIntentActivities(sendIntent, 0);
            btRes = new HashMap<String, ActivityInfo>();
            for (ResolveInfo info : resInfos) {
                ActivityInfo actInfo = info.activityInfo;
                String p = actInfo.applicationInfo.processName;
                if (p.contains("bluetooth")) {
                    btRes.put(p, actInfo);
                }
            }
        } catch (Exception ex) {
            String msg = "bt ex: " + ex.getMessage();
        }
        if ((btRes != null) && (!btRes.isEmpty())) {
            // Preference order is the com.android.bluetooth process, then com.mediatek.bluetooth,
            // then whichever entry the HashMap iterator yields first. The map is non-empty here,
            // so next() returns one.
            ActivityInfo app = btRes.get("com.android.bluetooth");
            if (app == null) {
                app = btRes.get("com.mediatek.bluetooth");
            }
            if (app == null) {
                Iterator<ActivityInfo> btIter = btRes.values().iterator();
                app = btIter.next();
            }
            if (app != null) {
                // Setting the component sends directly to the chosen Bluetooth activity instead of
                // offering a chooser.
                sendIntent.setComponent(new ComponentName(app.packageName, app.name));
            }
            try {
                startActivityForResult(sendIntent, 1);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the Bluetooth enable prompt started in onClick; sharing proceeds only
        // when the user agreed.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    shareViaBluetooth();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ok:
                // The adapter is checked again at click time, and with none nothing happens.
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null) {
                    break;
                }
                // If Bluetooth is off, the system enable prompt shows and sharing resumes in
                // onActivityResult. If it is on, sharing starts at once.
                if (!adapter.isEnabled()) {
                    Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    try {
                        startActivityForResult(enable, 0);
                    } catch (Exception ignored) {
                    }
                } else {
                    shareViaBluetooth();
                }
                break;
            case R.id.img_left:
                finish();
                break;
        }
    }

    @Override
    protected final String getHeaderTitle() {
        return getString(R.string.title_invite);
    }


}
