package unnamed;

import com.brirotix.orbic.R;

/**
 * The photo editor's frame collections: the basic frames and one set for each holiday. Each holds
 * its frames in menu order, starting with NONE (no frame), which the frame screen selects first.
 * The type travels to the frame screen in its arguments.
 */
public enum FrameCollectionType {
    BASIC(R.string.image_editing_frames_basic, BorderStyle.NONE, BorderStyle.BORDER, BorderStyle.BORDER_OFFSET,
            BorderStyle.BORDER_OFFSET_DASHED, BorderStyle.BORDER_OFFSET_DASHED_CIRCLED, BorderStyle.HORIZONTAL_LINES,
            BorderStyle.VERTICAL_LINES, BorderStyle.VERTICAL_LINES_OFFSET, BorderStyle.DRAWABLE_1,
            BorderStyle.TRIANGLE_PATTERN, BorderStyle.CIRCLE_PATTERN, BorderStyle.ARC_TRIANGLE_PATTERN,
            BorderStyle.CHESS_PATTERN, BorderStyle.HEART_PATTERN, BorderStyle.GREEK_PATTERN, BorderStyle.POLAROID),
    DIWALI(R.string.image_editing_frames_diwali, BorderStyle.NONE, BorderStyle.DIWALI_1, BorderStyle.DIWALI_2,
            BorderStyle.DIWALI_3),
    CINCO_DE_MAYO(R.string.image_editing_frames_cinco_de_mayo, BorderStyle.NONE, BorderStyle.CINCO_DE_MAYO_1,
            BorderStyle.CINCO_DE_MAYO_2, BorderStyle.CINCO_DE_MAYO_3),
    INDEPENDENCE_DAY(R.string.image_editing_frames_independence_day, BorderStyle.NONE,
            BorderStyle.INDEPENDENCE_DAY_1, BorderStyle.INDEPENDENCE_DAY_2),
    FATHERS_DAY(R.string.image_editing_frames_fathers_day, BorderStyle.NONE, BorderStyle.FATHERS_DAY_1,
            BorderStyle.FATHERS_DAY_2),
    MOTHERS_DAY(R.string.image_editing_frames_mothers_day, BorderStyle.NONE, BorderStyle.MOTHERS_DAY_1,
            BorderStyle.MOTHERS_DAY_2),
    DAY_OF_ALL_SAINTS(R.string.image_editing_frames_day_of_all_saints, BorderStyle.NONE,
            BorderStyle.DAY_OF_ALL_SAINTS_1, BorderStyle.DAY_OF_ALL_SAINTS_2),
    DAY_OF_THE_DEAD(R.string.image_editing_frames_day_of_the_dead, BorderStyle.NONE, BorderStyle.DAY_OF_THE_DEAD_1,
            BorderStyle.DAY_OF_THE_DEAD_2),
    XMAS(R.string.image_editing_frames_xmas, BorderStyle.NONE, BorderStyle.XMAS_1, BorderStyle.XMAS_2);

    /** The collection's name in the frames menu and on the frame screen's toolbar. */
    public final int nameRes;
    /** The frames, in menu order. */
    public final BorderStyle[] value;

    FrameCollectionType(int nameRes, BorderStyle... frames) {
        this.nameRes = nameRes;
        this.value = frames;
    }

    /** Whether the collection has frames to offer. */
    public boolean isPresent() {
        return value.length > 0;
    }
}
