/*
 * Lets the user pick audio files across three pager tabs (music, artist, album) and return their
 * paths. Paths picked in any fragment collect in the shared selectedPaths set. refreshHeader
 * enables the header's OK icon once that set is non-empty, and the OK icon returns the paths with
 * media type music. Tab taps move the pager and call selectTab, while swipes reach selectTab
 * through PageChangeListener, which also refreshes the new fragment.
 */
package com.qualelio.taoshare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.ui.media.AlbumFragment;
import com.qualelio.taoshare.ui.media.ArtistFragment;
import com.qualelio.taoshare.ui.media.MediaFragment;
import com.qualelio.taoshare.ui.media.MusicFragment;
import com.qualelio.taoshare.views.HeaderView;

import java.util.ArrayList;
import java.util.HashSet;

public class SelectMusicActivity extends BaseActivity implements View.OnClickListener {
    private FragmentActivity activity;
    private HeaderView headerView;
    private TextView musicTab;
    private TextView artistTab;
    private TextView albumTab;
    private ViewPager viewPager;
    
    MusicFragment musicFragment;
    ArtistFragment artistFragment;
    AlbumFragment albumFragment;
    MediaFragment currentFragment;
    /**
     * Shared with the fragments; because it is a set, adding the same path twice keeps one entry.
     */
    public HashSet selectedPaths;
    
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_audio);
        activity = this;
        selectedPaths = new HashSet();
        headerView = (HeaderView)findViewById(R.id.header_view);
        headerView.setTitle(R.string.title_select_audio);
        headerView.setRightText(R.string.select_all).setOnClickListener(this);
        headerView.showSplitter();
        headerView.setRightIcon(R.drawable.ic_header_ok);
        // OK starts disabled until refreshHeader sees at least one selected path.
        headerView.setRightEnabled(false);
        musicTab = (TextView)findViewById(R.id.txt_music);
        artistTab = (TextView)findViewById(R.id.txt_artist);
        albumTab = (TextView)findViewById(R.id.txt_album);
        
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        viewPager.setAdapter(new MusicPagerAdapter(this, activity.getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(pageChangeListener);
        musicFragment = new MusicFragment();
        artistFragment = new ArtistFragment();
        albumFragment = new AlbumFragment();
        musicTab.setOnClickListener(this);
        artistTab.setOnClickListener(this);
        albumTab.setOnClickListener(this);
        // Page 0 is the music tab, so the music fragment is current from the start.
        currentFragment = musicFragment;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_music:
                // ViewPager reports onPageSelected only when the page actually changes. The direct
                // selectTab call keeps the tab backgrounds and currentFragment right when it does
                // not.
                viewPager.setCurrentItem(0);
                selectTab(0);
                break;
            
            case R.id.txt_artist:
                viewPager.setCurrentItem(1);
                selectTab(1);
                break;
            
            case R.id.txt_album:
                viewPager.setCurrentItem(2);
                selectTab(2);
                break;
            
            case R.id.img_left:
                activity.finish();
                break;
            
            case R.id.txt_right:
                // Select all applies only to whichever fragment is current.
                currentFragment.toggleSelectAll();
                break;
            
            case R.id.img_right:
                Intent intent = new Intent();
                intent.putExtra("extra_media_type", "music");
                // The set is copied into an ArrayList because the intent extra needs one. The
                // list's order is the set's iteration order, not the order in which paths were
                // picked.
                ArrayList list = new ArrayList();
                list.addAll(selectedPaths);
                intent.putStringArrayListExtra("paths", list);
                // The "music" type tells the caller how to treat the paths.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
    
    /**
     * Maps pager positions 0, 1 and 2 to the music, artist and album fragments. The chosen tab
     * gets its highlighted drawable and the other two get their background drawables; for example,
     * 1 makes artistFragment current with ic_media_tab_02. Any other position changes nothing.
     */
    final void selectTab(int pos) {
        switch (pos) {
            case 0:
                currentFragment = musicFragment;
                musicTab.setBackgroundResource(R.drawable.ic_media_tab_01);
                artistTab.setBackgroundResource(R.drawable.ic_media_tab_bk_02);
                albumTab.setBackgroundResource(R.drawable.ic_media_tab_bk_03);
                break;
            
            case 1:
                currentFragment = artistFragment;
                musicTab.setBackgroundResource(R.drawable.ic_media_tab_bk_01);
                artistTab.setBackgroundResource(R.drawable.ic_media_tab_02);
                albumTab.setBackgroundResource(R.drawable.ic_media_tab_bk_03);
                break;
            
            case 2:
                currentFragment = albumFragment;
                musicTab.setBackgroundResource(R.drawable.ic_media_tab_bk_01);
                artistTab.setBackgroundResource(R.drawable.ic_media_tab_bk_02);
                albumTab.setBackgroundResource(R.drawable.ic_media_tab_03);
                break;
        }
    }

    /**
     * Enables OK only while selectedPaths holds at least one path; an empty set disables it.
     */
    public final void refreshHeader() {
        headerView.setRightEnabled(selectedPaths.size() > 0);
    }
}
