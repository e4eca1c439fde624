/*
 * Fragment screen for the image editor's draw tool. It inflates a layout with two horizontal
 * lists, one of palette colors and one of brush sizes, and forwards each pick to a DrawTool it
 * creates. The chosen positions live in selectedColor and selectedSize. They are restored in
 * onCreate, used to set the starting brush in onActivityCreated, and refreshed from the adapters
 * in onSaveInstanceState.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.imageediting.tools.draw.DrawTool;
import com.brirotix.orbic.R;

public class DrawToolFragment extends BaseFragment4 {
    public ColorPickerAdapter colorAdapter;
    public DrawTool drawTool;
    public int selectedColor = 0;
    public SizePickerAdapter sizeAdapter;
    public int selectedSize = 3;

    /**
     * Replaced with the resource palette in onViewCreated; until then it holds twelve zeros.
     */
    public int[] colors = new int[12];
    /**
     * Both size arrays have six entries and are handed to the size adapter together.
     */
    public float[] brushSizeOffsets = new float[]{0.01f, 0.014f, 0.018f, 0.023f, 0.026f, 0.032f};
    /**
     * Brush size values; the default selectedSize of 3 picks 0.046f as the starting brush.
     */
    public float[] brushSizes = new float[]{0.01f, 0.022f, 0.034f, 0.046f, 0.058f, 0.07f};

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ToolbarView toolbar = getToolbar();
        toolbar.setTitle(R.string.image_editing_title_draw);
        toolbar.setNavigationIcon(R.drawable.i_24_nav_cross);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_editing_draw, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView colorsList = view.findViewById(R.id.color_list);

        // Must run before onActivityCreated reads colors[selectedColor], or that read sees the
        // zero-filled default array.
        colors = getResources().getIntArray(R.array.editor_colors);
        colorAdapter = new ColorPickerAdapter(colors, this::onColorSelected);
        colorAdapter.setSelectedPosition(selectedColor);
        colorsList.setAdapter(colorAdapter);
        colorsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        RecyclerView sizeList = view.findViewById(R.id.size_list);

        sizeAdapter = new SizePickerAdapter(brushSizeOffsets, brushSizes, this::onSizeSelected);
        sizeAdapter.setSelectedPosition(selectedSize);

        sizeList.setAdapter(sizeAdapter);
        sizeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public final void onColorSelected(int color) {
        drawTool.setBrushColor(color);
    }

    public final void onSizeSelected(float size) {
        drawTool.setBrushSize(size);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        drawTool = new DrawTool();
        setTool(drawTool);
        // Uses the palette loaded in onViewCreated and the positions restored in onCreate to set
        // the initial brush.
        drawTool.setBrushColor(colors[selectedColor]);
        drawTool.setBrushSize(brushSizes[selectedSize]);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Adapters exist only after onViewCreated; without them the last restored or default
        // positions are saved.
        if (colorAdapter != null) {
            selectedColor = colorAdapter.getSelectedPosition();
        }
        outState.putInt("selectedColor", selectedColor);

        if (sizeAdapter != null) {
            selectedSize = sizeAdapter.getSelectedPosition();
        }
        outState.putInt("selectedSize", selectedSize);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Defaults match the field initializers, so a bundle without these keys keeps size 3
            // and color 0.
            selectedSize = savedInstanceState.getInt("selectedSize", 3);
            selectedColor = savedInstanceState.getInt("selectedColor", 0);
        }
    }
}
