package unnamed;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The pager adapter under an ItemSource: the pages of a ViewPager whose images ImagePreloader
 * loads ahead.
 */
public abstract class ItemSourceBase extends PagerAdapter {
}
