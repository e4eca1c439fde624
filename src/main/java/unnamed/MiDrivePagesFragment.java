/*
 * Page list panel nested inside a MiDriveItemsTabletFragment host, which onCreate finds by walking
 * up the parent fragments. updatePullState keeps the panel in step with the host. It rebinds when
 * the host's page list object changes and scrolls when the host's current id changes. It also
 * shows and enables the arrange controls from host state. onViewCreated lays pages out as rows
 * 48dp high, with an add-page row first while the host is editable.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

public class MiDrivePagesFragment
        extends PullToRefreshListFragment2<ItemRegistry2> {

    public MiDriveItemsTabletFragment host;
    public View arrangeContentLayout;
    public View arrangeButton;

    /**
     * Starts at Long.MIN_VALUE, so the first updatePullState treats any other current id from the
     * host as a change and scrolls.
     */
    public long currentPageIndex = Long.MIN_VALUE;
    /**
     * Compared by reference, so changes inside the same list object don't trigger setData here.
     */
    public ItemRegistry2 cachedPages;
    public ViewHolderAdapter<?, PageIndexItem> pageAdapter;

    public static MiDriveItemsTabletFragment getHost(MiDrivePagesFragment fragment) {
        return fragment.host;
    }

    private void onArrangeClicked(View v) {
        host.showArrangeDialog(arrangeButton);
    }

    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    public boolean isPullToRefreshEnabled() {
        return false;
    }

    @Override
    public void updatePullState() {
        super.updatePullState();
        ToolbarView toolbar = getToolbar();
        toolbar.setTitle(R.string.mi_drive_pages_title);
        toolbar.setNavigationIcon(R.drawable.i_24_nav_cross, R.color.accent);
        clearData();
        ItemRegistry2 set = host.getPageList();
        if (cachedPages != set) {
            cachedPages = set;
            if (set != null) {
                setData(cachedPages);
            }
        }
        if (currentPageIndex != host.getCurrentItemId()) {
            currentPageIndex = host.getCurrentItemId();
            // Scrolls only for a non-negative id with pages present, looking the page up by that
            // id in the pages map.
            if (set != null && currentPageIndex >= 0 && set.pages.size() > 0) {
                PageIndexItem page = set.pages.get(currentPageIndex);
                getListView().scrollToItem(pageAdapter, page, isShownToUser());
            }
        }
        arrangeContentLayout.setVisibility(host.isEditable() ? View.VISIBLE : View.GONE);
        arrangeButton.setEnabled(!host.isBusy());
        // While the host is busy the button is disabled and dimmed to 40% opacity.
        arrangeButton.setAlpha(!host.isBusy() ? 1.0f : 0.4f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.fragment.app.Fragment parent = getParentFragment();
        // The nearest ancestor host wins. Without one, onCreate throws IllegalStateException, so
        // this fragment only works nested under that host.
        while (parent != null) {
            if (parent instanceof MiDriveItemsTabletFragment) {
                host = (MiDriveItemsTabletFragment) parent;
                break;
            }
            parent = parent.getParentFragment();
        }
        if (host == null) {
            throw new IllegalStateException();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mi_drive_drawer_pages, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewHolderAdapter pageItemAdapter = new PageIndexAdapter(host);
        ViewHolderAdapter addPageAdapter = new AddPageBinder(host);
        ViewHolderAdapter indicatorAdapter = new ViewHolderAdapter<>(R.layout.mi_drive_page_index_indicator);

        pageAdapter = pageItemAdapter;
        int pageHeight = Utilities.dpToPx(view.getResources(), 48f);

        setDataSource(new AnchorScrollHelper<ItemRegistry2>() {
            @Override
            public void bindData(LayoutState state, ItemRegistry2 items) {
                final int w = state.config.width;
                int top = 0, bottom = 0;
                // top advances by pageHeight for each row, and hidden pages take no row.
                if (MiDrivePagesFragment.getHost(MiDrivePagesFragment.this).isEditable()) {
                    bottom = top + pageHeight;
                    state.addItem(addPageAdapter, null, 0, top, w, bottom, 0);
                    top = bottom;
                }
                for (PageIndexItem page : items.pages.values()) {
                    if (page.hidden) {
                        continue;
                    }
                    bottom = top + pageHeight;
                    state.addItem(pageItemAdapter, page, 0, top, w, bottom, 0);
                    if (!page.visible) {
                        // A square of side pageHeight at the row's right edge. For example, with w
                        // 400 and pageHeight 48 it spans x 352 to 400.
                        state.addItem(indicatorAdapter, null, w - pageHeight, top, w, bottom, 1);
                    }
                    top = bottom;
                }
            }
        });
        arrangeContentLayout = view.findViewById(R.id.mi_drive_arrange_content_layout);
        arrangeButton = view.findViewById(R.id.mi_drive_arrange_content_button);
        arrangeButton.setOnClickListener(v -> onArrangeClicked(v));
        // Gives the host this button, so the arrange dialog is anchored to it.
        host.updateArrangeDialogAnchor(arrangeButton);
    }
}
