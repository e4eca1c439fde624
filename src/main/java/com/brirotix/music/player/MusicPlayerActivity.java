/*
 * Drives a full-screen music player screen from the shared MusicPlayerStore. The store notifies
 * onDataReady, and updateUi then refreshes the pager, play button, shuffle and repeat toggles and
 * album art. A self-reposting message 1000 refreshes the seek bar every 100 ms while the activity
 * is resumed. User input flows the other way: button, seek bar and page-swipe handlers send a
 * tracking event and then call the BaseStore controller. The pager is offset by one from the
 * playlist, so pager item i shows playlist index i - 1. The updatingPager flag keeps page changes
 * made in code from being sent back as track selections.
 */
package com.brirotix.music.player;

import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.BriroTixActivity;
import com.brirotix.ui.components.MusicPlayerPlayButton;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.ToggleButton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.ActionButton;
import unnamed.AlbumItem;
import unnamed.AlbumPagerAdapter;
import unnamed.TrackingEvents;
import unnamed.TrackingService;
import unnamed.BasePlayerListFragment;
import unnamed.BaseStore;
import unnamed.BitmapConverter;
import unnamed.CrossfadeDrawable;
import unnamed.ErrorEvent;
import unnamed.FormattedText2;
import unnamed.ImageSizeController;
import unnamed.ImageRequest;
import unnamed.ItemCallback;
import unnamed.Logger5;
import unnamed.MenuActions;
import unnamed.MusicPlayerStore;
import unnamed.Notifier2;
import unnamed.PlaylistStore;
import unnamed.ResultDispatcher;
import unnamed.ScaledBitmapDrawable;
import unnamed.ToolbarView;
import unnamed.TrackCoverSource;
import unnamed.Utilities;

/**
 * 音乐播放活动
 * 提供完整的音乐播放界面，包括控制、进度条、专辑封面等功能
 * 
 * 主要功能：
 * 1. 播放控制（播放、暂停、上一首、下一首）
 * 2. 进度条拖动
 * 3. 随机播放和重复模式
 * 4. 专辑封面显示
 * 5. 正在播放列表
 * 6. 左右滑动切换专辑封面
 */
public abstract class MusicPlayerActivity extends BriroTixActivity implements ItemCallback {


    private static final String TAG = "MusicPlayerActivity";  // 日志标签

    /// UI

    /**
     * 操作按钮（只有一个：正在播放）
     */
    public final ActionButton actionButtons = new ActionButton(R.layout.action_playlist, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking the single action button opens the now-playing overlay; a click while the
            // overlay is already shown does nothing, because showNowPlaying returns false.
            onActionButtonClicked(v);
        }
    });

    // 根布局
    public View rootLayout;
    
    // 切换重复模式按钮
    public ToggleButton repeatButton;
    
    // 播放/暂停按钮
    public MusicPlayerPlayButton playButton;
    
    // 随机播放按钮
    public ToggleButton shuffleButton;
    
    // 总时长文本
    public TextView durationText;
    
    // 进度条
    public SeekBar seekBar;
    
    // 当前位置文本
    public TextView positionText;
    
    // 专辑封面 ViewPager（左右滑动切换封面）
    public ViewPager pager;

    // 从哪来
    public String fromSource = "";

    // 专辑图片的默认占位图
    public ScaledBitmapDrawable albumBitmap;
    
    // 图片加载器
    public ImageSizeController imageLoader;
    
    // 专辑封面背景 Drawable
    public CrossfadeDrawable artworkDrawable;
    
    /**
     * 专辑封面 ViewPager 的适配器
     */
    public AlbumPagerAdapter pagerAdapter;

    /// 状态

    // 当前曲目
    public AlbumItem currentTrack;
    
    /**
     * 同步 ViewPager
     * 当 ViewPager 滑出播放列表范围时，同步回实际的播放位置
     */
    public final Runnable syncPagerRunnable = new Runnable() {
        @Override
        public void run() {
            // Jumps back without animation to the page of the playing track; pager item = playlist
            // index + 1, so playlist index 0 is pager item 1.
            pager.setCurrentItem(musicPlayerStore.getCurrentPlaylist().getCurrentIndex() + 1, false);
        }
    };

    /**
     * 待处理的请求
     */
    public Map<String, String> pendingRequests = new HashMap<>();
    
    /**
     * 正在更新 ViewPager
     * 防止递归调用（ViewPager 更新会触发 onPageSelected）
     */
    public boolean updatingPager = false; // recursive calls on setCurrentItem

    /// 播放服务

    // 音乐播放存储引用
    public MusicPlayerStore musicPlayerStore;

    /**
     * 播放器控制器
     * 用于控制播放、暂停、上一首、下一首等
     */
    public BaseStore controller;

    /**
     * 用户正在拖动进度条
     * true: 用户正在拖动
     * false: 播放器正在同步进度
     */
    public boolean userSeeking = false; // user or player is updating seekbar

    // 播放数据变化时刷新界面
    @Override
    public void onDataReady(Notifier2 data) {
        // Only notifications from the player store refresh the screen; any other notifier is
        // ignored.
        if (data == musicPlayerStore) {
            updateUi();
        }
    }

    // With the back action bar
    @Override
    public void onActionBarCreated() {
        super.onActionBarCreated();
        // Buttons, title and back icon are applied after the superclass has built the action bar.
        setupActionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets may rotate freely, while other devices are locked to portrait.
        updateOrientation();

        // Covers requested by updateAlbumArt arrive in this callback and are crossfaded into
        // artworkDrawable, the root background created in setupViewPager.
        imageLoader = new ImageSizeController();
        imageLoader.setListener(new ImageRequest.Callback() {
            @Override
            public void onError(ErrorEvent error) {
                Logger5.log(TAG, "Failed load bitmap: %s", error.toString());
                // 使用默认的图片
                artworkDrawable.setDrawable(albumBitmap);
            }

            @Override
            public void onResult(ResultDispatcher result) {
                // A result without a bitmap leaves the current background unchanged.
                if (result.getBitmap() != null) {
                    ScaledBitmapDrawable newDrawable = BitmapConverter.toDrawable(result.getBitmap());
                    artworkDrawable.setDrawable(newDrawable);
                }
            }
        });
        
        // The opened event is sent on a fresh launch, not again when the activity is recreated
        // from saved state.
        if (!isRestoringInstance()) {
            TrackingService.getInstance().newEvent(TrackingEvents.musicPlayerOpened()).send();
        }
    }
    
    /**
     * 设置操作条
     * 添加操作按钮
     */
    private void setupActionBar() {
        ToolbarView actionBar = getActionBarView();
        actionBar.setActionButtons(actionButtons);
        actionBar.setTitle(FormattedText2.ofFormat(getTitleText()));
        actionBar.setNavigationIcon(R.drawable.i_24_nav_back);
    }
    
    /**
     * 处理操作按钮点击
     * 显示正在播放列表
     * 
     * @param v 被点击的按钮
     */
    private void onActionButtonClicked(View v) {
        showNowPlaying();
    }
    
    /**
     * 显示正在播放列表
     * 
     * @return 是否成功显示（如果已经显示则返回 false）
     */
    public final boolean showNowPlaying() {
        // The overlay is added only if no fragment carries NOW_PLAYING_FRAGMENT_TAG; it slides up
        // into music_player_root.
        if (findNowPlayingFragment() == null) {
            BasePlayerListFragment nowPlayingFragment = NowPlayingPlaylistFragment.newInstance().create();
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_bottom, R.anim.slide_to_bottom)
                    .add(R.id.music_player_root, nowPlayingFragment, NOW_PLAYING_FRAGMENT_TAG)
                    .commit();
            // Executing the transaction at once makes the fragment findable by tag immediately, so
            // a quick second call sees it and returns false instead of adding a duplicate.
            getSupportFragmentManager().executePendingTransactions();
            return true;
        }
        return false;
    }
    
    /**
     * 查找正在播放列表 Fragment
     * 
     * @return 找到的 Fragment，或 null
     */
    public final BasePlayerListFragment findNowPlayingFragment() {
        // Returns null when the overlay is not shown; a fragment under this tag that is not a
        // BasePlayerListFragment would throw ClassCastException on the cast.
        return (BasePlayerListFragment) getSupportFragmentManager()
                .findFragmentByTag(NOW_PLAYING_FRAGMENT_TAG);
    }

    /**
     * 更新界面
     * 更新播放状态、随机播放、重复模式、专辑封面等
     */
    public final void updateUi() {
        // The toolbar is refreshed even when not resumed; everything after the resumed check needs
        // a resumed activity.
        invalidateToolbar();
        
        if (!isResumed2()) {
            return;
        }
        // With no current track there is nothing to show, so the screen closes.
        if (musicPlayerStore.getCurrentTrack() == null) {
            finish();
            return;
        }

        // 阻止递归调用
        updatingPager = true;

        pagerAdapter.bindVisiblePages(pager);

        // Moves the pager only if it shows a page inside the playlist; e.g. a playlist of 5 at
        // index 3 with the pager on item 2 (index 1) animates to item 4, while pager item 0 or 6
        // is left to syncPagerRunnable.
        int pagerPosition = pager.getCurrentItem() - 1;
        int playlistSize = musicPlayerStore.getCurrentPlaylist().getItems().size();
        if (pagerPosition != musicPlayerStore.getCurrentPlaylist().getCurrentIndex()) {
            if (pagerPosition >= 0 && pagerPosition < playlistSize) {
                pager.setCurrentItem(musicPlayerStore.getCurrentPlaylist().getCurrentIndex() + 1, true);
            }
        }
        durationText.setText(Utilities.formatDurationMillis(musicPlayerStore.getDuration()));
        // A finished playlist shows the repeat-playlist state unless the user is dragging; while
        // playing the button shows PAUSE, the action a click will perform.
        if (musicPlayerStore.isPlaybackComplete() && !userSeeking) {
            playButton.setState(MusicPlayerPlayButton.State.REPEAT_PLAYLIST);
        } else if (musicPlayerStore.isPlaying()) {
            playButton.setState(MusicPlayerPlayButton.State.PAUSE);
        } else {
            playButton.setState(MusicPlayerPlayButton.State.PLAY);
        }
        shuffleButton.setCheckedSilently(musicPlayerStore.getCurrentPlaylist().isShuffled());
        // Any repeat mode other than NONE checks the toggle, though onRepeatToggled itself only
        // chooses PLAYLIST or NONE.
        repeatButton.setCheckedSilently(musicPlayerStore.getRepeatMode() != MusicPlayerStore.RepeatMode.NONE);
        updateAlbumArt();

        // 解除递归调用阻止
        updatingPager = false;
    }

    /**
     * 更新专辑封面
     */
    public final void updateAlbumArt() {
        // 加载当前曲目的封面
        int pagerPosition = musicPlayerStore.getCurrentPlaylist().getCurrentIndex();
        // The cover follows the store's current index; getPlaylist() on that item yields the
        // AlbumItem whose id keys the cover source.
        AlbumItem track = musicPlayerStore.getCurrentPlaylist().getItems().get(pagerPosition).getPlaylist();
        TrackCoverSource source = new TrackCoverSource(track.getId());
        imageLoader.setSource(source);
        // The loaded cover, or an error, reaches the callback registered in onCreate.
        imageLoader.setSize(90, 90);
    }
    
    /**
     * 更新播放进度条
     */
    public final void updateSeekBar() {
        // Duration is cut to int milliseconds; a change, e.g. from 0 to 180000 for a three-minute
        // track, resets progress and sets the new max, and a negative duration collapses the bar
        // to a max of 0.
        int duration = (int) musicPlayerStore.getDuration();
        // 检查持续时间是否变化
        if (duration >= 0 && seekBar.getMax() != duration) {
            seekBar.setProgress(0);
            seekBar.setMax(duration);
        } else if (duration < 0) {
            seekBar.setProgress(0);
            seekBar.setMax(0);
        }
        int position = (int) musicPlayerStore.getPosition();
        // 曲目变化时重置进度
        if (currentTrack != musicPlayerStore.getCurrentTrack()) {
            // A different track object (reference comparison) resets progress to 0 before the new
            // position is applied.
            seekBar.setProgress(0);
            currentTrack = musicPlayerStore.getCurrentTrack();
        }
        // 如果用户不在拖动搜索栏，则更新搜索栏的位置
        if (!userSeeking && musicPlayerStore.isPlayerActive() && position >= 0 && seekBar.getProgress() != position) {
            // The player position is applied only when the user is not dragging, the player is
            // active and the value differs, so a drag is not overwritten by the 100 ms polling.
            seekBar.setProgress(position);
        }
    }

    /**
     * 更新当前位置文本
     */
    public final void setCurrentPositionText(int position) {
        // Called for every seek bar change; the position is in milliseconds.
        positionText.setText(Utilities.formatDurationMillis(position));
    }

    /**
     * 配置 ViewPager、进度条和专辑封面背景
     */
    public void setupViewPager() {
        // 初始化 ViewPager
        pagerAdapter = new AlbumPagerAdapter(this, musicPlayerStore);
        // The adapter reads musicPlayerStore, so the store must be set before this runs, and
        // pager, seekBar and rootLayout must already be bound.
        pager.setAdapter(pagerAdapter);
        // Pages are spaced by 100 dp converted to pixels.
        pager.setPageMargin(Utilities.dpToPx(getResources(), 100.0F));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // When a swipe settles on a page outside the playlist (item 0 or item size +
                    // 1), the snap back is posted so it runs after this callback returns.
                    int pagerPosition = pager.getCurrentItem() - 1;
                    int playlistSize = musicPlayerStore.getCurrentPlaylist().getItems().size();
                    if (pagerPosition < 0 || pagerPosition >= playlistSize) {
                        // 超出播放列表范围时，滑回当前播放的曲目
                        pager.post(syncPagerRunnable);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Page changes made by updateUi or onResume set updatingPager, so they are not
                // turned into track selections.
                if (updatingPager) {
                    return;
                }
                // A page right of the playing track is logged as next, left as previous; e.g.
                // current index 2 and pager item 4 give index 3 and a next-track event, and the
                // store is then told to play index 3.
                int playlistIndex = position - 1;
                if (playlistIndex != musicPlayerStore.getCurrentPlaylist().getCurrentIndex()) {
                    if (playlistIndex > musicPlayerStore.getCurrentPlaylist().getCurrentIndex()) {
                        MenuActions.nextTrackAction().after(musicPlayerStore.getDuration())
                                .toggle(musicPlayerStore.getCurrentPlaylist().isShuffled()).send();
                    } else {
                        MenuActions.previousTrackAction().after(musicPlayerStore.getDuration())
                                .toggle(musicPlayerStore.getCurrentPlaylist().isShuffled()).send();
                    }
                    controller.selectPlaylistItem(playlistIndex, false);
                }
            }
        });

        // The bar starts empty with a max of 0 until updateSeekBar reads a duration.
        seekBar.setProgress(0);
        seekBar.setMax(0);
        seekBar.setOnSeekBarChangeListener(seekListener);

        // The placeholder is decoded once and kept so the error callback can restore it; the
        // crossfade drawable starts on it and becomes the root background.
        albumBitmap = BitmapConverter.toDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_music_large));
        artworkDrawable = new CrossfadeDrawable(albumBitmap);
        rootLayout.setBackground(artworkDrawable);
    }

    /**
     * 处理消息
     * 主要用于定时更新进度条
     * 
     * @param what 消息 ID
     * @param first 第一个整型参数
     * @param second 第二个整型参数
     * @param data Bundle 数据
     * @return 是否已处理
     */
    @Override
    public boolean handleMessage(int what, int first, int second, Bundle data) {
        // Message 1000 reposts itself every 100 ms while resumed; once the activity is not resumed
        // the chain stops, and onResume starts it again.
        switch (what) {
            case 1000: {
                if (isResumed2()) {
                    // 活动可见时每 100 毫秒更新一次进度条
                    updateSeekBar();
                    postDelayedMessage(1000, 100L);
                }
                return true;
            }
        }
        return super.handleMessage(what, first, second, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The seeking flag starts cleared so the first polls apply the player position.
        userSeeking = false;
        // The store is listened to only while resumed; onPause removes the listener.
        musicPlayerStore.addListener(this);
        // 设置当前页时阻止 onPageSelected 切换曲目
        updatingPager = true;
        pager.setCurrentItem(musicPlayerStore.getCurrentPlaylist().getCurrentIndex() + 1, false);
        updatingPager = false;
        updateUi();
        // updateUi then sets the remaining controls, and message 1000 starts the seek bar polling.
        postMessage(1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        musicPlayerStore.removeListener(this);
        clearPendingRequests();
    }

    /**
     * 清除待处理的请求
     */
    public final void clearPendingRequests() {
        // Removing through the values iterator removes each whole entry, leaving the map empty.
        for (Iterator<String> it = pendingRequests.values().iterator(); it.hasNext();) {
            it.remove();
        }
    }

    // 平板允许任意方向，否则固定竖屏
    public final void updateOrientation() {
        if (Utilities.isTabletResources(getResources())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    // //////////////////////////////////////////////////////////
    // UI processing
    // //////////////////////////////////////////////////////////
    // Handle the back button, dismiss the overlay first, then activity
    @Override
    public void onBackPressed() {
        // Nothing happens unless resumed; back first closes the now-playing overlay, and only with
        // no overlay shown does it leave, releasing the player if playback is paused.
        if (isResumed2() && !dismissNowPlaying()) {
            if (musicPlayerStore.isPaused()) {
                controller.releasePlayer();
            }
            finish();
        }
    }

    public boolean dismissNowPlaying() {
        BasePlayerListFragment fragment = findNowPlayingFragment();
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_bottom, R.anim.slide_to_bottom)
                    .remove(fragment)
                    .commit();
            getSupportFragmentManager().executePendingTransactions();
            return true;
        }
        return false;
    }

    public String getTitleText() {
        AlbumItem item = musicPlayerStore.getCurrentTrack();
        // fromSource, copied from the "from" extra, picks the title: playlist name, album name or
        // artist name; any other value gives the track title with its artist.
        switch (fromSource) {
            case "FROM_PLAYLIST":
                // The playlist is looked up, or created, by the current playlist's id only to read
                // its display name.
                return PlaylistStore.getInstance(this).getOrCreatePlaylist(musicPlayerStore.getCurrentPlaylist().getId()).getDisplayName(getResources());
            case "FROM_ALBUM":
                return item != null ? item.getAlbumName() : "";
            case "FROM_ARTIS":
                return item != null ? item.getArtistName() : "";
        }
        return item != null ? getString(R.string.music_full_track_name, item.getDisplayTitle(getResources()), item.getDisplayArtist()) : "";
    }

    public void onPlayPauseClicked() {
        if (!isResumed2()) {
            return;
        }
        // The button's displayed state decides the action, so it must match what updateUi last
        // set.
        switch (playButton.getState()) {
            case PAUSE:
                MenuActions.pauseAction().after(musicPlayerStore.getDuration())
                        .toggle(musicPlayerStore.getCurrentPlaylist().isShuffled()).send();
                controller.pausePlayback();
                break;
            case PLAY:
                MenuActions.playAction().after(musicPlayerStore.getDuration())
                        .toggle(musicPlayerStore.getCurrentPlaylist().isShuffled()).send();
                controller.resumePlayback();
                break;
            case REPEAT_PLAYLIST:
                // Repeating the playlist sends no tracking event, unlike play and pause.
                controller.repeatPlaylist();
                break;
        }
    }

    public void onShuffleToggled() {
        if (!isResumed2()) {
            return;
        }
        // The toggle's new checked state is both logged and passed to the controller.
        MenuActions.setShuffleAction().toggle(shuffleButton.isChecked()).send();
        controller.toggleShuffle(shuffleButton.isChecked());
    }

    public void onRepeatToggled() {
        if (!isResumed2()) {
            return;
        }
        // Checked means repeat the whole playlist; no other repeat mode is offered here.
        if (repeatButton.isChecked()) {
            controller.changeRepeatState(MusicPlayerStore.RepeatMode.PLAYLIST);
        } else {
            controller.changeRepeatState(MusicPlayerStore.RepeatMode.NONE);
        }
    }

    public final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        // Progress at the start of a drag, used to skip seeking when the thumb ends where it
        // began.
        public int startProgress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The position text follows every change, whether from the user or from updateSeekBar.
            setCurrentPositionText(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While set, updateSeekBar stops moving the thumb and updateUi does not show the
            // repeat state.
            userSeeking = true;
            startProgress = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            // Seeks only if the player is active and the progress moved; e.g. a start of 30000 and
            // an end of 30000 sends nothing.
            if (musicPlayerStore.isPlayerActive() && progress != startProgress) {
                MenuActions.scrubAction().after(musicPlayerStore.getDuration())
                        .toggle(musicPlayerStore.getCurrentPlaylist().isShuffled()).send();
                controller.seekCurrentTrack(progress);
            }
            // Cleared after the seek so the next poll follows the player again.
            userSeeking = false;
        }
    };

    private static final String NOW_PLAYING_FRAGMENT_TAG = "NOW_PLAYING_FRAGMENT_TAG";

}
