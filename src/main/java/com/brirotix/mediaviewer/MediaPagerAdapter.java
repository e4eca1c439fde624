/*
 * Feeds a ViewPager with one page per media item and recycles page views through a holder pool.
 * update replaces the item list, notifies the pager, rebinds the pages already attached, and
 * returns the index of the current item. instantiateItem lazily creates the decoration context
 * shared by every page. It then takes a holder from the pool or builds a new one, binds the item,
 * and adds the page; destroyItem detaches the page and returns its holder to the pool. Zoom and
 * text-card positions set beforehand are one-shot: they apply to the next bind of the matching
 * item id and are then cleared. Locally stored items load their file details with an asynchronous
 * query whose result is applied on the main thread.
 */
package com.brirotix.mediaviewer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brirotix.mediaviewer.dragndrop.DragLayout;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.ContentFrame;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.scaleimage.MediaImageView;
import com.brirotix.ui.mediaitem.ExpandChevronRenderer;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.PreviewRenderer;

import java.io.File;
import java.util.Collections;
import java.util.List;

import unnamed.BatteryLevelCalculator;
import unnamed.DecoderClient;
import unnamed.Dimensions2;
import unnamed.ExternalPhotoLoader;
import unnamed.FileIdColumn;
import unnamed.HtmlTagHandler2;
import unnamed.ItemIndex;
import unnamed.ItemSource;
import unnamed.LocalLoader;
import unnamed.Logger5;
import unnamed.MainThreadScheduler;
import unnamed.MediaCollection;
import unnamed.MediaItem2;
import unnamed.MediaItem8;
import unnamed.MediaItemQueries;
import unnamed.MediaItemRecord2;
import unnamed.MediaItemRecord3;
import unnamed.MediaSource2;
import unnamed.PinchHintController;
import unnamed.PlatformSettings;
import unnamed.QueryBuilder;
import unnamed.RingBuffer;
import unnamed.SchedulerProvider;
import unnamed.StringUtils;
import unnamed.TypefaceManager;
import unnamed.Utilities;
import unnamed.ViewFinder;
import unnamed.FlagUtils;
import unnamed.RegionDecoder;
import unnamed.ClientRegionDecoder;
import unnamed.FontSpan;
import unnamed.SphereSupport;

public class MediaPagerAdapter extends ItemSource<MediaItem8> {

    /**
     * Supplies display names, image bounds, slideshow and activity state, and handles refocus,
     * video and MPO actions.
     */
    public final MediaPagerFragment host;
    /**
     * Stays null until update runs; while it is null, getItemPosition reports every page as
     * POSITION_NONE.
     */
    public ItemIndex dataSource;
    public boolean showHints;
    public boolean refocusEnabled;
    public boolean secondaryRefocusEnabled;
    /**
     * Holds page holders released by destroyItem so that createViewHolder can reuse them; it is
     * created with capacity 50.
     */
    public final RingBuffer<PageHolder> viewHolderPool = new RingBuffer<>(50);
    /**
     * Starts empty, so getCount is 0 until update supplies entries.
     */
    public List<MediaItem8> items = Collections.emptyList();
    /**
     * Long.MIN_VALUE means no primary page; setPrimaryItem uses it to skip repeated calls for the
     * same item.
     */
    public long currentItemId = Long.MIN_VALUE;
   
    /**
     * A one-shot zoom request: the next bind of this id applies it and resets the id to
     * Long.MIN_VALUE.
     */
    public long initialScaleItemId = Long.MIN_VALUE;
    public float initialFocusX;
    public float initialFocusY;
    public float initialScale;
    /**
     * Pending text-card position, consumed the same one-shot way as the zoom request.
     */
    public long textCardItemId = Long.MIN_VALUE;
    public float initialTextCardX;
    public float initialTextCardY;
    /**
     * NaN means no override. The view's own maximum scale stays in effect until setMaxZoom is
     * called.
     */
    public float maxScale = Float.NaN;
    /**
     * One decoration context shared by every page view. It must exist before createViewHolder
     * runs, and initMediaItemManager creates it.
     */
    public MediaItemDecorator.DecorationContext mediaItemManager;

    public MediaPagerAdapter(MediaPagerFragment mediaPagerFragment) {
        host = mediaPagerFragment;
    }

    /**
     * Registered as the shared context's click listener; it takes no action.
     */
    public static void onItemEvent(MediaItemDecorator.ItemState itemState) {

    }

    /**
     * Only the typeface is used; the tag string is ignored.
     */
    public static Object createTypefaceSpan(Typeface typeface, String s) {
        return new FontSpan(typeface);
    }

    public static RegionDecoder createRegionDecoder(DecoderClient decoderClient) throws IllegalAccessException, InstantiationException {
        return new ClientRegionDecoder(decoderClient);
    }

    public final void onPlayIconClick(MediaItem2 item, View view) {
        host.openVideoOrMpo(item);
    }

    public final void onMpoIconClick(MediaItem2 item, View view) {
        host.openVideoOrMpo(item);
    }

    /**
     * Runs on the main thread with the queried file record. A null path gives a null Uri, and a
     * null parent id becomes Long.MIN_VALUE.
     */
    public static void bindLoadedMedia(long itemId, PageHolder holder, MediaItem2 item, MediaItemRecord3 record) throws Exception {
        Uri path = null;
        if (record.getPath() != null) {
            path = Uri.fromFile(new File(record.getPath()));
        }

        long parentId = Long.MIN_VALUE;
        if (record.getParentId() != null) {
            parentId = record.getParentId().longValue();
        }

        LocalLoader loader = new LocalLoader(itemId);
        // By the time the query returns, the holder may have been recycled for another item. The
        // result is applied only while the holder still refers to this same item object.
        if (holder.item == item) {
            holder.imageView.setItem(item, loader, path, parentId,
                    record.getWidth(), record.getHeight(), record.getOrientation(), record.getColorSpace(),
                    record.getFileName(), record.getFileSize(), record.getDescription());
        }
    }

    /**
     * A pooled holder is returned as it is, since its wiring is done once at creation. Only new
     * holders are inflated and wired here. The host's activity must be a MediaViewerActivity
     * because of the cast below.
     */
    public final PageHolder createViewHolder(ViewGroup container) {
        PageHolder holder = viewHolderPool.poll();
        if (holder != null) {
            return holder;
        }

        holder = new PageHolder();

        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        holder.rootView = (ContentFrame) inflater.inflate(R.layout.preview_item, container, false);
        holder.dragLayout = ViewFinder.find(holder.rootView, R.id.drag_layout);
        holder.imageView = ViewFinder.find(holder.rootView, R.id.tile_image);
        holder.progressView = ViewFinder.find(holder.rootView, R.id.preview_item_progress);
        holder.playIcon = ViewFinder.find(holder.rootView, R.id.preview_item_play_icon);
        holder.mpoIcon = ViewFinder.find(holder.rootView, R.id.preview_item_mpo_icon);
        holder.sphereIcon = ViewFinder.find(holder.rootView, R.id.preview_item_sphere_icon);
        holder.placeholderView = ViewFinder.find(holder.rootView, R.id.preview_placeholder);
        holder.authorView = ViewFinder.find(holder.rootView, R.id.preview_item_author);
        holder.hintView = ViewFinder.find(holder.rootView, R.id.preview_item_hint);
        holder.quickActionView = ViewFinder.find(holder.rootView, R.id.preview_item_quick_action);
        holder.mediaItemView = ViewFinder.find(holder.rootView, R.id.preview_media_item_view);
        // Every page shares mediaItemManager, which is why instantiateItem initialises it first.
        holder.mediaItemView.setSharedState( mediaItemManager );
        holder.itemController = new PinchHintController(holder.mediaItemView);
        // The tag lets the methods that walk the pager's children recover each page's holder.
        holder.rootView.setTag(holder);

        Resources resources = container.getResources();
        Typeface typeface = TypefaceManager.getTypefaceLegacy(resources, 206);
        holder.authorView.setTagHandler(new HtmlTagHandler2(s -> createTypefaceSpan(typeface, s)));
        DecoderClient decoder = ((MediaViewerActivity) host.getActivity()).getViewerHelper();
        // Each call of the factory builds a new region decoder around the activity's decoder
        // client.
        holder.imageView.setRegionDecoderFactory(() -> createRegionDecoder(decoder));
        holder.imageView.setProgressView(holder.progressView);
        holder.imageView.setPlaceholderView(holder.placeholderView);
        holder.imageView.setPlayIconView(holder.playIcon);
        holder.imageView.setMpoIconView(holder.mpoIcon);
        holder.imageView.setSphereIconView(holder.sphereIcon);
        holder.imageView.setFragment(host);
        holder.imageView.setAuthorView(holder.authorView);
        holder.imageView.setHintView(holder.hintView);
        holder.imageView.setQuickActionView(holder.quickActionView);
        holder.imageView.setMediaItemView(holder.mediaItemView);
        holder.imageView.setDebug(BatteryLevelCalculator.getInstance().isDebugDrawing());
        boolean hasFlag1 = PlatformSettings.create().isPremium();
        // On premium, images target the display density; otherwise they use a density of 1.0.
        holder.imageView.setTargetDensity(hasFlag1 ? holder.imageView.getResources().getDisplayMetrics().density : 1.0f);
        
        Resources res = container.getResources();
        boolean isLargeScreen = Utilities.isTabletResources(res);
        // Tablets use an 8dp by 24dp inset and phones 4dp by 8dp. For example, a phone at density
        // 2 gets about 8 pixels horizontally and 16 pixels vertically on each side.
        float insetDpX = isLargeScreen ? 8.0f : 4.0f;
        float insetDpY = isLargeScreen ? 24.0f : 8.0f;
        int insetX = Utilities.dpToPx(res, insetDpX);
        int insetY = Utilities.dpToPx(res, insetDpY);
        holder.imageView.setBaseInset(insetX, insetY, insetX, insetY);
        holder.dragLayout.setInfoProvider(host);
        holder.dragLayout.setListener(host);
        holder.quickActionView.setOnClickListener(this::onNavigationClick);
        return holder;
    }

    /**
     * Also rebinds pages already shown. A null item gives type and flags of 0, which clears the
     * image and hides every media icon.
     */
    public final void bindItemToHolder(PageHolder holder, MediaItem2 item) {
        holder.item = item;

        int type = item != null ? item.getMediaType() : 0;
        int flags = item != null ? item.getSequenceNumber() : 0;
        boolean isVideo = type == 2;
        boolean isMpo = FlagUtils.hasFlag4(flags);  // flag bit for MPO items
        boolean isFlag1 = FlagUtils.hasFlag1(flags);
        // The sphere icon needs both the flag bit and sphere support on the device.
        boolean isSphere = isFlag1 && SphereSupport.isAvailable(host.getContext());

        // Show or hide the video/MPO/photo sphere media icons.
        holder.playIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        if (isVideo) {
            // A listener is attached only when the icon is visible. A recycled holder keeps an
            // older listener, but its icon is GONE.
            holder.playIcon.setOnClickListener(v -> onPlayIconClick(item, v));
        }
        holder.mpoIcon.setVisibility(isMpo ? View.VISIBLE : View.GONE);
        if (isMpo) {
            holder.mpoIcon.setOnClickListener(v -> onMpoIconClick(item, v));
        }
        holder.sphereIcon.setVisibility(isSphere ? View.VISIBLE : View.GONE);

        if (item == null) {
            holder.imageView.setItem(null, null, null, Long.MIN_VALUE, 0, 0, type, flags, null, 0L, null);
        } else {
            
            // Applies the pending zoom once; clearing the id stops later binds of the same item
            // from reapplying it.
            boolean isInitialScale = item.getMediaId() == initialScaleItemId;
            if (isInitialScale) {
                holder.imageView.setInitialScale(initialScaleItemId, initialFocusX, initialFocusY, initialScale);
                initialScaleItemId = Long.MIN_VALUE;
            }

            boolean isTextCard = item.getMediaId() == this.textCardItemId;
            if (isTextCard) {
                holder.mediaItemView.setInitialTextCard(initialTextCardX, initialTextCardY);
                this.textCardItemId = Long.MIN_VALUE;
            }

            // The item is set only when the id changes, so rebinding the same item (as
            // update does) does not reload its image.
            if (holder.imageView.getItemId() != item.getMediaId()) {
                holder.imageView.setItem(item, getRequestKey(item), null, Long.MIN_VALUE,
                        item.getWidth(), item.getHeight(), item.getMediaType(), item.getSequenceNumber(),
                        item.getFileName(), 0, null);
            }

            // Kind 6 loads from the item's own Uri, and kind 7 only records the item. Any other
            // item with a local id starts the file query in loadMediaImage.
            if (item.getKind() == 6) {
                bindStaticItem(holder, item);
            } else if (item.getKind() == 7) {
                assignItem(holder, item);
            } else if (item.getLocalId() != null) {
                loadMediaImage(holder, item);
            }
        }

        // Zooming is allowed only for type 1 items that are neither MPO nor sphere, and never
        // during a slideshow.
        holder.imageView.setZoomEnabled(type == 1 && !isMpo && !isSphere && !host.isInSlideshow());
        // NaN leaves the view's own maximum in place.
        if (!Float.isNaN(maxScale)) {
            holder.imageView.setMaxScale(maxScale);
        }

        // The host is asked for a name even when item is null; the author line is hidden when the
        // name is empty.
        String userName = host.getDisplayName(item);
        boolean authorViewVisible = !StringUtils.isEmpty(userName);
        holder.authorView.setVisibility(authorViewVisible ? View.VISIBLE : View.GONE);
        if (authorViewVisible) {
            holder.authorView.setStringHtml(R.string.media_viewer_author, userName);
        }

        boolean quickActionVisible;
        boolean bracketMode = item != null && item.hasFlagTwelve();
        // The flag-8 branch is checked first. If an item has both flag bits and both refocus
        // options are on, it gets the first focus icon.
        if (FlagUtils.hasFlag8(flags) && refocusEnabled && bracketMode) {
            holder.quickActionView.setString(R.string.media_view_refocus);
            holder.quickActionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_20_focus, 0, 0, 0);
            quickActionVisible = true;
        } else if (FlagUtils.hasFlag16(flags) && secondaryRefocusEnabled && bracketMode) {
            holder.quickActionView.setString(R.string.media_view_refocus);
            holder.quickActionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_20_focus_two, 0, 0, 0);
            quickActionVisible = true;
        } else {
            quickActionVisible = false;
        }

        // The hint text changes only for non-null items without the large flag. Otherwise the page
        // keeps whatever text it had.
        if (item != null && !item.hasFlagLarge()) {
            int hintText;
            if (isSphere) {
                hintText = R.string.photo_sphere_hint;
            } else {
                hintText = R.string.drag_and_drop_hint;
            }
            holder.hintView.setString(hintText);
        }

        holder.imageView.setShowQuickAction(quickActionVisible);
        // A visible quick action always suppresses the hint. Otherwise the hint shows for sphere
        // items, or when hints are enabled.
        holder.imageView.setShowHint(!quickActionVisible && (isSphere || showHints));
    }

    public final void bindStaticItem(PageHolder holder, MediaItem2 item) {
        Uri uri = item.getUri();
        // The boolean is true for type 2 (video) items.
        ExternalPhotoLoader loader = new ExternalPhotoLoader(uri, item.getMediaType() == 2);
        holder.imageView.setItem(item, loader, uri, Long.MIN_VALUE, 0, 0,
                item.getMediaType(), item.getSequenceNumber(), null, 0, null);
    }

    public final MediaSource2 getRequestKey(MediaItem2 item) {
        return item != null ? item.createLoader() : null;
    }

    /**
     * bindItemToHolder has already stored the item, so this assignment leaves the holder
     * unchanged.
     */
    public final void assignItem(PageHolder holder, MediaItem2 item){
        holder.item = item;
    }
    
    /**
     * The caller has checked that the local id is non-null, and it is unboxed here. The query runs
     * on the IO scheduler, and its single record is mapped and delivered on the main thread.
     */
    public final void loadMediaImage(PageHolder holder, MediaItem2 item) {
        long itemId = item.getLocalId();
        final Uri uri = MediaItemQueries.mediaItemUri(item.getLocalId());
        Context context = holder.rootView.getContext();
        new QueryBuilder(context, uri)
                .withProjection(new MediaItemRecord2(FileIdColumn.LOCAL_FILE_PATH, FileIdColumn.CLOUD_ID, FileIdColumn.WIDTH, FileIdColumn.HEIGHT, FileIdColumn.MEDIA_TYPE, FileIdColumn.SUB_TYPE, FileIdColumn.FILE_NAME, FileIdColumn.FILE_SIZE, FileIdColumn.CAPTION))
                .y()
                .map(MediaItemRecord3::new)
                .subscribeOn(SchedulerProvider.getIoScheduler()).observeOn(MainThreadScheduler.get())
                .subscribe(record -> bindLoadedMedia(itemId, holder, item, record));
    }
    
    /**
     * Only one zoom request is pending at a time; a later call replaces an earlier one before it
     * is consumed.
     */
    public void setZoomState(long itemId, float scale, float focusX, float focusY) {
        initialScaleItemId = itemId;
        initialFocusX = focusX;
        initialFocusY = focusY;
        initialScale = scale;
    }

    public void setTextCardState(long itemId, float x, float y) {
        textCardItemId = itemId;
        initialTextCardX = x;
        initialTextCardY = y;
    }

    public void setSecondaryRefocus(boolean enabled) {
        secondaryRefocusEnabled = enabled;
    }

    public void setRefocusEnabled(boolean fullRefocus) {
        refocusEnabled = fullRefocus;
    }

    /**
     * Applies the same hint rule as bindItemToHolder to the attached pages without rebinding them.
     * Later binds read the stored flag.
     */
    public void setDragAndDropHintVisible(ViewPager viewPager, boolean showHints) {
        this.showHints = showHints;
        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = viewPager.getChildAt(i);
            PageHolder holder = (PageHolder) childView.getTag();
            int type = holder.item != null ? holder.item.getSequenceNumber() : 0;
            boolean isFlag1 = FlagUtils.hasFlag1(type) && SphereSupport.isAvailable(host.getContext());
            holder.imageView.setShowHint(!holder.imageView.isShowQuickAction() && (isFlag1 || showHints));
        }
    }

    /**
     * Takes effect only for pages bound after this call, because the value is read in
     * bindItemToHolder.
     */
    public void setMaxZoom(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * The list is replaced and the pager notified before the attached pages are rebound, so pages
     * are repositioned through getItemPosition first. Pages whose item is no longer in the source
     * are not rebound here.
     */
    public int update(ViewPager viewPager, ItemIndex source, long currentItemId) {

        dataSource = source;
        items = source.getEntries();
        notifyDataSetChanged();
        
        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = viewPager.getChildAt(i);
            PageHolder holder = (PageHolder) childView.getTag();
            if (holder.item != null) {
                MediaItem8 item = source.findEntry(holder.item.getMediaId());
                if (item != null) {
                    bindItemToHolder(holder, item.getMediaItem());
                }
            }
        }

        // The returned position comes straight from the source's lookup of currentItemId.
        int itemIndex = source.getItemIndex(currentItemId);
        Logger5.debug("MediaPagerAdapter", "update: itemId = %s; position = %s", currentItemId, itemIndex);
        return itemIndex;
    }

    public final void onNavigationClick(View view) {
        host.onRefocusClick();
    }
    
    /*
     * ViewPager
     */

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        initMediaItemManager(container.getContext());
        PageHolder holder = createViewHolder(container);
        // Recorded here and reset to POSITION_NONE when the page is destroyed.
        holder.position = position;
        MediaItem8 item = getItemAt(position);
        // position is below getCount here, so getItemAt returns an entry rather than null.
        bindItemToHolder(holder, item.getMediaItem());
        container.addView(holder.rootView);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PageHolder holder = (PageHolder) object;
        holder.position = PagerAdapter.POSITION_NONE;
        container.removeView(holder.rootView);
        // The holder keeps its views and item; the next bind overwrites them.
        viewHolderPool.offer(holder);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((PageHolder) object).rootView;
    }

    @Override
    public MediaItem8[] getItems() {
        return items.toArray(new MediaItem8[items.size()]);
    }

    public MediaItem8 getItemAt(int position) {
        // Positions at or beyond the list size give null instead of throwing.
        return items.size() <= position ? null : items.get(position);
    }

    /**
     * A linear scan. It returns 0 when nothing matches, which cannot be told apart from a match at
     * position 0.
     */
    public int findPosition(MediaCollection bucketId) {
        for (int i = 0; i < getCount(); i++) {
            MediaItem8 mediaSet = getItemAt(i);
            if (bucketId.equals(mediaSet.getCollection())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // The page moves to the source's index for its item id. Pages with no item, or any page
        // before update has run, get POSITION_NONE.
        if (dataSource != null) {
            PageHolder holder = (PageHolder) object;
            MediaItem2 item = holder.item;
            if (item == null) {
                return PagerAdapter.POSITION_NONE;
            }
            int position = dataSource.getItemIndex(item.getMediaId());
            return position;
        } else {
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Logger5.debug("MediaPagerAdapter", "CALL setPrimaryItem: position = %s", position);
        super.setPrimaryItem(container, position, object);

        long newId = Long.MIN_VALUE;
        if (object != null) {
            PageHolder holder = (PageHolder) object;
            newId = holder.item != null ? holder.item.getMediaId() : Long.MIN_VALUE;
        }
        // The pager calls this repeatedly for the same page, and this check stops the author timer
        // from restarting each time.
        if (currentItemId == newId) return;
        currentItemId = newId;
        // For example, if the animation clock reads 10000, the new primary page shows its author
        // at 13000.
        long showAuthorAt = AnimationUtils.currentAnimationTimeMillis() + 3000;

        PageHolder holder = (PageHolder) object;
        for (int i = 0; i < container.getChildCount(); i++) {
            View childView = container.getChildAt(i);
            PageHolder h = (PageHolder) childView.getTag();
            // Only the primary page gets a delayed author time and is marked ready; every other
            // attached page gets 0 and not-ready.
            h.imageView.setShowAuthorAt(h == holder ? showAuthorAt : 0);
            h.imageView.setReady(holder == h);
        }
    }

    @Override
    public MediaSource2 getItemDescriptor(MediaItem8 item) {
        MediaItem2 mediaItem = item.getMediaItem();
        return mediaItem != null ? mediaItem.createLoader() : null;
    }

    @Override
    public Dimensions2 getItemLoader(MediaItem8 item) {
        // The same host bounds are returned for every item.
        return host.getImageBounds();
    }

    /**
     * A linear scan of the attached pages; it returns null for a null pager or when no page shows
     * the id.
     */
    public PageHolder getPageHolder(ViewPager viewPager, long itemId) {
        if (viewPager == null) return null;
        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            PageHolder holder = (PageHolder) viewPager.getChildAt(i).getTag();
            if (holder.item != null && holder.item.getMediaId() == itemId) {
                return holder;
            }
        }
        return null;
    }

    public MediaImageView getImageView(ViewPager viewPager, long itemId) {
        PageHolder search = getPageHolder(viewPager, itemId);
        return search != null ? search.imageView : null;
    }

    public MediaItemView getMediaItemView(ViewPager viewPager, long itemId) {
        PageHolder search = getPageHolder(viewPager, itemId);
        return search != null ? search.mediaItemView : null;
    }

    /**
     * Views of one pager page, wired once in createViewHolder and reused across binds.
     */
    public static class PageHolder {
        public ContentFrame rootView;
        public DragLayout dragLayout;
        public MediaImageView imageView;
        public MediaItem2 item;
        public View progressView;
        public View playIcon;
        public View mpoIcon;
        public View sphereIcon;
        public TextView authorView;
        public TextView hintView;
        public TextView quickActionView;
        public MediaItemView mediaItemView;
        public PinchHintController itemController;
        public View placeholderView;
        /**
         * POSITION_NONE while the holder sits in the pool.
         */
        public int position;
    }

    /**
     * Runs on every instantiateItem but builds the context only once. The chevron renderer gets
     * refreshHolderState as its callback.
     */
    public final void initMediaItemManager(Context context) {
        if ( mediaItemManager == null ) {
            mediaItemManager = new MediaItemDecorator.DecorationContext( context );
            mediaItemManager.setDecoratorArray(
                    new MediaItemDecorator[]{
                            new PreviewRenderer(mediaItemManager),
                            new ExpandChevronRenderer(mediaItemManager, this::refreshHolderState)
                    } );
            mediaItemManager.setClickListener(MediaPagerAdapter::onItemEvent);
            mediaItemManager.setDimmed(true);
        }
    }
    
    public final void refreshHolderState(MediaItem2 item) {
        
        // Does nothing when the host is inactive or no item is given.
        if ( host == null || !host.isActive() || item == null ) {
            return;
        }
        
        ViewGroup viewPager = host.getViewPager();
        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = viewPager.getChildAt(i);
            PageHolder h = (PageHolder) childView.getTag();
            long id = h.item != null ? h.item.getMediaId() : Long.MIN_VALUE;
            // Toggle the expanded state of the page showing this item
            if (id == item.getMediaId()) {
                // A page whose item view is at scale 1.0 is collapsed; at any other scale it is
                // expanded.
                if (h.mediaItemView.getViewState().scaleX == 1.0f) {
                    h.itemController.collapse();
                } else {
                    h.itemController.expand();
                }
            }
        }
    }
}
