/*
 * Shows one collection's media in a grid with a header of its name and item count, and hosts a
 * file-picker overlay that slides in from the side. handleAction and the actions dialog lead
 * either to the app's own picker or to showPicker, which sets pickerVisible and lets
 * animatePickerOverlay add the picker fragment under the tag "pickerOverlay" and show it. Hiding
 * plays a slide-out and removes that fragment once the animation ends. pickerVisible is the shared
 * flag that back, rotation, loading and visibility changes consult, and lifecycleHelper is bound
 * in onViewCreated and updated after toolbar changes.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.brirotix.orbic.R;
import com.brirotix.picker.TabletFilePickerFragment;
import com.brirotix.ui.components.EmptyPlaceholderView_;
import com.brirotix.ui.components.FrameLayout;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.actions.ActionGrid;
import com.brirotix.ui.components.actions.ActionsDialog;
import com.brirotix.ui.sidebar.SectionRoutes;

import java.util.Arrays;

public final class CollectionFragment extends MediaActionsFragment implements RotationDetector.RotationListener, ActionMenuHost {
    public View descriptionView;
    public TextView collectionNameView;

    /**
     * The requested picker state; the overlay view's real visibility can differ until
     * animatePickerOverlay has run.
     */
    public boolean pickerVisible = false;

    /**
     * Bound to the root view in onViewCreated, then updated after each toolbar refresh and each
     * action bar set-up.
     */
    public final GridController lifecycleHelper = new GridController(false, this);

    public FrameLayout pickerOverlay;

    public TextView counterView;

    @Override
    public void refreshToolbar() {
        super.refreshToolbar();

        // Title, add and more buttons and the back icon are set only outside selection mode or
        // when custom actions exist; the header and lifecycleHelper are refreshed in every case.
        if(!isSelectionEnabled() || hasCustomActions()) {
            final ToolbarView dataSource = getDataSource();
            dataSource.setTitle(FormattedText2.ofFormat(getTitle()));
            dataSource.setActionButtons(addItemsListener, moreListener);
            dataSource.setNavigationIcon(R.drawable.i_24_nav_back);
        }
        updateHeader();
        lifecycleHelper.update();
    }

    /** The pass's bar set-up (after refreshToolbar) clears the custom layout: the selection's count bar is set again. */
    @Override
    public void setupActionBar() {
        super.setupActionBar();
        lifecycleHelper.update();
    }

    @Override
    public void close() {
        super.close();
        // Returns the overlay to its resting position in case setLoading had slid it off by its
        // width.
        pickerOverlay.setTranslationX(0);
    }

    @Override
    public void setLoading(boolean value) {
        super.setLoading(value);

        // While the picker is open, loading slides the overlay right by its own width over 300 ms;
        // onBecameVisible slides it back to 0 the same way.
        if(pickerVisible) {
            // slide the picker overlay off screen
            final ObjectAnimator animator = ObjectAnimator.ofFloat(pickerOverlay, "translationX", pickerOverlay.getWidth());
            animator.setDuration(300);
            animator.start();
        }
    }

    @Override
    public boolean isActionHandled(int actionId) {
        // Rename goes to SelectionUtils when the cache manager reports support, otherwise to the
        // rename dialog; both paths count as handled.
        if(actionId == R.id.action_rename) {
            if(CacheManager.getInstance().isSupported()) {
                SelectionUtils.show(getFragmentManager());
                return true;
            }

            showRenameDialog();
            return true;
        }


        return super.isActionHandled(actionId);
    }

    @Override
    public void handleAction(int actionId) {
        // The overlay is hidden first so the app's picker, opened with this collection's id and
        // title and a non-clickable notification, is not shown over it.
        if (actionId == R.id.action_add_from_brirotix) {
            hidePickerOverlay();
            new MiCollectionActionBuilder()
                    .setFromScreen(Keys.current())
                    .setCollectionId(getCollectionId())
                    .setClickableNotification(false)
                    .openPicker(this, getTitle());
        } else if(actionId == R.id.action_upload_from_device) {
            showPicker();
        } else {
            super.handleAction(actionId);
        }

    }

    @Override
    public void onItemsReady() {
        // Once items are ready, the two-cell grid from buildActionsMenu is shown in a dialog
        // managed by the child fragment manager.
        ActionsDialog.newBuilder()
                .setActions(buildActionsMenu())
                .build()
                .show(getChildFragmentManager(), "ActionsDialog");
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();

        if (pickerVisible) {
            // slide the picker overlay back into view
            final ObjectAnimator animator = ObjectAnimator.ofFloat(pickerOverlay, "translationX", 0.0F);
            animator.setDuration(300);
            animator.start();
        }
    }

    @Override
    public void onRotate() {
        // Called by the RotationDetector set as the overlay's scroller, so a rotation closes the
        // picker.
        hidePickerOverlay();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lifecycleHelper.bind(view);

        // Fixed sizes in pixels: item padding, and the lower and upper bounds that every measured
        // height is clamped into before padding is added.
        final int item_padding = Utilities.dpToPx(getResources(), 6);
        final float density = getResources().getDisplayMetrics().density;
        final int itemMinHeight = Utilities.dpToPx(getResources(), 48);
        final int itemMaxHeight = Utilities.dpToPx(getResources(), 400);
        final GridSpanLayout<MediaItem2> gridLayout = new GridSpanLayout<>(sectionLayout);
        // At least 4 spans, aiming at cells about 200 dp wide; getSpan below gives every item a
        // span of 1.
        gridLayout.setMinSpan(4);
        gridLayout.setCellWidthHint(Utilities.dpToPx(getResources(), 200));
        gridLayout.setCellSizer(new GridSpanLayout.CellSizer<MediaItem2>() {
            @Override
            public int getSpan(LayoutState state, MediaItem2 item, int position, int minSpan, int maxSpan) {
                return 1;
            }

            @Override
            public int measureRemaining(LayoutState state, MediaItem2 item, int position, int spanWidth, int mediaWidth) {
                final int itemWidth = item.getWidth();
                final int itemHeight = item.getHeight();

                // An item with no known width or height gets a square cell of mediaWidth.
                if(itemWidth <= 0 || itemHeight <= 0) {
                    return mediaWidth;
                }

                // Height from the aspect ratio. E.g. with padding 12, mediaWidth 412 and a 400x300
                // item: 400*300/400 = 300; density 2 scales it to 600, the smaller 300 is kept,
                // lies within the bounds, and padding is added for 312.
                final int mediaHeight =
                        Math.round((float) (mediaWidth - item_padding) * itemHeight / itemWidth);
                final int scaledHeight = Math.round(density * mediaHeight);
                return Math.max(itemMinHeight, Math.min(itemMaxHeight, Math.min(scaledHeight, mediaHeight)))
                        + item_padding;
            }

            @Override
            public int measureItem(LayoutState state, MediaItem2 item, int position, int spanWidth, int mediaWidth) {
                final int itemWidth = item.getWidth();
                final int itemHeight = item.getHeight();

                if(itemWidth <= 0 || itemHeight <= 0) {
                    return mediaWidth;
                }

                // Same steps as measureRemaining but with the ratio inverted, width over height,
                // so the same 400x300 item gives 400*400/300, rounded to 533, before the clamp.
                final int mediaHeight =
                        Math.round((float) (mediaWidth - item_padding) * itemWidth / itemHeight);
                final int scaledHeight = Math.round(density * mediaHeight);
                return Math.max(itemMinHeight, Math.min(itemMaxHeight, Math.min(scaledHeight, mediaHeight)))
                        + item_padding;
            }
        });

        setDataSource(new SectionRenderer<TrackCacheState>() {
            @Override
            public void bindData(LayoutState state, TrackCacheState trackCacheState) {
                if (trackCacheState.trackArray != null) {
                    // Each bind lays the track array out as grid items; a null array lays out
                    // nothing.
                    gridLayout.layoutAll(state, Arrays.asList(trackCacheState.trackArray));
                }
            }
        });

        descriptionView = view.findViewById(R.id.mi_collection_description);
        collectionNameView = (TextView) view.findViewById(R.id.collection_name);
        counterView = (TextView) view.findViewById(R.id.collection_counter);

        pickerOverlay = (FrameLayout) view.findViewById(R.id.file_picker_overlay);
        // The RotationDetector reports rotations back through onRotate, which hides the picker.
        pickerOverlay.setScroller(new RotationDetector(getActivity(), this));
    }

    /** The selection's remove asks under the collection's dialog tag. */
    @Override
    public String getDialogTarget() {
        return getDialogTag();
    }

    public final CharSequence formatCounter(int count) {
        // count both selects the plural form and fills the format argument.
        return getResources().getQuantityString(R.plurals.collection_counter_multiple, count, count);
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open picker and is consumed; only with the picker closed does the
        // superclass handle it.
        if (pickerVisible) {
            hidePickerOverlay();
            return true;
        }

        return super.onBackPressed();
    }

    /** Back, as the open picker's close in mode 4 asks it: the picker closes first. */
    @Override
    public boolean isChildBusy() {
        return pickerVisible ? onBackPressed() : super.isChildBusy();
    }

    public final ActionGrid buildActionsMenu() {
        // Two columns. Premium accounts see the add-from-BriroTix cell; other accounts see the
        // gallery cell.
        final ActionGrid grid = new ActionGrid(2, true);
        grid.setStartColumn(1);
        grid.setStartRow(0);
        final AccountSettingsConfig config = AccountSettingsConfig.create();
        grid.addCell(config.isPremium() ?
                R.layout.act_add_from_brirotix :
                R.layout.act_add_from_gallery);
        grid.addCell(R.layout.act_upload_from_device);
        return grid;
    }

    @Override
    public boolean onNavigateUpPressed() {
        // Up goes to the superclass first; if it declines, the fragment tries to remove itself
        // from its host at the simple collection route.
        return super.onNavigateUpPressed() || removeFromHostIfPresent(SectionRoutes.CollectionsRoutes.collectionSimpleRoute());
    }

    /** A loaded collection that holds nothing and is not refreshing shows the placeholder (1024). */
    @Override
    public int getPlaceholderType() {
        return getPullState() && !isRefreshEnabled() ? 1024 : 0;
    }

    @Override
    public void onPlaceholderInflated(View view, int type) {
        // The inflated placeholder is cast to EmptyPlaceholderView_ and given the empty shared
        // collection title and description.
        super.onPlaceholderInflated(view, type);
        ((EmptyPlaceholderView_) view).setTitle(R.string.empty_shared_collection_title);
        ((EmptyPlaceholderView_) view).setDescription(R.string.empty_shared_collection_description);
    }

    /** A pull loads the collection's items again. */
    @Override
    public boolean isPullToRefreshEnabled() {
        return true;
    }

    public final boolean isOverlayVisible() {
        // The view's actual visibility, which animatePickerOverlay compares with pickerVisible to
        // skip redundant work.
        return pickerOverlay.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the picker if it is currently hidden
     */
    public void showPicker() {
        if (!pickerVisible) {
            pickerVisible = true;
            // The flag is set before animating because animatePickerOverlay reads it to choose
            // between showing and hiding.
            animatePickerOverlay();
        }
    }

    /**
     * Hides the picker if it is currently visible
     */
    public void hidePickerOverlay() {
        if (pickerVisible) {
            pickerVisible = false;
            animatePickerOverlay();
        }
    }

    public final void updateHeader() {
        // The header is hidden in selection or search mode; otherwise it shows the title and a
        // count formatted from getCurrentIndex.
        if (isSelectionEnabled() || isSearchActive()) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            collectionNameView.setText(getTitle());
            counterView.setText(formatCounter(getCurrentIndex()));
        }
    }

    public final void showPickerOverlay() {
        final TabletFilePickerFragment fragment =
                (TabletFilePickerFragment) getChildFragmentManager().findFragmentByTag("pickerOverlay");
        if (fragment == null) {
            // create the picker fragment on first use
            final Bundle actionBuilderArgs =
                    new MiCollectionActionBuilder().setCollectionId(getCollectionId()).toBundle();

            final Bundle args = new Bundle();
            // Mode 4 is passed as it stands, with a builder bundle carrying this collection's id.
            args.putInt("mode", 4);
            args.putBundle("actionBuilder", actionBuilderArgs);

            final TabletFilePickerFragment f = new TabletFilePickerFragment();
            f.setArguments(args);

            getChildFragmentManager().beginTransaction()
                    .add(R.id.file_picker_overlay, f, "pickerOverlay")
                    .commit();

            // Runs the add at once so animatePickerOverlay's following findFragmentByTag returns
            // the new fragment instead of null.
            getChildFragmentManager().executePendingTransactions();
        }
    }


    public final void animatePickerOverlay() {
        if (pickerVisible == isOverlayVisible()) {
            // overlay state is already as requested
            return;
        }

        if (pickerVisible) {
            showPickerOverlay();
            pickerOverlay.clearAnimation();
            pickerOverlay.setVisibility(View.VISIBLE);
            // Each time the overlay is shown, the picker fragment, cast to RoutedFragment, is told
            // its route is active.
            final RoutedFragment pickerFragment = (RoutedFragment) getChildFragmentManager().findFragmentByTag("pickerOverlay");
            pickerFragment.onRouteActivated();
        } else {
            final Animation pickerExitAnim = AnimationUtils.loadAnimation(getSidebarActivity(),
                    R.anim.slide_to_right);
            // Removal waits for the slide-out to end and is skipped if the picker was reopened in
            // the meantime, that is, if pickerVisible is true again.
            Utilities.runOnAnimationEnd(pickerExitAnim, new Runnable() {
                @Override
                public void run() {
                    getPickerOverlay(CollectionFragment.this).clearAnimation();
                    final Fragment pickerFragment =
                            getChildFragmentManager().findFragmentByTag("pickerOverlay");
                    if (pickerFragment != null && !pickerVisible) {
                        getChildFragmentManager().beginTransaction().
                                remove(pickerFragment).
                                commit();
                    }
                }
            });
            pickerOverlay.startAnimation(pickerExitAnim);
            // Visibility becomes GONE at once, so isOverlayVisible reports false before the
            // slide-out ends.
            pickerOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the animation-end callback reach the overlay of the fragment it belongs to.
     */
    public static FrameLayout getPickerOverlay(CollectionFragment fragment) {
        return fragment.pickerOverlay;
    }
}
