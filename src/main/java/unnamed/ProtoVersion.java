/*
 * Enum with exactly two constants, PROTO2 and PROTO3, and no other state.
 */
package unnamed;

public enum ProtoVersion {
    PROTO2,
    PROTO3;

    ProtoVersion() {
    }
}
