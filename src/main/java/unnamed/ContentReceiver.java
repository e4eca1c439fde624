/*
 * A single-method callback that maps one ContentPayload to another.
 */
package unnamed;

public interface ContentReceiver {
    ContentPayload onReceiveContent(ContentPayload payload);
}
