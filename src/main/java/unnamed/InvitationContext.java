/*
 * Groups five values into final fields that are set once in the constructor. It also declares a
 * Callback interface that receives an int result together with the context.
 */
package unnamed;

public final class InvitationContext {
    public final FormattedText2 textFormatter;
    public final ImageFilter session;
    public final Callback callback;
    public final BooleanGetter imageLoader;
    public final String label;

    public interface Callback {
        void onResult(int r, InvitationContext ctx);
    }

    public InvitationContext(FormattedText2 textFormatter, ImageFilter session, Callback callback, BooleanGetter imageLoader, String behaviourMode) {
        this.textFormatter = textFormatter;
        this.session = session;
        this.callback = callback;
        this.imageLoader = imageLoader;
        // The behaviourMode argument is stored under the field name label.
        this.label = behaviourMode;
    }
}
