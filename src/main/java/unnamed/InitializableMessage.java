/*
 * Interface exposing a protobuf MessageLite default instance and an initialization check.
 */
package unnamed;

import com.google.protobuf.MessageLite;

public interface InitializableMessage {
    MessageLite getDefaultInstanceForType();

    boolean isInitialized();
}
