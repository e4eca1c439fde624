package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Content that a screen puts into the action bar in place of its title: the bar inflates it,
 * lets it bind its views, and tells it when it shows and hides, with the transition's duration.
 */
public interface CustomLayout {

    View createView(LayoutInflater inflater, ViewGroup container);

    void onViewCreated(View view);

    void onShow(long duration);

    void onHide(long duration);
}
