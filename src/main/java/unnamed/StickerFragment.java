package unnamed;

import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

import java.util.ArrayList;

/**
 * The sticker screen: a row of symbol stickers (R.array.image_editing_stickers); a tap puts that
 * sticker in the middle of the image, a quarter of its height tall. Each sticker is committed to
 * the image at once (and can be undone); the apply button closes the screen.
 */
public class StickerFragment extends BaseFragment4 {
    /** The sticker's size and place, as fractions of the image's height and width. */
    private static final float STICKER_SIZE = 0.25f;

    public final SingleEditTool stickerTool = new SingleEditTool();
    public CropOption[] itemViews;

    @Override
    public void refreshToolbar() {
        super.refreshToolbar();
        ToolbarView toolbar = getToolbar();
        toolbar.setTitle(R.string.image_editing_title_sticker);
        toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] stickers = getResources().getStringArray(R.array.image_editing_stickers);
        itemViews = new CropOption[stickers.length];
        for (int i = 0; i < stickers.length; i++) {
            final String sticker = stickers[i];
            itemViews[i] = new CropOption(FormattedText2.ofFormat(sticker),
                    ResourceLoader.getDrawable(requireContext(), R.drawable.i_24_photoedit_sticker),
                    (view, option) -> addSticker(sticker), () -> false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTool(stickerTool);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return new ImageEditingMenuAdapter(itemViews);
    }

    public final void addSticker(String sticker) {
        ArrayList<ParcelableMetrics> texts = new ArrayList<>();
        float start = (1 - STICKER_SIZE) / 2;
        texts.add(new ParcelableMetrics(sticker, start, start, 0, 0, STICKER_SIZE, STICKER_SIZE, 1, Color.WHITE, 0, STICKER_SIZE));
        stickerTool.setItem(new TextItemWrapper(texts));
        applyPendingChanges();
        stickerTool.setItem(null);
    }
}
