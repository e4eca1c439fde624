/*
 * Feeds a ViewPager one page per item of the player's current playlist, plus two wrap-around
 * pages: a leading copy of the last item and a trailing copy of the first, so the pager can loop.
 * Each page's views live in a PageHolder stored as the root view's tag. Destroyed holders go into
 * recycleQueue, and instantiateItem reuses them before inflating new ones. getItemPosition maps
 * holders back to slots after the playlist changes, and bindVisiblePages triggers that remapping
 * and then rebinds the attached pages.
 */
package unnamed;

import androidx.viewpager.widget.PagerAdapter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.BriroTixActivity;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.thumbnails.ICThumbnailView;

import java.util.LinkedList;
import java.util.Queue;

public class AlbumPagerAdapter extends PagerAdapter {

    /**
     * isHeader marks the leading wrap page and isFooter either wrap page, so the leading page has
     * both set.
     */
    public static class PageHolder {
        public PlaylistItemModel item;

        public boolean isFooter;

        public boolean isHeader;

        public View root;

        public TextView artistLabel;
        public TextView titleLabel;

        public ICThumbnailView art;
    }

    public final BriroTixActivity activity;

    public final Queue<PageHolder> recycleQueue;
    public final LayoutInflater inflater;
    public final MusicPlayerStore playerState;
    /**
     * Decoded once and shared as the circular placeholder of every inflated page.
     */
    public final Bitmap placeholder;

    public AlbumPagerAdapter(BriroTixActivity activity, MusicPlayerStore playerState) {
        recycleQueue = new LinkedList<PageHolder>();

        this.activity = activity;
        this.playerState = playerState;

        inflater = activity.getLayoutInflater();
        placeholder = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.placeholder_music_large);
    }

    public void bindVisiblePages(ViewPager pager) {
        // notifyDataSetChanged comes first, so the pager re-asks getItemPosition and drops or
        // moves stale pages before the remaining children are rebound to their holders' items.
        notifyDataSetChanged();

        int childCount = pager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            PageHolder page = (PageHolder) pager.getChildAt(i).getTag();
            bindPage(page);
        }
    }

    public final void bindPage(PageHolder page) {
        TrackCoverSource cover = new TrackCoverSource(page.item.getPlaylist().getCover());
        page.art.setItem(cover, Integer.MAX_VALUE, Integer.MAX_VALUE);

        // selected state lets the labels scroll as a marquee
        page.artistLabel.setSelected(true);
        page.titleLabel.setSelected(true);

        page.artistLabel.setText(page.item.getPlaylist()
                .getArtistName(page.root.getResources()));
        page.titleLabel.setText(page.item.getPlaylist().getTitle());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object viewTag) {
        PageHolder holder = (PageHolder) viewTag;
        container.removeView(holder.root);

        recycleQueue.offer(holder);
    }

    @Override
    public int getCount() {
        int size = playerState.getCurrentPlaylist().getItems().size();
        // Example: 3 items give 5 pages. An empty playlist gives 0, so no pages are created, and
        // instantiateItem relies on that.
        return size == 0 ? 0 : 2 + size;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageHolder holder = recycleQueue.poll();

        // Setup done only at inflation (view lookups, tag, frame, circular scaling, placeholder)
        // stays with the holder across reuse, while item data is rebound below every time.
        if (holder == null) {
            holder = new PageHolder();
            holder.root = inflater.inflate(R.layout.music_player_pager_item, container, false);

            holder.art = (ICThumbnailView) holder.root.findViewById(R.id.music_player_album_art);
            holder.artistLabel = (TextView) holder.root.findViewById(R.id.music_player_artist);
            holder.titleLabel = (TextView) holder.root.findViewById(R.id.music_player_title);

            holder.root.setTag(holder);

            holder.art.setFrameDrawable(activity.getResources()
                    .getDrawable(R.drawable.music_player_album_frame));
            holder.art.setBackgroundColor(Color.TRANSPARENT);

            holder.art.setScaleMode(ScaledBitmapDrawable.ScaleMode.Circle);
            holder.art.setPlaceholder(new ScaledBitmapDrawable(placeholder, ScaledBitmapDrawable.ScaleMode.Circle));
        }

        // With 3 items: slot 0 shows item 2, slots 1 to 3 show items 0 to 2, and slot 4 shows item
        // 0.
        if (position == 0) {
            // Header position
            position = playerState.getCurrentPlaylist().getItems()
                    .size() - 1;
            holder.isFooter = true;
            holder.isHeader = true;
        } else {
            // Trim header position
            position -= 1;
            holder.isHeader = false;

            if (position == playerState.getCurrentPlaylist().getItems().size()) {
                // Footer Position
                position = 0;
                holder.isFooter = true;
            } else {
                // Normal position
                holder.isFooter = false;
            }
        }

        holder.item = playerState.getCurrentPlaylist().getItems().get(position);
        bindPage(holder);

        container.addView(holder.root);
        return holder;
    }

    @Override
    public int getItemPosition(Object viewTag) {
        PlaylistQueue playlist = playerState.getCurrentPlaylist();

        PageHolder holder = (PageHolder) viewTag;
        int position = playlist.indexOf(holder.item.getPlaylist());

        if (holder.isFooter) { // Footer
            int count = playerState.getCurrentPlaylist().getItems()
                    .size();

            // A wrap page returns the slot that still shows its item: the leading page keeps 0
            // while its item is last, a page showing the first item moves to the trailing slot
            // count + 1, the last item goes to 0, and anything else returns -2 so the pager
            // destroys it.
            if (holder.isHeader && position == count - 1) {
                return 0;
            } else if (position == 0) {
                return count + 1;
            } else if (position == count - 1) {
                return 0;
            } else {
                return -2;
            }
        } else {
            // A negative index from indexOf maps to -2; found items shift by one past the leading
            // page.
            return position >= 0
                    ? position + 1 // Trim header
                    : -2;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object viewTag) {
        return view == ((PageHolder) viewTag).root;
    }

}
