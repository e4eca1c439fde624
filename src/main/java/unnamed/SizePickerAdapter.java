package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

/**
 * The brush sizes of the drawing tool as dots: each dot is drawn at its display size (a fraction
 * of the list's width), and picking one hands its brush size to the listener. The selected dot is
 * ringed.
 */
public class SizePickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {

    public final float[] displaySizes;
    public final float[] sizes;
    public final OnSizeClickListener listener;
    public int selectedPosition;
    private RecyclerView recyclerView;

    public SizePickerAdapter(float[] displaySizes, float[] sizes, OnSizeClickListener listener) {
        this.displaySizes = displaySizes;
        this.sizes = sizes;
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int index) {
        this.selectedPosition = index;
        notifyDataSetChanged();
    }

    @Override
    public ColorPickerAdapter.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_editing_color_item, parent, false);
        return new ColorPickerAdapter.ColorViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(ColorPickerAdapter.ColorViewHolder holder, int position) {
        // The row is bound before it is added to the list, and the list's first bind runs while it
        // is measured, before it has a width: its layout manager holds the width being laid out.
        RecyclerView.LayoutManager layout = recyclerView != null ? recyclerView.getLayoutManager() : null;
        ImageView dot = holder.colorView;
        int diameter = Math.max(1, Math.round(displaySizes[position] * (layout != null ? layout.getWidth() : 0)));
        ViewGroup.LayoutParams params = dot.getLayoutParams();
        params.width = diameter;
        params.height = diameter;
        dot.setLayoutParams(params);
        holder.selectIndicator.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        holder.container.setOnClickListener(view -> onSizeClicked(position));
    }

    @Override
    public int getItemCount() {
        return sizes.length;
    }

    public final void onSizeClicked(int position) {
        if (listener != null) {
            listener.onSizeSelected(sizes[position]);
        }
        setSelectedPosition(position);
    }

    public interface OnSizeClickListener {
        void onSizeSelected(float size);
    }
}
