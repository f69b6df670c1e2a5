/*
 * Edits the local profile. onCreate fills the name field and avatar from UserManager's saved data.
 * Tapping the avatar opens a dialog whose pick and take buttons start MediaHelper. Its results
 * come back through onActivityResult to ProfileAvatarCallback. The header's OK saves the name and
 * the shown avatar and finishes. On first run OK also opens MainActivity and clears the
 * "first_set" flag, which MainActivity reads through isFirstSet.
 */
package com.qualelio.taoshare.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.MediaHelper;
import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.app.UserManager;
import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.loader.BitmapCallback;
import com.qualelio.taoshare.ui.dialog.PhotoActionDialog;
import com.qualelio.taoshare.views.HeaderView;

/**
 * Edits the local nickname and avatar
 * 
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener {
    HeaderView headerView;
    ImageView avatarView;
    TextView errorText;
    
    private EditText nameEdit;
    private PhotoActionDialog avatarDialog;
    /**
     * Receives the image MediaHelper produces from a pick or camera result.
     */
    private BitmapCallback imageListener = new ProfileAvatarCallback(this);
    
    /**
     * A missing preference defaults to true, so a fresh install counts as first run until the OK
     * branch writes false.
     */
    public static boolean isFirstSet(Context context) {
        return context.getSharedPreferences("profile_activity", Context.MODE_PRIVATE).getBoolean("first_set", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.setTitle(R.string.title_profile)
                .showSplitter()
                .setRightIcon(R.drawable.ic_header_ok)
                .setRightEnabled(false)
                .setOnClickListener(this);
        
        avatarView = (ImageView) findViewById(R.id.avatar);
        errorText = (TextView) findViewById(R.id.error);
        nameEdit = (EditText) findViewById(R.id.name);
        nameEdit.addTextChangedListener(new ProfileNameWatcher(this));
        
        UserManager.getInstance();
        Peer peer = UserManager.loadAccountInfo();
        // peer is null when nothing has been saved. The cursor is placed after the last character
        // of the name.
        if (peer != null) {
            nameEdit.setText(peer.name);
            nameEdit.setSelection(peer.name.length());
        }
        
        UserManager.getInstance();
        Bitmap localAvatar = UserManager.loadLocalAvatar();
        // With no saved avatar, the default drawable is shown.
        if (localAvatar != null) {
            avatarView.setImageBitmap(localAvatar);
        } else {
            avatarView.setImageResource(R.drawable.ic_avatar_default);
        }
        
        findViewById(R.id.update_avatar).setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
            case R.id.update_avatar:
                if (avatarDialog == null) {
                    avatarDialog = new PhotoActionDialog(this);
                    // The dialog's listener is this activity, so its pick and take buttons land in
                    // this same switch.
                    avatarDialog.setClickListener(this);
                }
                avatarDialog.show();
                break;

            case R.id.pick:
                MediaHelper.startImagePick(this);
                break;

            case R.id.take:
                MediaHelper.startCamera(this);
                break;
                
            case R.id.img_left:
                onBackPressed();
                break;
            
            case R.id.img_right:
                Drawable drawable = avatarView.getDrawable();
                Bitmap avatar = null;
                // When the shown drawable is not a BitmapDrawable, the default avatar resource is
                // decoded at 100 so that saveLocalProfile gets a Bitmap.
                if (drawable instanceof BitmapDrawable) {
                    avatar = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    avatar = AppUtils.decodeDefaultAvatar(getResources(), R.drawable.ic_avatar_default, 100);
                }
                UserManager.getInstance();
                UserManager.saveLocalProfile(nameEdit.getText().toString(), avatar);
                // finish only marks the activity as finishing, so the code below still runs and
                // can start MainActivity.
                finish();
                
                SharedPreferences sharedPreferences = getSharedPreferences("profile_activity", Context.MODE_PRIVATE);
                if (sharedPreferences.getBoolean("first_set", true)) {
                    startActivity(new Intent(this, MainActivity.class));
                    // commit writes the flag synchronously. After that, isFirstSet returns false
                    // and later saves only close this screen.
                    sharedPreferences.edit().putBoolean("first_set", false).commit();
                }
                break;
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever the request code, goes to MediaHelper together with
        // imageListener.
        MediaHelper.onActivityResult(this, requestCode, resultCode, data, imageListener);
    }
}
