/*
 * Places an ad view into the ad_medrec_view layout at a fixed size and wires a close action. The
 * ad view is given through setView. getItem puts it inside the medrec_layout holder whenever it
 * has no parent. rebindView makes a click on the given item call the OnCloseListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.LinearLayout;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.FrameLayout;

public class MedrecAdHolder extends ViewHolderAdapter<View, Void> {
    public final Point size;
    public final OnCloseListener closeListener;
    public View view;

    public interface OnCloseListener {
        void onClose();
    }

    public MedrecAdHolder(Context context, Point size, OnCloseListener closeListener) {
        super(R.layout.ad_medrec_view);
        this.closeListener = closeListener;
        // The given size is converted by Utilities.dpToPxContext, and size holds the converted
        // values used for the holder's layout.
        this.size = new Point(Utilities.dpToPxContext(context, size.x), Utilities.dpToPxContext(context, size.y));
    }

    public final void onCloseClicked(View v) {
        closeListener.onClose();
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public void rebindView(View container, View item, Void data) {
        item.setOnClickListener(this::onCloseClicked);
    }

    @Override
    public View getItem(View container) {
        // The ad is attached only when it has no parent, so a view already placed is not added
        // twice; otherwise, or when the holder is missing, the container is returned unchanged.
        if (view != null && view.getParent() == null) {
            com.brirotix.ui.components.FrameLayout holder = container.findViewById(R.id.medrec_layout);

            if (holder != null) {
                // The holder gets the stored size with layout weight 17, and the ad goes in at
                // index 0 so the holder's later children draw over it.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size.x, size.y, 17.0F);
                holder.setLayoutParams(params);
                holder.addView(view, 0, new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT));
                // After attaching, the close button inside the holder is returned instead of the
                // container.
                container = holder.findViewById(R.id.medrec_close_button);
            }
        }
        return container;
    }
}
