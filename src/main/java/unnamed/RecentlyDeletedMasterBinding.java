/*
 * Holds typed references to a layout's root frame, tab strip and view pager. inflate builds the
 * layout unattached, adds it to the parent if asked, then passes it to bind, which looks up each
 * required child and throws naming the first missing one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.ContentFrame;

public final class RecentlyDeletedMasterBinding {
    public final ContentFrame rootView;

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    public RecentlyDeletedMasterBinding(ContentFrame rootView,
                                        TabLayout tabLayout,
                                        ViewPager2 viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public ContentFrame getRoot() {
        return rootView;
    }

    public static RecentlyDeletedMasterBinding inflate(LayoutInflater inflater,
                                                       ViewGroup parent,
                                                       boolean attachToParent) {
        // Inflating unattached and then calling addView keeps the returned view as the layout root
        // rather than the parent, so bind gets the right view; parent must be non-null when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.fragment_recently_deleted_master, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static RecentlyDeletedMasterBinding bind(View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId:
        {
            id = R.id.recently_deleted_tab_layout;
            TabLayout tabLayout = (TabLayout) ViewFinder.findChildView(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.recently_deleted_view_pager;
            ViewPager2 viewPager = (ViewPager2) ViewFinder.findChildView(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when both children are found; a root that is not a ContentFrame fails
            // here with a ClassCastException.
            return new RecentlyDeletedMasterBinding((ContentFrame) rootView, tabLayout, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
