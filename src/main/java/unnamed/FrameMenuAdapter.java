/*
 * Lists frame choices in a RecyclerView. Each row is a MediaItemView of the same photo (sourceId),
 * shown with the frame carried by a TargetBundle. The first onCreateViewHolder builds one
 * DecorationContext with a fixed decorator stack, and every holder shares it. Binding sets
 * view-state flag 8 from the selection and flag 16384 when the frame has no target. It also sets
 * the frame target and, when style settings exist, their color and stroke width. setSourceId,
 * setItems and setStyleSettings redraw every row; a selection change rebinds only the old and new
 * rows.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.LabelRenderer;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.RoundRectDecor;
import com.brirotix.ui.mediaitem.RoundedClipDecorator;
import com.brirotix.ui.mediaitem.SelectionOutlineDecorator;

import java.util.ArrayList;
import java.util.List;

public class FrameMenuAdapter extends RecyclerView.Adapter<FrameMenuAdapter.FrameViewHolder> {

    public final List<TargetBundle> items = new ArrayList<>();
    public final OnFrameSelectedListener listener;
    /**
     * Created lazily and then shared by every holder, so all previews draw with the same decorator
     * objects.
     */
    public MediaItemDecorator.DecorationContext sharedState;

    public PathPaintStyle styleSettings;

    public String sourceId;
    /**
     * Starts at 0, so the first row shows as selected until told otherwise, and a first click on
     * row 0 does not reach the listener.
     */
    public int selectedPosition;

    public interface OnFrameSelectedListener {

        void onItemSelected(TargetBundle frame);

    }

    public static class FrameViewHolder extends RecyclerView.ViewHolder {

        public MediaItemView preview;
        public View container;

        public FrameViewHolder(View itemView, MediaItemDecorator.DecorationContext sharedState) {
            super(itemView);
            container = itemView;
            preview = (MediaItemView) ViewFinder.find(itemView, R.id.image_editing_frames_menu_item_preview);
            preview.setSharedState(sharedState);
            preview.setScaleToViewSize(true);
            preview.setMicroEnabled(false);
        }

    }

    public FrameMenuAdapter(OnFrameSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.image_editing_frames_menu_item, parent, false);

        // Built here because it needs a Context, and the first inflated view supplies one. Later
        // calls reuse it.
        if (sharedState == null) {
            sharedState = new MediaItemDecorator.DecorationContext(view.getContext());
            final float radiusDp = 5f;
            final @ColorInt int cardBackground = ColorCompat.getColor(view.getContext(), R.color.white);
            // Decorators are held in this array order: card background, bitmap blended with
            // SRC_IN, rounded clip, selection outline, and a label for the no-frame icon and text.
            sharedState.setDecoratorArray(new MediaItemDecorator[]{
                    new RoundRectDecor(sharedState, radiusDp, cardBackground),
                    new BitmapDecorator(sharedState, true).withBlendMode(PorterDuff.Mode.SRC_IN),
                    new RoundedClipDecorator(sharedState, 5),
                    new SelectionOutlineDecorator(sharedState, 5),
                    new LabelRenderer(
                            sharedState,
                            R.drawable.i_24_photoedit_frames_no,
                            R.string.image_editing_no_frame
                    ).setRequireSelection(true).setLowerHalf(true)
            });
        }

        return new FrameViewHolder(view, sharedState);
    }

    @Override
    public void onBindViewHolder(@NonNull final FrameViewHolder holder, int position) {
        final TargetBundle frame = items.get(position);

        // A new LocalPhotoSource is made on each bind, so a changed sourceId shows after the
        // redraw that setSourceId triggers.
        holder.preview.setICItemInfo(new LocalPhotoSource(sourceId));
        holder.container.setOnClickListener(view -> onItemClick(holder, frame, view));

        // Selection is decided at bind time. After setSelectedPosition calls notifyItemChanged,
        // the rebind updates flag 8 for both rows.
        boolean isSelection = position == selectedPosition;
        holder.preview.getViewState().setFlag(8, isSelection);
        holder.preview.getViewState().setFlag(16384, frame.getTarget() == null);

        // The FrameInfo is made once per view state and reused across later binds, with only its
        // fields overwritten.
        if (holder.preview.getViewState().frameInfo == null) {
            holder.preview.getViewState().frameInfo = new FrameInfo();
        }
        holder.preview.getViewState().frameInfo.setTarget(frame.getTarget());
        // With no style settings, the color and stroke width left from an earlier bind stay in
        // place.
        if (styleSettings != null) {
            holder.preview.getViewState().frameInfo.setColor(styleSettings.getColor());
            holder.preview.getViewState().frameInfo.setStrokeWidth(styleSettings.getStrokeWidth());
        }

        // The frame loads its drawables once it is shown; frames without a target have none.
        if (frame.getTarget() != null) frame.getTarget().loadDrawable(sharedState.clickListener);
    }

    public void setStyleSettings(PathPaintStyle style) {
        this.styleSettings = style;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
        notifyDataSetChanged();
    }

    public void setItems(List<TargetBundle> frames) {
        items.clear();
        items.addAll(frames);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition != selectedPosition) {
            final int oldPosition = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            // Only the old and new rows are rebound; for example, moving the selection from 0 to 3
            // refreshes rows 0 and 3.
            notifyItemChanged(oldPosition);
            notifyItemChanged(this.selectedPosition);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public final void onItemClick(FrameViewHolder holder, TargetBundle frame, View v) {
        int position = holder.getAdapterPosition();
        if (selectedPosition != position) {
            setSelectedPosition(position);
            listener.onItemSelected(frame);
        }
    }

}
