/*
 * Action button whose icon, and label when the layout has one, reflect a favorite state.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirotix.orbic.R;

/** Action item that can toggle between unfavorited and favorited state */
public class FavoriteActionItem extends ActionButton {

    /**
     * Kept even while no view is bound; bindView applies it once the views exist.
     */
    public boolean favorited = false;
    public TextView label;
    public ImageView icon;

    public FavoriteActionItem(android.view.View.OnClickListener onClickListener) {
        super(R.layout.action_favorite, onClickListener);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        icon = (ImageView) getView().findViewById(R.id.action_icon);
        // Layouts without an action_icon child use the root view itself as the icon.
        if (icon == null)
            icon = (ImageView) getView();
        label = (TextView) getView().findViewById(R.id.action_label);
        setFavorited(favorited);
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
        // Before a view is bound only the flag changes. When favorited, the label uses the
        // unfavorite string.
        if (getView() != null) {
            icon.setImageResource(favorited ? R.drawable.i_24_other_favorites_fill : R.drawable.i_24_other_favorites_white);
            if (label != null)
                label.setText(favorited ? R.string.edit_action_unfavorite : R.string.edit_action_favorite);
        }
    }
}
