/*
 * Hosts a two-page pager of invite screens for one drive: page 0 is the email invite fragment and
 * page 1 the SMS one. Both are created by a FragmentStateAdapter and picked up into fields by
 * ensureFragments. When listeners start, each page gets its visible hint and toolbar, a newly
 * shown page gets onRouteActivated, and the done button appears only on the email page with
 * selected contacts. Pressing done sends email invites and then removes the drive-flow tab route
 * from the host. A show-drive-flow child event sets showHelpPending, which gates the arrow tooltip
 * overlay and makes isChildTransitioning remove that route.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.ViewPager;
import com.brirotix.ui.sidebar.SectionRoutes;

import java.util.ArrayList;
import java.util.HashMap;

public class MiDriveInvitePagerFragment extends RoutedFragment
{
    // start on the second tab when the platform flag is set
    public static final int defaultPage = PlatformSettings.create().isFeatureW() ? 1 : 0;

    public ViewPager pager;
    public View doneView;
    public FragmentStateAdapter pagerAdapter;
    public MiDriveInviteFragment emailFragment;
    /**
     * Last page for which onRouteActivated fired; it stays -1 until then, which also lets
     * onViewCreated apply defaultPage only before any page has been activated.
     */
    public int currentPage = -1;

    public SmsInviteFragment smsFragment;
    public String emailTabName;
    public String smsTabName;

    public ArrowTooltipFragment helpOverlay;

    /**
     * Set by the show-drive-flow child event; while true, showHelpOverlay may proceed and
     * isChildTransitioning reports true.
     */
    public boolean showHelpPending;

    private RoutedFragment getCurrentFragment()
    {
        ensureFragments();

        // Positions other than 0 and 1 give null, as does a page whose field is still unset.
        switch (pager.getCurrentItem())
        {
            case 0:
                return emailFragment;

            case 1:
                return smsFragment;

            default:
                return null;
        }
    }

    private void onDoneClicked(View v)
    {
        // Clicks arriving while the fragment is not active are ignored.
        if (!isActive()) {
            return;
        }

        sendInvites();
        // Runs after sendInvites, so the invite request is issued before the route is removed from
        // the host.
        requestParentHelp();
    }

    @Override
    public void notifyListenersStart()
    {
        super.notifyListenersStart();

        // The page fields must be resolved before updateTabFragments and updateDoneVisibility read
        // them.
        ensureFragments();

        updateTabFragments();
        updateDoneVisibility();
    }

    public final HashMap<String, Contact> getInvitees()
    {
        // An empty map is returned while the email page is unset, so callers can test size or
        // isEmpty without a null check.
        return emailFragment != null ? emailFragment.getSelectedContacts() : new HashMap<String, Contact>();
    }

    public final void loadTabNames()
    {
        Resources res = getResources();
        emailTabName = res.getString(R.string.midrive_invite_email_tab);
        smsTabName = res.getString(R.string.midrive_invite_sms_tab);
    }

    public void sendInvites()
    {
        HashMap<String, Contact> invitees = getInvitees();
        // Only contacts picked on the email page are sent, each by its email field; with none
        // selected nothing is tracked or sent.
        if (!invitees.isEmpty())
        {
            ArrayList<String> emails = new ArrayList<>(invitees.size());
            for (Contact contact : invitees.values())
            {
                emails.add(contact.email);
            }

            EditorEvents.trackInvite();
            // The invite goes out with the drive id from the arguments and a default message
            // string.
            MiDriveActions.inviteDriveMembers(getActivity(), getMiDriveId(), emails, getString(R.string.midrive_send_invite_default_message));
        }
    }

    @Override
    public void onChildEvent(int code, Bundle args)
    {
        super.onChildEvent(code, args);

        // Only the show-drive-flow message arms the help state; other codes get just the
        // superclass handling.
        if (code == R.id.message_show_mi_drive_flow)
        {
            showHelpPending = true;
        }
    }

    public void requestParentHelp()
    {
        showParentHelp();
    }

    /** Leads the route host back to the drive's tab, which shows the drive flow's help there. */
    public final void showParentHelp()
    {
        removeFromHostIfPresent(SectionRoutes.MiDriveRoutes.miDriveFlowTabRoute(getMiDriveId()));
    }

    public final void ensureFragments()
    {
        if (pagerAdapter != null)
        {
            if (emailFragment == null)
            {
                emailFragment = (MiDriveInviteFragment) pagerAdapter.findFragment(0);
            }

            if (smsFragment == null)
            {
                smsFragment = (SmsInviteFragment) pagerAdapter.findFragment(1);
            }
        }
    }

    public long getMiDriveId()
    {
        // Long.MIN_VALUE is returned when the miDriveId argument is missing.
        return getLongArgument("miDriveId", Long.MIN_VALUE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // updateActionBar hands these two fields to the toolbar tabs.
        loadTabNames();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.midrive_invite_pager, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (helpOverlay != null) {
            // The overlay is committed to the activity's fragment manager, not this fragment's
            // children, so it is dismissed explicitly when this fragment detaches.
            helpOverlay.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        pager = (ViewPager) ViewFinder.find(view, R.id.mi_drive_invite_pager);

        doneView = ViewFinder.find(view, R.id.invite_done);
        if (doneView != null) {
            doneView.setOnClickListener(v -> onDoneClicked(v));
        }

        pagerAdapter = new FragmentStateAdapter(getChildFragmentManager(), "pager") {
            @Override
            public int getCount() {
                // Exactly two pages; createFragment throws for any other position.
                return 2;
            }

            @Override
            public Fragment createFragment(int i) {
                switch (i) {
                    case 0:
                        return MiDriveInviteFragment.newInstance(getMiDriveId());

                    case 1:
                        return SmsInviteFragment.newInstance(getMiDriveId());

                    default:
                        throw new IllegalArgumentException("unsupported position: " + i);
                }
            }
        };

        pager.setAdapter(pagerAdapter);
        // With swiping off, pages change only through setCurrentItem, such as from
        // propagateChildEvent.
        pager.setSwipeEnabled(false);

        pager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                // Feeds the fractional scroll position to the toolbar's tab indicator, e.g. page 0
                // scrolled 40% toward page 1 gives 0.4.
                getDataSource().setTabIndicatorPosition(position + positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // no-op
            }
        });

        if (currentPage == -1) {
            // Applies defaultPage, 1 when the platform flag is set and 0 otherwise.
            pager.setCurrentItem(defaultPage);
        }
    }

    @Override
    public boolean isChildTransitioning()
    {
        // While help is pending this always reports a transition and removes the same drive-flow
        // tab route that showParentHelp removes.
        if (showHelpPending)
        {
            removeFromHostIfPresent(SectionRoutes.MiDriveRoutes.miDriveFlowTabRoute(getMiDriveId()));
            return true;
        }
        else
        {
            return super.isChildTransitioning();
        }
    }

    @Override
    public void notifyListenersStop()
    {
        super.notifyListenersStop();
        updateActionBar();
    }

    @Override
    public void propagateChildEvent(int index)
    {
        // Child events select a page by index with a smooth scroll; the index is used as given.
        pager.setCurrentItem(index, true);
    }

    public void updateActionBar()
    {
        ToolbarView a = getDataSource();
        a.setTabNames(emailTabName, smsTabName);
        a.setTabIds(R.id.tab_drive_invite_email, R.id.tab_drive_invite_sms);
        a.setTitle(R.string.midrive_members_add_members);
        a.setNavigationIcon(R.drawable.i_24_nav_back);
        a.setTabsVisible(true);
    }

    public final void updateDoneVisibility()
    {
        if (doneView == null) {
            return;
        }

        // Done shows only with at least one selected contact and the email page current; e.g.
        // three contacts while the SMS page is shown still hide it.
        boolean doneVisible = (getInvitees().size() != 0) && (pager.getCurrentItem() == 0);
        doneView.setVisibility(doneVisible ? View.VISIBLE : View.GONE);
    }

    public final void updateTabFragments()
    {
        int page = pager.getCurrentItem();

        if (emailFragment != null)
        {
            emailFragment.setUserVisibleHint(page == 0);
            // The shown page gets the real toolbar and the hidden one the NoOpActionBar instance,
            // so only the current page writes to the toolbar.
            emailFragment.setPageStyle((page == 0) ? getDataSource() : NoOpActionBar.getInstance());
        }

        if (smsFragment != null)
        {
            smsFragment.setUserVisibleHint(page == 1);
            smsFragment.setPageStyle((page == 1) ? getDataSource() : NoOpActionBar.getInstance());
        }

        // onRouteActivated fires once per page change, not on every call, because currentPage
        // records the last activated page.
        if ((currentPage != page) && (getCurrentFragment() != null)) {
            currentPage = page;
            getCurrentFragment().onRouteActivated();
        }
    }

    public void showHelpOverlay(ValueProvider<View> provider) {
        // Nothing happens if an overlay is already shown or was dismissed, or if no help is
        // pending.
        if ((helpOverlay != null) && ((helpOverlay.isDismissed() || helpOverlay.isShown()))) {
            return;
        } else if (!showHelpPending) {
                return;
        }

        helpOverlay = new ArrowTooltipFragment();
        helpOverlay.setDelegate(new ArrowTooltipFragment.TooltipDelegate()
        {
            @Override
            public View getAnchorView()
            {
                return provider.get();
            }

            @Override
            public PointF getAnchorPoint()
            {
                return new PointF(0.8f, 0.0f);
            }

            @Override
            public int getLayoutId()
            {
                return R.layout.overlay_help_midrive_invite;
            }

            @Override
            public PointF getArrowPoint()
            {
                return new PointF(0.5f, 1.1f);
            }

            private void onDismissClick(View view)
            {
                MiDriveInvitePagerFragment.this.helpOverlay.dismiss();
            }

            @Override
            public View.OnClickListener getClickListener()
            {
                return this::onDismissClick;
            }

            @Override
            public int getAnchorViewId()
            {
                return R.id.overlay_midrive_invite_help_text_id;
            }

            @Override
            public void show()
            {
                // The overlay replaces the content of the activity's sidebar navigation container;
                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state.
                MiDriveInvitePagerFragment.this.getActivity().getSupportFragmentManager()
                  .beginTransaction()
                  .replace(R.id.a_sidebar_navigation_parent_layout,
                           MiDriveInvitePagerFragment.this.helpOverlay)
                  .commitAllowingStateLoss();
            }

            @Override
            public void dismiss()
            {
                MiDriveInvitePagerFragment.this.getActivity().getSupportFragmentManager()
                  .beginTransaction()
                  .remove(MiDriveInvitePagerFragment.this.helpOverlay)
                  .commitAllowingStateLoss();
            }

            @Override
            public ViewGroup.LayoutParams createLayoutParams(View builder)
            {
                // The top margin puts the overlay at the toolbar height minus its tab height, e.g.
                // 160 minus 48 gives 112; the other margins are kept.
                int top = MiDriveInvitePagerFragment.this.getDataSource().getHeight() - MiDriveInvitePagerFragment.this.getDataSource().getTabHeight();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) builder.getLayoutParams();
                params.setMargins(params.leftMargin,
                                  top,
                                  params.rightMargin, params.bottomMargin
                );
                return params;
            }
        });

        helpOverlay.showTooltip();
    }
}
