/*
 * Shows a fixed array of colour values as tappable swatches in a RecyclerView and tracks one
 * selected index. Binding tints each cell's image with its colour and shows the indicator only on
 * the selected cell. A tap reports the colour to the listener first, then moves the selection and
 * rebinds every cell. Integer.MIN_VALUE in selectedPosition means no selection.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {

    public final int[] colors;
    /**
     * Integer.MIN_VALUE is the "nothing selected" marker; with it, getSelectedColor returns null
     * and no indicator is shown.
     */
    public int selectedPosition = Integer.MIN_VALUE;
    public OnColorClickListener listener;

    public ColorPickerAdapter(int[] colors, OnColorClickListener listener) {
        this.listener = listener;
        this.colors = colors;
    }

    public Integer getSelectedColor() {
        // The upper-bound check stops an index at or past the array end from being read, returning
        // null instead.
        if (selectedPosition != Integer.MIN_VALUE && selectedPosition < colors.length) {
            return colors[selectedPosition];
        } else {
            return null;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_editing_color_item, parent, false);
        return new ColorViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        int color = colors[position];
        // The colour is applied as a tint on the cell's image, so the same drawable serves every
        // swatch.
        holder.colorView.setColorFilter(color);

        if (selectedPosition != Integer.MIN_VALUE && selectedPosition == position) {
            holder.selectIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.selectIndicator.setVisibility(View.GONE);
        }
        // The lambda captures this bind's colour and position; each selection change calls
        // notifyDataSetChanged, so cells are rebound and their captured values refreshed.
        holder.container.setOnClickListener(view -> onColorClicked(color, position, view));
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public final void onColorClicked(int color, int position, View view) {
        if (listener != null) {
            listener.onColorSelected(color);
        }
        setSelectedPosition(position);
    }

    /**
     * If the colour occurs more than once, the last matching index wins; if it occurs nowhere, the
     * previous selection stays. All cells are rebound either way.
     */
    public void selectColorValue(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                selectedPosition = i;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The index is not range-checked; one outside the array highlights no cell.
     */
    public void setSelectedPosition(int index) {
        this.selectedPosition = index;
        notifyDataSetChanged();
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {

        public final View container;
        public final ImageView selectIndicator;
        public final ImageView colorView;

        public ColorViewHolder(View view) {
            super(view);
            this.container = view;
            selectIndicator = (ImageView) ViewLookup.findChildView(view, R.id.select_indicator);
            colorView = (ImageView) ViewLookup.findChildView(view, R.id.image_editing_image_color);
        }
    }

    public interface OnColorClickListener {
        void onColorSelected(int color);
    }
}
