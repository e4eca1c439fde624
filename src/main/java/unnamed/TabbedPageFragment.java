/*
 * Two-page fragment whose pages are a BaseItem and a ThisDayFragment, and which calls invalidate
 * whenever the pager reports a selected page.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class TabbedPageFragment extends TwoPageFragment {
    @Override
    public RoutedFragment createFirstPage() {
        return new BaseItem();
    }

    @Override
    public RoutedFragment createSecondPage() {
        return new ThisDayFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        pager.c(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // Selecting a page is the only pager event that does anything; scroll callbacks
                // are left empty.
                invalidate();
            }
        });

    }
}
