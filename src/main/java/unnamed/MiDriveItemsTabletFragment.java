/*
 * Shows a drive's media items on a tablet beside a side drawer that hosts chat, pages, members,
 * settings and edit-layout screens, with a strip of buttons that open them. onCreate builds the
 * delegates, onViewCreated finds the views and wires listeners and AnimatorBuilders, and
 * onActivityCreated picks up a drawer fragment and an arrange tip that already exist in the child
 * fragment manager. refreshViews then recomputes drawer enablement, panel alphas, button
 * activation, placeholders and the add-page panel from shared state: the arrange dialog or
 * indicator found by tag, edit mode, selection, dragging and addPageMode. The drawer fragment is
 * added lazily, when the drawer first opens or when a button or message opens a screen in it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;

import com.brirotix.data.tips.BaseTipDialog;
import com.brirotix.data.tips.ToolTipDialogFragment;
import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.ui.sidebar.SidebarActivity;
import com.brirotix.midrive.items.DragController;
import com.brirotix.midrive.items.MiDriveContentTabletLayout;
import com.brirotix.orbic.R;
import com.brirotix.picker.TabletFilePickerFragment;
import com.brirotix.ui.components.FrameLayout;
import com.brirotix.ui.components.LinearLayout;
import com.brirotix.ui.components.MiDriveBadge;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.listview.ListView;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.sidebar.SectionRoutes;

import java.io.Serializable;
import java.util.UUID;

/**
 * A fragment displaying the items of a MiDrive on tablets.
 */
public final class MiDriveItemsTabletFragment extends OfflineDriveFragment implements

        /**
         * Listen for changes in the drawer from the tablet layout.
         */
        MiDriveContentTabletLayout.DrawerStateListener,

        OverlayController,
        ToolTipDialogFragment.ToolTipListener,
        BaseTipDialog.TagCallback
{

    /**
     * Tag for the tool tip used to prompt the user to arrange content.
     */
    private static final String TIP_ARRANGE_CONTENT_TAG = "com.brirotix.midrive.items.TIP_ARRANGE_CONTENT_TAG";

    /**
     * Tag for the dialog used to arrange content.
     */
    private static final String ARRANGE_CONTENT_DIALOG_TAG = "com.brirotix.midrive.items.ARRANGE_CONTENT_DIALOG_TAG";

    /**
     * Tag for the activity indicator shown while content is being arranged.
     */
    private static final String ACTIVITY_INDICATOR_DIALOG_TAG = "com.brirotix.midrive.items.ACTIVITY_INDICATOR_DIALOG_TAG";

    /**
     * The tablet layout.
     */
    public MiDriveContentTabletLayout tabletLayout;

    /** The viewstub containing the deleted placeholder view. */
    public ViewStub deletedPlaceholderStub;

    /**
     * Fragment for the contents of the drawer.
     */
    public MiDriveDrawerFragment contentDrawerFragment;

    /** The layout containing the panel that displays new content items. */
    public View newItemsLayout;

    /** The label on the panel that displays new content items. */
    public TextView newItemsLabel;

    /** The chat badge. */
    public MiDriveBadge chatBadge;

    /** The pages button. */
    public View pagesButton;

    /**
     * Drawer buttons for the members and settings screens; like the other drawer buttons, their
     * clicks go to onDrawerItemClicked and their ids pick a case in shouldStartSwipe.
     */
    public View membersButton;
    public View settingsButton;

    /** The edit layout button. */
    public View editLayoutButton;

    /** The frame layout that holds the drawer. */
    public FrameLayout drawerContainer;

    /** The current alpha value set to the drawer. */
    public float drawerAlpha;

    /** The animator used to animate alpha States for the drawer. */
    public ObjectAnimator drawerAnimator;

    /** The layout containing the buttons and logic for showing and hiding the drawer. */
    public LinearLayout contentPanel;

	/** The view reflecting the drawer state. */
	public View drawerStateButton;

    /** The current alpha value set to the content panel. */
    public float contentPanelAlpha;

    /** The animator used to animate alpha States for the content panel. */
    public ObjectAnimator contentPanelAnimator;

    /** The panel for dropping items to discard. */
    public View dropToDiscardPanel;

    /** The view delegate. */
    public DriveViewDelegate viewDelegate;

    /** The layout delegate. */
    public AddFilesPresenter layoutDelegate;

    /** The content interaction delegate. */
    public AddMediaMenuHandler interactionDelegate;

    /**
     * Shows and hides the add-section separator with add-page mode, using createSeparatorAnimator
     * over 350 ms.
     */
    public AnimatorBuilder addSectionSeparatorTransition;

    /**
     * Shows and hides the add-page panel with add-page mode, using createAddPageAnimator over 350
     * ms.
     */
    public AnimatorBuilder addPagePanelTransition;

    /**
     * Exists only while add-page mode is on: refreshViews creates it around the separator view and
     * disposes it when the mode ends, and onDestroy disposes any instance still left.
     */
    public DragSelectHandler sectionTipHelper;

    /**
     * Shows the drop-to-discard panel only while an item is dragged with the drawer locked; built
     * in onViewCreated with a 200 ms animation.
     */
    public AnimatorBuilder dropToDiscardTransition;

    /**
     * Inflated from deletedPlaceholderStub the first time refreshViews sees a deleted drive; null
     * until then, and reset to null whenever the views are recreated.
     */
    public View deletedPlaceholder;

    /**
     * On every scroll step, calls clearItemsBefore with the first visible position and then
     * recomputes the new-items label through the static bridges at the end of the class; settling
     * after a scroll needs no work.
     */
    public ListView.ScrollCallback scrollListener = new ListView.ScrollCallback()
    {

        @Override
        public void onScrollSettled()
        {
            // nothing
        }

        @Override
        public void onScrolled(ListView listView, final int firstVisibleItem)
        {
            handleScrollItem(MiDriveItemsTabletFragment.this, firstVisibleItem);
            refreshNewItemsLabel(MiDriveItemsTabletFragment.this);
        }
    };

    /**
     * Sends the drive-shown tracking event each time the fragment is shown, after the base class
     * has handled it.
     */
    @Override
    public void onShown()
    {
        // track
        super.onShown();
        ((TrackedEvent) EventTracker.observeSettings().get(Keys.driveShown())).send();
    }

    /**
     * Gets the view that appears when page or section drag selection is active for deleting.
     *
     * @return The view that appears when page or section drag selection is active for deleting.
     */
    public View getDropToDiscardPanel()
    {
        return dropToDiscardPanel;
    }

    /** The open arrange dialog's choice differs from the drive's own order, so the grid previews it. */
    public boolean isArrangePreview()
    {
        // Example: a dialog open with sorting 2 while the drive's sortOption is 0 gives true;
        // equal sorting, no dialog or no drive state gives false. Only in the true case does
        // refreshViews leave the grid undimmed during an arrange dialog.
        final ArrangeContentDialog dialog = (ArrangeContentDialog) getChildFragmentManager().findFragmentByTag(ARRANGE_CONTENT_DIALOG_TAG);
        return (dialog != null) && (getDriveState() != null) && (dialog.getSorting() != getDriveState().sortOption);
    }

    /** The drive is in edit mode while the drawer shows its edit-layout screen. */
    public boolean isEditMode()
    {
        // Edit mode is derived from the drawer, not stored: it is true only while the drawer is
        // opened and its host holds a DriveEditLayoutFragment.
        return isDrawerShowing(DriveEditLayoutFragment.class);
    }

    /**
     * Checks whether the drawer is locked.
     * @return Whether the drawer is locked.
     */
    public boolean isDrawerLocked()
    {
        return tabletLayout.isDrawerLocked();
    }

    @Override
    public boolean shouldRefresh()
    {
        // Every condition must hold, so a tip never covers selection mode, an open menu or dialog,
        // a tip already shown, or a shown popup.
        return
            super.shouldRefresh() &&
            preferences.isEnabled() &&
            !isSelectionEnabled() &&
            !((SidebarActivity) getActivity()).isNavigationMode() &&
            !getAppActivity().hasDialogFragment() &&
            !hasTipFragment() &&
            !Analytics.getInstance(getContext()).getPopupTracker().isPopupShown();
    }

    /**
     * Lets shouldRefresh skip its work while the arrange tip, found by its tag, is still attached.
     */
    private boolean hasTipFragment()
    {
        return getChildFragmentManager().findFragmentByTag(TIP_ARRANGE_CONTENT_TAG) != null;
    }

    @Override
    public void close()
    {
        // no-op
    }

    @Override
    public void refresh2()
    {
        // no-op
    }

    /**
     * Opens or closes the tablet layout's drawer; callers are the drawer buttons, the tip click
     * and the open-tab messages.
     */
    public void setDrawerOpened2(boolean pickerOpened)
    {
        tabletLayout.setDrawerOpened(pickerOpened);
    }

    /** Whether the add-page panel is shown; the drawer is disabled meanwhile. */
    public boolean addPageMode;

    public boolean isAddPageMode()
    {
        return addPageMode;
    }

    /**
     * Changes the mode and invalidates; refreshViews then reads isAddPageMode to disable the
     * drawer, animate the add-page panel and separator, and create or dispose sectionTipHelper.
     */
    public void setAddPageMode(boolean addPageMode)
    {
        this.addPageMode = addPageMode;
        invalidate();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Disposes the helper here as well, because refreshViews only disposes it when add-page
        // mode is turned off, which may not happen before the fragment is destroyed.
        if (sectionTipHelper != null)
        {
            sectionTipHelper.dispose();
            sectionTipHelper = null;
        }
    }

    /**
     * Builds a fade that starts at alpha 1 and ends at 1 when active or 0 when inactive.
     */
    public static Animator createSeparatorAnimator(View separatorView, Boolean active)
    {
        final float alpha = active.booleanValue()?1f:0f;
        return Animations.animateAlpha(separatorView, 1f, alpha);
    }

    /**
     * Plays a translation from 0 to endY together with an alpha change from 1 to startY: active
     * gives translation to 0 and alpha ending at 1, inactive gives translation to 1 and alpha
     * ending at 0.
     */
    public static Animator createAddPageAnimator(View addPagePanel, Boolean active)
    {
        final float startY = active.booleanValue()?1f:0f;
        final float endY = active.booleanValue()?0f:1f;
        return Animations.playTogether(Animations.createTranslationAnimator(addPagePanel, 0f, endY), Animations.animateAlpha(addPagePanel, 1f, startY));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // the delegates
        layoutDelegate = new AddFilesPresenter(this);
        // The delegates receive this fragment before any view exists; viewDelegate is bound to the
        // view in onViewCreated, and both it and layoutDelegate are updated on each refreshViews.
        viewDelegate = new DriveViewDelegate(this);
        interactionDelegate = new AddMediaMenuHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view to the container itself.
        final View view = inflater.inflate(R.layout.mi_drive_items_tablet, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        
        super.onViewCreated(view, savedInstanceState);

        // view delegate
        viewDelegate.bind(view);

        tabletLayout = (MiDriveContentTabletLayout) ViewFinder.find(view, R.id.mi_drive_items_layout);
        deletedPlaceholderStub = (ViewStub) ViewFinder.find(view, R.id.mi_drive_deleted_placeholder);
        // Cleared with each new view hierarchy so refreshViews inflates the new stub instead of
        // keeping a view from the previous hierarchy.
        deletedPlaceholder = null;
        chatBadge = (MiDriveBadge) ViewFinder.find(view, R.id.mi_drive_content_drawer_chat);
        pagesButton = ViewFinder.find(view, R.id.mi_drive_content_drawer_pages);
        membersButton = ViewFinder.find(view, R.id.mi_drive_content_drawer_members);
        settingsButton = ViewFinder.find(view, R.id.mi_drive_content_drawer_settings);
        editLayoutButton = ViewFinder.find(view, R.id.mi_drive_content_drawer_edit_layout);
        drawerContainer = (FrameLayout) ViewFinder.find(view, R.id.mi_drive_content_drawer);
        contentPanel = (LinearLayout) ViewFinder.find(view, R.id.mi_drive_content_panel);
        drawerStateButton = ViewFinder.find(view, R.id.mi_drive_content_panel_drawer_state);
        dropToDiscardPanel = ViewFinder.find(view, R.id.mi_drive_drop_to_discard_panel);
        // The alpha trackers restart at 1 and the animators are dropped, so animateDrawerAlpha and
        // animateContentPanelAlpha build new animators that target the views just found rather
        // than the old ones.
        contentPanelAlpha = 1f;
        drawerAlpha = 1f;
        contentPanelAnimator = null;
        drawerAnimator = null;

        final View addPagePanel = ViewFinder.find(view, R.id.mi_drive_add_page_panel);
        final View addSectionSeparator = ViewFinder.find(view, R.id.mi_drive_items_add_section_separator);

        // The add button of the add-page panel shows the section dialog; the cancel button leaves
        // add-page mode.
        addPagePanel.findViewById(R.id.mi_drive_add_page_panel_add).setOnClickListener(v -> onAddPageClicked(v));
        addPagePanel.findViewById(R.id.mi_drive_add_page_panel_cancel).setOnClickListener(v -> onAddPageCancelClicked(v));
        // Both transitions start hidden (false) and animate for 350 ms; their factories receive
        // the requested active state.
        addPagePanelTransition =  new AnimatorBuilder(addPagePanel, false).setAnimatorFactory(active -> createAddPageAnimator(addPagePanel, active)).setDuration(350L);
        addSectionSeparatorTransition =  new AnimatorBuilder(addSectionSeparator, false).setAnimatorFactory(active -> createSeparatorAnimator(addSectionSeparator, active)).setDuration(350L);

        getListView().setScrollListener(scrollListener);
        setDragController((DragController) ViewFinder.find(view, R.id.mi_drive_items_drag_controller));

        // Drawer open and close changes reported by the layout call back onDrawerStateChanged.
        tabletLayout.setDrawerStateListener(this);
        // All five drawer buttons share one listener, and shouldStartSwipe tells them apart by
        // view id.
        final View.OnClickListener drawerItemListener = v -> onDrawerItemClicked(v);
        chatBadge.setOnClickListener(drawerItemListener);
        pagesButton.setOnClickListener(drawerItemListener);
        editLayoutButton.setOnClickListener(drawerItemListener);
        membersButton.setOnClickListener(drawerItemListener);
        settingsButton.setOnClickListener(drawerItemListener);

        // animate layout transitions.
        final LayoutTransition transition = new LayoutTransition();
        // CHANGING is off by default in LayoutTransition; enabling it animates the scrollable
        // view's children when their bounds change, not only when views are added or removed.
        transition.enableTransitionType(LayoutTransition.CHANGING);
        ((ViewGroup) getScrollableView()).setLayoutTransition(transition);

        newItemsLabel = (TextView) ViewFinder.find(view, R.id.new_items_label);
        newItemsLayout = ViewFinder.find(view, R.id.new_items_layout);
        // Starts hidden and animates for 200 ms through createDropToDiscardAnimator.
        dropToDiscardTransition =  new AnimatorBuilder(dropToDiscardPanel, false).setAnimatorFactory(active -> createDropToDiscardAnimator(active)).setDuration(200L);
    }

    /**
     * Passes 1 and then 0 when active, or 1 and 1 when inactive, to createTranslationAnimator for
     * the drop-to-discard panel.
     */
    public final Animator createDropToDiscardAnimator(Boolean active)
    {
        final float alpha = active.booleanValue()?0f:1f;
        return Animations.createTranslationAnimator(dropToDiscardPanel, 1f, alpha);
    }

    /**
     * Re-applies the background fade whenever a child view is attached.
     */
    @Override
    public void onViewAttached(View child, int id)
    {
        super.onViewAttached(child, id);
        updateBackgroundAlpha();
    }

    /**
     * Fades the background depending on whether the drawer is opened.
     */
    public final void updateBackgroundAlpha()
    {
        // Acts only on screens that are not wide and only once a placeholder view exists; the
        // placeholder fades to 0 while the drawer is opened and back to 1 otherwise, over 300 ms.
        if ((placeholderView != null) && !DisplayUtils.isWideScreen(getResources()))
        {
            final float alpha = tabletLayout.isDrawerOpened()?0f:1f;
            placeholderView.animate().alpha(alpha).setDuration(300L).start();
        }
    }

    @Override
    public void onDrawerStateChanged()
    {
        // State changes while the fragment is not active are ignored entirely, including the lazy
        // creation of the drawer fragment below.
        if (! isActive())
        {
            return;
        }

        if (tabletLayout.isDrawerClosed())
        {
            // Closing the drawer asks a settings screen two route levels down to stop its
            // presenter, through notifyDrawerCallback.
            notifyDrawerCallback();
        }

        // update the focus of the file picker.
        if (contentDrawerFragment != null)
        {
            if (tabletLayout.isDrawerClosed())
            {
                // if it's a picker
                final RoutedFragment f = contentDrawerFragment.getChildRoute();
                // A closed drawer that was left on the file picker and is not focused is switched
                // to the drive comments route.
                if (f instanceof TabletFilePickerFragment)
                {
                    if (!contentDrawerFragment.isFocused())
                    {
                        contentDrawerFragment.showRoute(PickerNavigation.driveCommentsRoute(getMiDriveId()));
                    }
                }
            }
        }

        // add the drawer fragment lazily.
        if (contentDrawerFragment == null)
        {
            // The drawer fragment is created on first opening only; while the drawer stays closed,
            // none is added.
            if (tabletLayout.isDrawerOpened())
            {
                addDrawerFragment();
            }
        }
        updateBackgroundAlpha();
        invalidate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // A MiDriveDrawerFragment already in the drawer container is reused, so addDrawerFragment
        // does not add a second one; when none is found or no manager is returned, the field stays
        // null and the fragment is added later on demand.
        final androidx.fragment.app.FragmentManager parentFragmentManager = androidx.fragment.app.FragmentLookups.childManagerOf(this);

        if (parentFragmentManager != null)
        {
            contentDrawerFragment = (MiDriveDrawerFragment) parentFragmentManager.findFragmentById(R.id.mi_drive_content_drawer);
        }
        else
        {
            contentDrawerFragment = null;
        }

        // An arrange tip that is already attached is pointed again at the current pages button and
        // follows its layout changes; without a pages button it is left as it is.
        final ToolTipDialogFragment tip = (ToolTipDialogFragment) getChildFragmentManager().findFragmentByTag(TIP_ARRANGE_CONTENT_TAG);

        if (tip != null)
        {
            if (pagesButton != null)
            {
                tip.setTargetView(pagesButton);
                pagesButton.addOnLayoutChangeListener(tip);
            }
        }
    }

    /**
     * Passes the drive id under the key miDriveId, and executes the transaction at once so callers
     * such as openDrawerFragment can route into the fragment right after this returns.
     */
    public final void addDrawerFragment()
    {
        final Bundle args = new Bundle();
        args.putLong("miDriveId", getMiDriveId());

        contentDrawerFragment = new MiDriveDrawerFragment();
        contentDrawerFragment.setArguments(args);

        getChildFragmentManager().
            beginTransaction().
            add(R.id.mi_drive_content_drawer, contentDrawerFragment, null).
            commit();

        getChildFragmentManager().executePendingTransactions();

        invalidate();
    }

    /**
     * Navigate to the requested item.
     * @param id The id of the item.
     */
    public final void navigateToMiDrive(long id)
    {
        // Hands the album route for this drive and the given item id to removeFromHost.
        removeFromHost(SectionRoutes.MiDriveRoutes.miDriveAlbumRoute(getMiDriveId(), id));
    }

    public void onPageCreated(long id)
    {
        // Page and section creation both navigate to the new id, deferred through runWhenReady
        // rather than run inside the callback.
        postNavigateToMiDrive(id);
    }

    public void onSectionCreated(long id)
    {
        postNavigateToMiDrive(id);
    }

    public final void postNavigateToMiDrive(long id)
    {
        runWhenReady(() -> navigateToMiDrive(id));
    }

    /**
     * Opens the drawer screen for the given button id: returns false when inactive or when that
     * button is disabled, and otherwise loads the matching routes into the drawer, sends tracking
     * for chat, members and settings, and returns true. Unknown ids open nothing and still return
     * true. Example: on a read-only drive refreshViews disables pagesButton, so the pages id
     * returns false.
     */
    @Override
    public boolean shouldStartSwipe(int item)
    {

        if (! isActive())
        {
            return false;
        }

        switch (item)
        {
            case R.id.mi_drive_content_drawer_chat:
            {
                if (!chatBadge.isEnabled())
                {
                    return false;
                }
                else
                {
                    // The first spec is passed as the landscape one; chat uses the comments route
                    // for both.
                    openDrawerFragment(PickerNavigation.driveCommentsRoute(getMiDriveId()), PickerNavigation.driveCommentsRoute(getMiDriveId()));
                    ((TrackedEvent) EventTracker.observeSettings().get(Keys.chatOpened())).send();
                }
            }
            break;

            case R.id.mi_drive_content_drawer_pages:
            {
                if (!pagesButton.isEnabled())
                {
                    return false;
                }
                else
                {
                    openDrawerFragment(PickerNavigation.driveHomeRoute(), PickerNavigation.driveHomeRoute());
                }
            }
            break;

            case R.id.mi_drive_content_drawer_members:
            {
                if (!membersButton.isEnabled())
                {
                    return false;
                }
                else
                {
                    // Members passes different routes for the landscape and the other spec, and
                    // settings does the same below.
                    openDrawerFragment(PickerNavigation.driveRootRoute(), PickerNavigation.driveCommentRoute(getMiDriveId()));
                    ((TrackedEvent) EventTracker.observeSettings().get(Keys.membersOpened())).send();
                }
            }
            break;

            case R.id.mi_drive_content_drawer_settings:
            {
                if (!settingsButton.isEnabled())
                {
                    return false;
                }
                else
                {
                    openDrawerFragment(PickerNavigation.driveSettingsHomeRoute(), PickerNavigation.driveSettingsRoute(getMiDriveId()));
                    ((TrackedEvent) EventTracker.observeSettings().get(Keys.settingsOpened())).send();
                }
            }
            break;

            case R.id.mi_drive_content_drawer_edit_layout:
            {
                if (!editLayoutButton.isEnabled())
                {
                    return false;
                }
                else
                {
                    openDrawerFragment(PickerNavigation.editLayout(getMiDriveId()), PickerNavigation.editLayout(getMiDriveId()));
                }
            }
            break;

            default:
            {
                break;
            }
        }

        return true;
    }

    /**
     * Example: with the drawer opened and its host holding a MiDrivePagesFragment,
     * isDrawerShowing(MiDrivePagesFragment.class) is true; a closed drawer, no drawer fragment or
     * an empty argument list gives false.
     */
    public final boolean isDrawerShowing(Class... types)
    {

        if (tabletLayout.isDrawerOpened() && (contentDrawerFragment != null))
        {
            for (Class type : types)
            {
                if (contentDrawerFragment.hostHasInstance(type))
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onBackPressed()
    {
        // An active selection consumes back by leaving selection mode; only otherwise does the
        // base class handle it.
        if (isSelectionEnabled())
        {
            setSelectionMode(false);
            return true;
        }
        else
        {
            return super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigateUpPressed()
    {
        if (isSelectionEnabled())
        {
            setSelectionMode(false);
            return true;
        }
        else
        {
            // When the base class does not handle up, the focus-section route is shown and its
            // result is returned.
            return super.onNavigateUpPressed() || showRoute(SectionRoutes.MiDriveRoutes.miDriveFocusSectionRoute());
        }
    }

    @Override
    public boolean dispatchToChildRoute(NavigationEvent event)
    {
        // While the drawer host holds an EmptyFragment2, which also marks the settings button
        // active, the drawer callback runs before the event is passed on to the child route.
        if (isDrawerShowing(EmptyFragment2.class))
        {
            notifyDrawerCallback();
        }
        return super.dispatchToChildRoute(event);
    }

    /**
     * Handles a click on the new items panel.
     * @param view The view that was clicked.
     */
    public final void onAddClicked(View view)
    {
        if (! isActive())
        {
            return;
        }
        // Triggered from the new-items panel; ignored while the fragment is not active.
        refreshDisplay();
    }

    @Override
    public void onRefresh()
    {
        // The what's-new dialog takes priority; the arrange tip is considered only when it is not
        // due and needs the preference, editing rights, the arrange flag and more than 50 items.
        // Example: 51 items shows the tip on the pages button, 50 does not.
        if (shouldRefresh())
        {
            if (preferences.isShowThreeColumnsDialog())
            {
                // show what's new.
                WhatsNewDialog.newInstance().show(getChildFragmentManager(), null);
            }
            else if (preferences.isEnabled() && canEdit() && preferences.isShowArrangeContent() && (getItemCount() > 50))
            {
                // show the arrange help
                showArrangeTip(pagesButton);
            }
        }
    }

    @Override
    public void setLoading(boolean loading)
    {
        // no-op
    }

    @Override
    public void onActionSelected(int state)
    {
        super.onActionSelected(state);
        setSelectionMode(false);
        // Selection mode ends for every action; only state values 10, 11 and 14 also invalidate
        // the fragment.
        if (state == 11 || state == 10 || state == 14)
        {
            invalidate();
        }
    }

    @Override
    public boolean isInside(View view)
    {
        // The answer comes from the interaction delegate's onActionSelected for the view.
        return interactionDelegate.onActionSelected(view);
    }

    @Override
    public void onDataChanged()
    {
        super.onDataChanged();
        // The new-items label depends on the loaded data, so it is recomputed after each change.
        updateNewItemsLabel();
    }

    /**
     * Updates the new items label.
     */
    private void updateNewItemsLabel()
    {
        final int newItemCount = getNewItemCount();
        // Zero new items hides the panel and leaves the label and click listener as they were.
        if (newItemCount == 0)
        {
            newItemsLayout.setVisibility(View.GONE);
            return;
        }
        else
        {
            newItemsLayout.setVisibility(View.VISIBLE);
            // Example: 3 new items out of 3 loaded uses the new_drive_items plural, 3 out of 10
            // loaded uses more_drive_items. The count both chooses the plural form and fills the
            // format argument.
            final int newItems = newItemCount == getLoadedItemCount() ? R.plurals.new_drive_items : R.plurals.more_drive_items;
            newItemsLabel.setText(getResources().getQuantityString(newItems, newItemCount, newItemCount));
            newItemsLayout.setOnClickListener(v -> onAddClicked(v));
        }
    }

    private void onAddPageClicked(View view)
    {
        // Shows sectionTipHelper as a dialog; refreshViews keeps the helper in step with the same
        // add-page mode that shows this panel.
        showDialog(sectionTipHelper);
    }

    private void onAddPageCancelClicked(View view)
    {
        setAddPageMode(false);
    }

    private void onDrawerItemClicked(View view)
    {
        if (! isActive())
        {
            return;
        }
        // An activated button means its screen is already in the open drawer, so a click closes
        // the drawer; otherwise the drawer opens and shouldStartSwipe loads the screen for the
        // button's id.
        setDrawerOpened2(!view.isActivated());
        if (!view.isActivated())
        {
            shouldStartSwipe(view.getId());
        }
    }

    @Override
    public void refreshViews()
    {

        super.refreshViews();

        layoutDelegate.update();
        viewDelegate.update();

        // The arrange option, taken from the open dialog, a running arrangement or the drive, sets
        // the sort order, so an open dialog's choice is applied to the grid.
        final int itemCount = getArrangeItemCount();
        setSortOrder(itemCount);

        // A deleted drive hides the whole tablet layout; the deleted placeholder below takes its
        // place.
        tabletLayout.setVisibility(isDeleted()? View.GONE: View.VISIBLE);

        final boolean hasArrangeDialog = hasArrangeDialog();

        // The drawer is disabled while an arrange dialog or indicator is up, in selection or
        // add-page mode, and in edit mode unless an item is dragged with the drawer unlocked.
        // Example: edit mode, dragging and unlocked gives true; edit mode without a drag gives
        // false.
        final boolean enableDrawer =
            !hasArrangeDialog &&
            (!isEditMode() || (isDragging() && !isDrawerLocked())) &&
            ! isSelectionEnabled() &&
            !isAddPageMode()
        ;
        tabletLayout.setDrawerEnabled(enableDrawer);
        // A disabled drawer is hidden only when it is locked; an unlocked disabled drawer stays
        // visible but cannot be used.
        tabletLayout.setDrawerHidden(!enableDrawer && isDrawerLocked());

        // if it's not enabled, make the drawer and the content panel non-interactive.
        drawerContainer.setInteractive(enableDrawer);
        contentPanel.setInteractive(enableDrawer);

		// Activated whenever the layout does not report closed, which is a different check from
		// the isDrawerOpened used elsewhere.
		drawerStateButton.setActivated(!tabletLayout.isDrawerClosed());

        // animate the alpha of the main panel for the drawer.
        animateDrawerAlpha(enableDrawer || isDrawerLocked()?1f:0.4f);
		
		// update the content panel button
		animateContentPanelAlpha(enableDrawer?1f:0.4f);

        // The grid dims to 0.4 while an arrange dialog or indicator is up, unless the open dialog
        // previews a different order. Example: an indicator alone dims the grid, a dialog with a
        // changed choice does not.
        getListView().setAlpha(hasArrangeDialog && !isArrangePreview()?0.4f:1f);

        // animate the disappearance of the drop to discard panel.
        dropToDiscardTransition.setVisible((isDragging() && isDrawerLocked()), isShownToUser());

        // inflate the deleted placeholder if the media has been deleted.
        if (isDeleted() && (deletedPlaceholder == null))
        {
            // Inflated once: a ViewStub replaces itself on inflate, so the stub is used only while
            // deletedPlaceholder is still null.
            deletedPlaceholder  = deletedPlaceholderStub.inflate();
        }

        // update it's visibility.
        if (deletedPlaceholder != null)
        {
            deletedPlaceholder.setVisibility(isDeleted()?View.VISIBLE:View.GONE);
        }

        // update the visibility hint of the drawer fragment.
        if (contentDrawerFragment != null)
        {
            // The drawer fragment counts as visible to the user only when this fragment is, the
            // drive is not deleted and the drawer is opened.
            contentDrawerFragment.setUserVisibleHint(getUserVisibleHint() && !isDeleted() && tabletLayout.isDrawerOpened());
        }

        // Each button is activated when its screen is in the opened drawer; settings is tied to
        // EmptyFragment2 and members to RouteHostFragment.
        chatBadge.setActivated(isDrawerShowing(MiDriveFragment.class));
        pagesButton.setActivated(isDrawerShowing(MiDrivePagesFragment.class));
        editLayoutButton.setActivated(isDrawerShowing(DriveEditLayoutFragment.class));
        membersButton.setActivated(isDrawerShowing(RouteHostFragment.class));
        settingsButton.setActivated(isDrawerShowing(EmptyFragment2.class));

        final boolean isDragging = isDragging();
        // Dragging disables every drawer button; pages and edit layout are also disabled on
        // read-only drives.
        setDrawerItemEnabled(chatBadge, !isDragging);
        setDrawerItemEnabled(pagesButton, !isReadOnly() && !isDragging);
        setDrawerItemEnabled(editLayoutButton, !isReadOnly() && !isDragging);
        setDrawerItemEnabled(membersButton, !isDragging);
        setDrawerItemEnabled(settingsButton, !isDragging);

        // An opened drawer is hidden during a drag even when the earlier setDrawerHidden call left
        // it shown.
        if (tabletLayout.isDrawerOpened() && isDragging)
        {
            tabletLayout.setDrawerHidden(true);
        }

        // Edit layout is removed from the strip without editing rights.
        editLayoutButton.setVisibility(canEdit()?View.VISIBLE:View.GONE);
        updateChatBadge();
        updateStatus();

        addPagePanelTransition.setVisible(isAddPageMode(), isShownToUser());
        addSectionSeparatorTransition.setVisible(isAddPageMode(), isShownToUser());
        // The helper follows add-page mode: created once when the mode is on, disposed and cleared
        // when it is off, and left alone otherwise.
        if (isAddPageMode() && (sectionTipHelper == null))
        {
            sectionTipHelper = new DragSelectHandler(this, addSectionSeparatorTransition.getView());
        }
        else if (sectionTipHelper != null)
        {
            if (!isAddPageMode())
            {
                sectionTipHelper.dispose();
                sectionTipHelper = null;
            }
        }
    }

    private void updateChatBadge()
    {
        // No drive state, an archived drive or no unread messages clears the badge. With unread
        // messages and the chat screen showing, unseen comments are reset for the drive instead of
        // a count being set.
        if ((getDriveState() == null) || getDriveState().archived || (getDriveState().unreadMessageCount <= 0))
        {
            chatBadge.setCount(0);
        }
        else
        {
            if (isDrawerShowing(MiDriveFragment.class))
            {
                MiDriveActions.resetDriveUnseenComments(getActivity(), getMiDriveId());
            }
            else
            {
                chatBadge.setCount(getDriveState().unreadMessageCount);
            }
        }
    }

    public final void updateStatus()
    {
        // Only a non-archived drive with pending items clears the data; otherwise nothing happens.
        if ((getDriveState() == null) || getDriveState().archived || (getDriveState().pendingItemCount <= 0))
        {
            return;
        }
        else
        {
            clearData();
        }
    }

    public final boolean hasArrangeDialog()
    {
        // True while either the arrange dialog or the activity indicator started by
        // applyArrangement is attached.
        return
            (getChildFragmentManager().findFragmentByTag(ARRANGE_CONTENT_DIALOG_TAG)
             != null) || (getChildFragmentManager().findFragmentByTag(ACTIVITY_INDICATOR_DIALOG_TAG) != null);
    }

    /**
     * Gets the arrange option of the open arrange dialog, of a running arrangement, or of the drive.
     * @return The arrange option.
     */
    public int getArrangeItemCount()
    {
        // Example: after applyArrangement(2) the indicator's payload is
        // {ARRANGE_CONTENT_DIALOG_TAG, 2}, so this returns 2 until the indicator goes away; with
        // neither dialog nor indicator it falls back to the drive's sortOption, and to 0 without
        // drive state.
        final ArrangeContentDialog dialog = (ArrangeContentDialog) getChildFragmentManager().findFragmentByTag(ARRANGE_CONTENT_DIALOG_TAG);
        if (dialog != null)
        {
            return dialog.getSorting();
        }
        final ActivityIndicatorDialog indicator = (ActivityIndicatorDialog) getChildFragmentManager().findFragmentByTag(ACTIVITY_INDICATOR_DIALOG_TAG);
        if (indicator != null)
        {
            final Serializable[] payload = (Serializable[]) indicator.getPayload();
            // The payload's first element marks it as an arrangement; its second is the boxed
            // option written by applyArrangement.
            if (ARRANGE_CONTENT_DIALOG_TAG.equals(payload[0]))
            {
                return (Integer) payload[1];
            }
        }
        if (getDriveState() != null)
        {
            return getDriveState().sortOption;
        }
        return 0;
    }

    /**
     * Shows the dialog for arranging content.
     * @param anchor The view the dialog is anchored to.
     */
    public void showArrangeDialog(View anchor)
    {
        if (! isActive())
        {
            return;
        }
        // The dialog starts from the drive's current sortOption, so drive state must be loaded.
        final ArrangeContentDialog dialog = ArrangeContentDialog.newInstance(getDriveState().sortOption);
        dialog.attachAnchor(anchor);
        dialog.show(getChildFragmentManager(), ARRANGE_CONTENT_DIALOG_TAG);
        // Executed at once so findFragmentByTag, used by hasArrangeDialog and getArrangeItemCount,
        // sees the dialog on the next refresh.
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * Updates the anchor of the open arrange dialog.
     * @param anchor The view the dialog is anchored to.
     */
    public void updateArrangeDialogAnchor(View anchor)
    {
        // Does nothing when no arrange dialog is attached.
        final ArrangeContentDialog dialog = (ArrangeContentDialog) getChildFragmentManager().findFragmentByTag(ARRANGE_CONTENT_DIALOG_TAG);
        if (dialog != null)
        {
            dialog.attachAnchor(anchor);
        }
    }

    public final void setDrawerItemEnabled(View child, boolean enabled)
    {
        // Only a change in enabled state does anything, so repeated refreshes do not restart the
        // fade. Visible changes fade over 300 ms; when not shown to the user, any running fade is
        // cancelled and the alpha is set directly so a leftover animation cannot overwrite it.
        if (child.isEnabled() != enabled)
        {
            child.setEnabled(enabled);
            final float alpha = enabled?1f:0.4f;
            if (isShownToUser())
            {
                child.animate().alpha(alpha).setDuration(300).start();
            }
            else
            {
                child.animate().cancel();
                child.setAlpha(alpha);
            }
        }
    }

    /**
     * Animates the alpha value for the drawer.
     * @param alpha The new alpha value.
     */
    public final void animateDrawerAlpha(float alpha)
    {
        // drawerAlpha holds the last target, not the current alpha, so a repeated target is
        // skipped. The animator is built once per view hierarchy; the value given to ofFloat is
        // replaced by setFloatValues, which starts from the container's current alpha so a change
        // during a fade continues from where it is.
        if (drawerAlpha != alpha)
        {
            drawerAlpha = alpha;

            if (drawerAnimator == null)
            {
                drawerAnimator = ObjectAnimator.ofFloat(drawerContainer, View.ALPHA, 0f);
                drawerAnimator.setDuration(350);
                drawerAnimator.setInterpolator(new DecelerateInterpolator());
            }

            drawerAnimator.setFloatValues(drawerContainer.getAlpha(), alpha);
            drawerAnimator.start();
        }
    }

    /**
     * Animates the alpha value for the content panel.
     * @param alpha The new alpha value.
     */
    public final void animateContentPanelAlpha(float alpha)
    {
        // Same scheme as animateDrawerAlpha, with its own target and animator for the content
        // panel.
        if (contentPanelAlpha != alpha)
        {
            contentPanelAlpha = alpha;

            if (contentPanelAnimator == null)
            {
                contentPanelAnimator = ObjectAnimator.ofFloat(contentPanel, View.ALPHA, 0f);
                contentPanelAnimator.setDuration(350);
                contentPanelAnimator.setInterpolator(new DecelerateInterpolator());
            }

            contentPanelAnimator.setFloatValues(contentPanel.getAlpha(), alpha);
            contentPanelAnimator.start();
        }
    }

    public void openDrawerFragment(FragmentSpec landscapeSpec, FragmentSpec spec)
    {
        // Adds the drawer fragment first if needed; addDrawerFragment executes its transaction, so
        // replaceInHost works on an attached fragment.
        if (contentDrawerFragment == null)
        {
            addDrawerFragment();
        }
        contentDrawerFragment.replaceInHost(landscapeSpec, spec);
    }

    @Override
    public void onMessage(int what, Bundle data)
    {
        super.onMessage(what, data);
        final FragmentSpec landscapeSpec;
        // Each open-tab message opens the drawer before loading the route and sends its tracking
        // event; other message ids only reach the base class.
        switch (what)
        {
            case R.id.message_open_chat_tab:
            {
                setDrawerOpened2(true);
                landscapeSpec = PickerNavigation.driveCommentsRoute(getMiDriveId());
                openDrawerFragment(landscapeSpec, PickerNavigation.driveCommentsRoute(getMiDriveId()));
                ((TrackedEvent) EventTracker.observeSettings().get(Keys.chatOpened())).send();
            }
            break;

            case R.id.message_open_members_tab:
            {
                setDrawerOpened2(true);
                landscapeSpec = PickerNavigation.driveRootRoute();
                openDrawerFragment(landscapeSpec, PickerNavigation.driveCommentRoute(getMiDriveId()));
                ((TrackedEvent) EventTracker.observeSettings().get(Keys.membersOpened())).send();
            }
            break;
        }
    }

    @Override
    public void onMediaItemLongClick(MediaItemView item, MediaItem2 content)
    {
        if (! isActive())
        {
            return;
        }

        // An interactive grid starts dragging the item with its size and touch point. Otherwise a
        // long click in selection mode selects the item, and outside it clears any old selection,
        // enters selection mode and selects this item.
        if (isInteractive())
        {
            startDrag(content, item.getWidth(), item.getHeight(), item.getTouchX(), item.getTouchY());
        }
        else
        {
            if (isSelectionEnabled())
            {
                selectItem(content.getId(), content);
            }
            else
            {
                clearSelection();
                setSelectionMode(true);
                setItemSelected(content.getId(), content, true);
            }
        }
    }

    @Override
    public void onMediaItemClick(MediaItemView item, MediaItem2 content)
    {
        if (! isActive())
        {
            return;
        }

        if (isSelectionEnabled())
        {
            selectItem(content.getId(), content);
        }
        else
        {
            // Outside selection mode, the viewer opens only for items with a file name; the item
            // id and Long.MIN_VALUE are passed to withFlag32.
            if (content.getFileName() != null)
            {
                startActivity(MediaViewerActivity.createScrollerForContext(getActivity()).withFlag32(getMiDriveId(), content.getId(), Long.MIN_VALUE).getIntent());
            }
        }
    }

    public void onMediaItemOpen(MediaItem2 content)
    {
        if (! isActive())
        {
            return;
        }

        // Unlike a click, this opens the viewer with autoPlay and without a file-name check.
        startActivity(MediaViewerActivity.createScrollerForContext(getActivity()).withFlag32(getMiDriveId(), content.getId(), Long.MIN_VALUE).autoPlay().build());
    }

    /**
     * Arranges the content of the drive with the given option and shows an activity indicator meanwhile.
     * @param option The arrange option.
     */
    public void applyArrangement(int option)
    {
        if (! isActive())
        {
            return;
        }

        // A fresh request id links the sort change to its activity indicator. For the tracking
        // event, option 2 maps to alphabetical, 4 to by-modified and any other value to
        // personalized.
        final String requestId = UUID.randomUUID().toString();
        MiDriveActions.changeDriveSorting(getContext(), requestId, getMiDriveId(), option);
        final SortOption sortOption = option != 2 ? option != 4 ? SortOption.personalized() : SortOption.byModified() : SortOption.alphabetical();
        ((ApplyArrangementEvent) EditorEvents.getApplyContentArrangementEvent().applyStep(sortOption)).send();
        // show an activity indicator
        ActivityIndicatorDialog.newInstance(requestId, new Serializable[]{ARRANGE_CONTENT_DIALOG_TAG, option}).show(getChildFragmentManager(), ACTIVITY_INDICATOR_DIALOG_TAG);
        // Executed at once so the indicator is found by tag, which keeps hasArrangeDialog true and
        // makes getArrangeItemCount return the new option.
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public void onTargetTipClick(String tag)
    {
        // Clicking the tip turns the arrange tip off for the future, opens the drawer and loads
        // the pages screen.
        preferences.setShowArrangeContent(false);
        setDrawerOpened2(true);
        shouldStartSwipe(R.id.mi_drive_content_drawer_pages);
    }

    @Override
    public void onTipOk(String tag)
    {
        // Confirming the tip, like the tag callback below, also stops the arrange tip from being
        // shown again.
        preferences.setShowArrangeContent(false);
    }

    @Override
    public void onTag(String tag)
    {
        preferences.setShowArrangeContent(false);
    }

    public final void showArrangeTip(View target)
    {
        // Shown only for a visible target; its text includes the drive name, so drive state must
        // be present.
        if ((target != null) && (target.getVisibility() == View.VISIBLE))
        {
            final ToolTipDialogFragment tip = ToolTipDialogFragment.newBuilder()
                .setTipText(getString(R.string.tool_tip_arrange_content, getDriveState().name))
                .setTargetOrientation(3)
                .build();
            tip.setTargetView(target);
            tip.show(getChildFragmentManager(), TIP_ARRANGE_CONTENT_TAG);
        }
    }

    public final void notifyDrawerCallback()
    {
        if (contentDrawerFragment != null)
        {
            // Looks two route levels into the drawer and stops the presenter only when that
            // grandchild is a DriveSettingsFragment; a missing level means nothing is done.
            final RoutedFragment drawerFragment1 = contentDrawerFragment.getChildRoute();
            final RoutedFragment drawerFragment2 = (drawerFragment1 != null) ? drawerFragment1.getChildRoute() : null;
            if (drawerFragment2 instanceof DriveSettingsFragment)
            {
                ((DriveSettingsFragment) drawerFragment2).stopPresenter();
            }
        }
    }

    public boolean hasContentItems()
    {
        // Example: an archived drive with items gives false, and a drive with 0 items gives false.
        return ((getDriveState() != null) && ! getDriveState().archived && (getDriveState().items.size() > 0));
    }

    public boolean hasPagesOrItems()
    {
        // Unlike hasContentItems, archived drives count, and more than one page is enough even
        // with no items: 2 pages and 0 items gives true.
        return ((getDriveState() != null) && ((getDriveState().pageCount > 1) || (getDriveState().items.size() > 0)));
    }

    /**
     * Static bridges that let scrollListener reach this fragment's methods.
     */
    public static void handleScrollItem(MiDriveItemsTabletFragment miDriveItemsLayout2, int firstVisibleItem) {
        miDriveItemsLayout2.clearItemsBefore(firstVisibleItem);
    }

    public static void refreshNewItemsLabel(MiDriveItemsTabletFragment miDriveItemsLayout2) {
        miDriveItemsLayout2.updateNewItemsLabel();
    }
}
