/*
 * Creates a ThrowingAction for message type T from a MessageWriter.
 */
package unnamed;

public interface PresenterFactory<T extends HttpMessage> {

    ThrowingAction<T> create(MessageWriter mw);
}
