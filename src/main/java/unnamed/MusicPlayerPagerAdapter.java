/*
 * Pages a ViewPager through the current playlist's tracks, with an extra page at each end so
 * swiping can wrap around. Each page is a PageHolder that instantiateItem builds, or takes from a
 * recycle queue filled by destroyItem, then binds to a track and to the player's playback state.
 * refresh lets getItemPosition re-place pages and rebinds every attached page. Taps on a page go
 * to the ViewPager, and the play button sends player actions based on the state it shows.
 */
package unnamed;

import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.MusicPlayerPlayButton;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.thumbnails.ICThumbnailView;

import java.util.LinkedList;
import java.util.Queue;

public class MusicPlayerPagerAdapter extends PagerAdapter {
    
    public static class PageHolder {
        public View root;
        public ICThumbnailView cover;
        public TextView title;
        public TextView artist;
        public MusicPlayerPlayButton playButton;

        public PlaylistItemModel item;
        public boolean isPlaceholder;
    }

    /**
     * Pages removed by destroyItem wait here and are reused first by instantiateItem, keeping
     * their inflated views and listeners.
     */
    public final Queue<PageHolder> pendingHolders = new LinkedList<>();
    public final MusicPlayerStore playerController;
    public final ViewPager viewPager;

    /**
     * Created on first inflation and reused after that, including for the context in
     * playButtonListener, which can only fire on an inflated page.
     */
    public LayoutInflater inflater;

    public MusicPlayerPagerAdapter(ViewPager viewPager, MusicPlayerStore playerController) {
        this.viewPager = viewPager;
        this.playerController = playerController;
    }

    public void refresh() {
        notifyDataSetChanged();
        int count = viewPager.getChildCount();
        for(int i = 0; i < count; i++) {
            // Relies on instantiateItem tagging every page root with its holder.
            PageHolder holder = (PageHolder) viewPager.getChildAt(i).getTag();
            bindItem(holder);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PageHolder holder = (PageHolder) object;
        container.removeView(holder.root);
        pendingHolders.offer(holder);
    }

    public void bindItem(PageHolder holder) {
        holder.cover.setItem(new TrackCoverSource(holder.item.getPlaylist().getId()));
        holder.artist.setSelected(true);
        holder.title.setSelected(true);

        String artist = holder.item.getPlaylist().getArtistName(holder.root.getResources());
        // Text is set only when it differs, so an unchanged title or artist is not reset on every
        // refresh.
        if(!StringUtils.equal(artist, holder.artist.getText())) {
            holder.artist.setText(artist);
        }

        String title = holder.item.getPlaylist().getTitle();
        if(!StringUtils.equal(title, holder.title.getText())) {
            holder.title.setText(title);
        }

        // Completion takes priority over the playing flag when choosing the button state.
        if(playerController.isPlaybackComplete()) {
            holder.playButton.setState(MusicPlayerPlayButton.State.REPEAT_PLAYLIST);
        } else if(playerController.isPlaying()) {
            holder.playButton.setState(MusicPlayerPlayButton.State.PAUSE);
        } else {
            holder.playButton.setState(MusicPlayerPlayButton.State.PLAY);
        }
    }

    @Override
    public int getCount() {
        // Tracks plus two end pages. With 3 tracks, position 0 shows track 2, positions 1 to 3
        // show tracks 0 to 2, and position 4 shows track 0.
        return playerController.getCurrentPlaylist().getTracks().size() + 2;
    }

    @Override
    public int getItemPosition(Object object) {
        PlaylistQueue playlistModel = playerController.getCurrentPlaylist();
        PageHolder holder = (PageHolder) object;
        int position = playlistModel.indexOf(holder.item.getPlaylist());
        // An end page showing the first track belongs at the last position, and one showing the
        // last track belongs at position 0. With 3 tracks, track 0 maps to 4 and track 2 maps to
        // 0. Any other end page returns POSITION_NONE, so the ViewPager destroys and recreates it.
        if(holder.isPlaceholder) {
            int itemsCount = playerController.getCurrentPlaylist().getTracks().size();
            if(position == 0) {
                return itemsCount + 1;
            } else if(position == itemsCount - 1) {
                return 0;
            }
            return POSITION_NONE;
        } else {
            if(position >= 0) {
                // Real pages sit one past their track index because position 0 is the leading end
                // page.
                return position + 1;
            } else {
                return POSITION_NONE;
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageHolder holder = pendingHolders.poll();
        if(holder == null) {
            holder = new PageHolder();
            if(inflater == null) {
                inflater = LayoutInflater.from(container.getContext());
            }
            holder.root = inflater.inflate(R.layout.music_player_bar_phone_page, container, false);
            holder.cover = (ICThumbnailView) holder.root.findViewById(R.id.music_player_bar_cover);
            holder.title = (TextView) holder.root.findViewById(R.id.music_player_bar_title);
            holder.artist = (TextView) holder.root.findViewById(R.id.music_player_bar_artist);
            holder.playButton = (MusicPlayerPlayButton) holder.root.findViewById(R.id.music_player_bar_play);
            holder.root.setTag(holder);

            // Listeners are set only when a holder is first created; recycled holders keep them.
            holder.root.setOnClickListener(coverClickListener);
            holder.playButton.setOnClickListener(playButtonListener);
        }

        int modelPosition;
        // Maps the pager position back to a track index, mirroring the mapping in getItemPosition.
        if(position == 0) {
            modelPosition = playerController.getCurrentPlaylist().getTracks().size() - 1;
            holder.isPlaceholder = true;
        } else if(position - 1 == playerController.getCurrentPlaylist().getTracks().size()) {
            modelPosition = 0;
            holder.isPlaceholder = true;
        } else {
            modelPosition = position - 1;
            holder.isPlaceholder = false;
        }

        holder.item = playerController.getCurrentPlaylist().getTracks().get(modelPosition);
        bindItem(holder);

        container.addView(holder.root);
        return holder;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((PageHolder) object).root;
    }

    public final View.OnClickListener coverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Forwards a page tap to the ViewPager so the pager's own click handling runs.
            viewPager.performClick();
        }
    };

    public final View.OnClickListener playButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MusicPlayerPlayButton button = (MusicPlayerPlayButton) v;
            // The button shows the action a tap performs. PAUSE, shown while playing, pauses, and
            // PLAY resumes. Both send a menu action with the current duration and shuffle flag
            // before updating SettingsStore. REPEAT_PLAYLIST only updates SettingsStore.
            switch (button.getState()) {
                case PAUSE:
                    MenuActions.pauseAction().after(playerController.getDuration())
                        .toggle(playerController.getCurrentPlaylist().isShuffled())
                        .send()
                    ;
                    SettingsStore.getInstance(inflater.getContext()).pausePlayback();
                    break;
                case PLAY:
                    MenuActions.playAction().after(playerController.getDuration())
                        .toggle(playerController.getCurrentPlaylist().isShuffled())
                        .send()
                    ;
                    SettingsStore.getInstance(inflater.getContext()).resumePlayback();
                    break;
                case REPEAT_PLAYLIST:
                    SettingsStore.getInstance(inflater.getContext()).repeatPlaylist();
                    break;
            }
        }
    };
}
