package unnamed;

import android.text.Editable;

import androidx.emoji2.text.SpannableBuilder;

/**
 * Makes an EditText's editable text as emoji2's SpannableBuilder, so that the layout's change watcher
 * (DynamicLayout's) keeps hearing the text while emoji spans are replaced in it.
 */
public final class EmojiEditableFactory extends Editable.Factory {
    private static final EmojiEditableFactory INSTANCE = new EmojiEditableFactory();

    private final Class<?> watcherClass;

    private EmojiEditableFactory() {
        Class<?> found;
        try {
            found = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, getClass().getClassLoader());
        } catch (Throwable e) {
            found = null;
        }
        watcherClass = found;
    }

    public static Editable.Factory getInstance() {
        return INSTANCE;
    }

    /** A plain editable where the platform has no such watcher. */
    @Override
    public Editable newEditable(CharSequence source) {
        return watcherClass != null ? SpannableBuilder.create(watcherClass, source) : super.newEditable(source);
    }
}
