/*
 * Feeds a PagerAdapter with fragments kept in the FragmentManager under tags built from a prefix
 * and an item id. Creating and dropping pages queues add, attach and detach operations on one
 * shared transaction, which finishUpdate commits and clears. A page that comes back therefore
 * finds its detached fragment by tag instead of being recreated.
 */
package unnamed;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class FragmentStateAdapter extends PagerAdapter {
    public FragmentTransaction currentTransaction = null;
    public final FragmentManager fragmentManager;
    public final String tagPrefix;


    public abstract Fragment createFragment(int position);

    public FragmentStateAdapter(FragmentManager fm, String tag) {
        this.fragmentManager = fm;
        this.tagPrefix = tag;
    }

    /**
     * For prefix "pages" and item id 3 the tag is "pages:3"; the tag must stay stable for each
     * item so that later lookups find the earlier fragment.
     */
    public final String tagFor(long objId) {
        return this.tagPrefix + ":" + objId;
    }

    /**
     * Defaults to the position, so tags follow positions unless a subclass returns stable ids.
     */
    public long itemIdAt(int position) {
        return (long) position;
    }

    public Fragment findFragment(long objId) {
        return this.fragmentManager.findFragmentByTag(tagFor(objId));
    }


    @Override
    public void startUpdate(ViewGroup container) {
        //nothing to do
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        long itemId = itemIdAt(position);
        Fragment fragment = findFragment(itemId);
        if (fragment != null) {
            this.currentTransaction.attach(fragment);
        } else {
            fragment = createFragment(position);
            this.currentTransaction.add(container.getId(), fragment, tagFor(itemId));
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        this.currentTransaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // While the manager's state is saved, the transaction is left pending and is committed by
        // a later finishUpdate.
        if (this.currentTransaction != null && !this.fragmentManager.isStateSaved()) {
            this.currentTransaction.commitNowAllowingStateLoss();
            this.currentTransaction = null;
            this.fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
