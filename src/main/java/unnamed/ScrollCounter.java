/*
 * Counts fling events and ignores scroll changes. Every threshold flings, it resets the count and
 * asks the AdsController to show the "ScrollAllStream" toast.
 */
package unnamed;

import com.brirotix.ui.listview.ListView;

public class ScrollCounter implements ListView.ScrollObserver {
    public int count = 0;
    public final AdsController stream;
    public final int threshold;

    public ScrollCounter(AdsController stream, int threshold) {
        this.threshold = threshold;
        this.stream = stream;
    }

    @Override
    public void onScrollChanged(int dx, int dy, int distance, boolean b, int dyDistance) {

    }

    @Override
    public void onFlingVelocity(float velocity) {
        count++;
        // With threshold 3 the third fling fires, and a threshold of 1 or less fires on every
        // fling.
        if (count >= threshold) {
            count = 0;
            stream.showToast("ScrollAllStream");
        }
    }
}
