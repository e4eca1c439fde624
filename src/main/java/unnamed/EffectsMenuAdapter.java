/*
 * Adapter for a list of effect entries. Each row shows a decorated preview built from itemId and
 * the entry's session, the entry's label, and an activated state read from the entry. All rows
 * share one decoration context, and a tap reports the row position and the entry to the entry's
 * callback.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.RoundRectDecor;
import com.brirotix.ui.mediaitem.SelectionOutlineDecorator;

public class EffectsMenuAdapter extends RecyclerView.Adapter<EffectsMenuAdapter.EffectViewHolder> {

    /**
     * Built lazily by the first onCreateViewHolder from that view's context, then reused, so every
     * holder draws with the same decorator set.
     */
    public MediaItemDecorator.DecorationContext sharedState;

    /**
     * Used for every row's preview; a change through setItemId shows only in rows bound
     * afterwards.
     */
    public String itemId;

    public final InvitationContext[] items;

    public EffectsMenuAdapter(String itemId, InvitationContext[] items) {
        this.itemId = itemId;
        this.items = items;
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_editing_effects_menu_item, parent, false);
        if (sharedState == null) {
            sharedState = new MediaItemDecorator.DecorationContext(view.getContext());
            // Decorators are applied in this order: a rounded white frame, the bitmap blended with
            // SRC_IN, then the selection outline.
            sharedState.setDecoratorArray(new MediaItemDecorator[]{
                    new RoundRectDecor(sharedState, 5.0F, ColorCompat.getColor(view.getContext(), R.color.white)),
                    new BitmapDecorator(sharedState, true).withBlendMode(PorterDuff.Mode.SRC_IN),
                    new SelectionOutlineDecorator(sharedState, 5),
            });
        }
        return new EffectViewHolder(view, sharedState);
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, int position) {
        InvitationContext item = items[position];
        holder.previewView.setICItemInfo(new FilterPreviewInfo(itemId, item.session));
        holder.textView.setText(item.textFormatter);
        // position is captured at bind time, so the callback gets the index the row had when it
        // was last bound.
        holder.itemView.setOnClickListener(v -> item.callback.onResult(position, item));
        // The entry's current state is read at each bind and sets both the label's activated state
        // and flag 8 on the preview's view state.
        boolean active = item.imageLoader.get();
        holder.textView.setActivated(active);
        holder.previewView.getViewState().setFlag(8, active);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public static class EffectViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView textView;
        public final MediaItemView previewView;

        /**
         * Looks up the label and the preview, attaches the shared decorators, turns on scaling to
         * view size and turns micro mode off.
         */
        public EffectViewHolder(View itemView, MediaItemDecorator.DecorationContext sharedDecorators) {
            super(itemView);
            this.itemView = itemView;
            textView = (TextView) ViewFinder.find(itemView, R.id.image_editing_effects_menu_item_text);
            previewView = (MediaItemView) ViewFinder.find(itemView, R.id.image_editing_effects_menu_item_preview);
            previewView.setSharedState(sharedDecorators);
            previewView.setScaleToViewSize(true);
            previewView.setMicroEnabled(false);
        }
    }
}
