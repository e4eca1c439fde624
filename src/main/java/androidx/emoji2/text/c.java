package androidx.emoji2.text;

/**
 * The first commit's short name for EmojiCompat (EmojiEditTextWatcher calls it so): each call goes to the served
 * EmojiCompat under its own name.
 */
public final class c {
    private static final c INSTANCE = new c();

    /**
     * Told once EmojiCompat has loaded its metadata: b() is onInitialized.
     */
    public abstract static class f extends EmojiCompat.InitCallback {
        public void b() {
            super.onInitialized();
        }

        @Override
        public final void onInitialized() {
            b();
        }
    }

    private c() {
    }

    /** EmojiCompat.get(): throws while EmojiCompat is not configured. */
    public static c c() {
        EmojiCompat.get();
        return INSTANCE;
    }

    /** Whether EmojiCompat has been configured. */
    public static boolean i() {
        return EmojiCompat.isConfigured();
    }

    /** The load state: 0 loading, 1 loaded, 2 failed, 3 not started. */
    public int e() {
        return EmojiCompat.get().getLoadState();
    }

    public CharSequence p(CharSequence text) {
        return EmojiCompat.get().process(text);
    }

    public CharSequence s(CharSequence text, int start, int end, int maxEmojiCount, int replaceStrategy) {
        return EmojiCompat.get().process(text, start, end, maxEmojiCount, replaceStrategy);
    }

    public void t(f callback) {
        EmojiCompat.get().registerInitCallback(callback);
    }

    public void u(f callback) {
        EmojiCompat.get().unregisterInitCallback(callback);
    }
}
