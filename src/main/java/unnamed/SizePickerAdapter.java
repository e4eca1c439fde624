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

    public SizePickerAdapter(float[] displaySizes, float[] sizes, OnSizeClickListener listener) {
        this.displaySizes = displaySizes;
        this.sizes = sizes;
        this.listener = listener;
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
        View parent = (View) holder.itemView.getParent();
        ImageView dot = holder.colorView;
        int diameter = Math.max(1, Math.round(displaySizes[position] * (parent != null ? parent.getWidth() : 0)));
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
