/*
 * Immutable description of one row: position, title, subtitle, width, height and an action
 * callback, all set once in the constructor.
 */
package unnamed;

public class RowConfig {

    /**
     * Callback with no arguments and no result, stored per row as listener.
     */
    public interface RowConfigAction {
        void onAction();
    }

    public final int position;
    public final FormattedText2 title;
    public final FormattedText2 subtitle;
    public final int width;
    public final int height;
    public final RowConfigAction listener;

    public RowConfig(int position, FormattedText2 title, FormattedText2 subtitle, int width, int height, RowConfigAction listener) {
        this.position = position;
        this.title = title;
        this.subtitle = subtitle;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }
}
