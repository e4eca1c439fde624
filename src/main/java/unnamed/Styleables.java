package unnamed;

import com.brirotix.orbic.R;

/**
 * Styleable attribute sets, and indexes into them, that the action bar code reads.
 */
public final class Styleables {
    public static final int[] ActionBar = R.styleable.ActionBar;
    public static final int ActionBar_height = R.styleable.ActionBar_height;
    public static final int[] AppCompatTextView = R.styleable.EmojiTextViewHelper;
    public static final int AppCompatTextView_emojiCompatEnabled = R.styleable.EmojiTextViewHelper_emojiCompatEnabled;

    private Styleables() {
    }
}
