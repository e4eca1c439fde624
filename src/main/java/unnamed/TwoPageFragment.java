package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.ViewPager;

/**
 * A screen of two routed pages in a pager; subclasses make the pages. It loads the day that This Day
 * (ThisDayFragment, a page) shows. It opens on the second page; the first lies to its left.
 */
public abstract class TwoPageFragment extends ThisDayBaseFragment3 {

    public ViewPager pager;

    public abstract RoutedFragment createFirstPage();

    public abstract RoutedFragment createSecondPage();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.two_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = view.findViewById(R.id.two_page_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return position == 0 ? createFirstPage() : createSecondPage();
            }
        });
        pager.setCurrentItem(1, false);
    }
}
