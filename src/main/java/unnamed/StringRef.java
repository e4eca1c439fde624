/*
 * Holder whose only field is a mutable LiveValue of String, null until assigned.
 */
package unnamed;

public final class StringRef {
    public LiveValue<String> liveValue;
}
