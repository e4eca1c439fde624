/*
 * Declares a notifier that reports whether it is active, shows text messages and accepts items.
 */
package unnamed;

public interface Notifier {
    boolean isActive();

    void showMessage(String str);

    void addItems(NotifierItem... items);
}
