/*
 * Builds SurpriseMeViewHolder instances for the surprise_me_tablet layout and passes the same
 * fragment host both to the base factory and to each holder.
 */
package unnamed;

import android.view.View;

import com.brirotix.orbic.R;

public class SurpriseMeTabletFactory extends LayoutViewFactory<SurpriseMeViewHolder> {

    public SurpriseMeTabletFactory(ActiveFragmentHost activeFragmentHost) {
        super(R.layout.surprise_me_tablet, activeFragmentHost);
    }

    @Override
    public SurpriseMeViewHolder createViewHolder(View view, ActiveFragmentHost activeFragmentHost) {
        return new SurpriseMeViewHolder(view, activeFragmentHost);
    }
}
