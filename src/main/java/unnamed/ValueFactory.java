/*
 * Creates a KeyedValue pairing a String key with a value of any type.
 */
package unnamed;

public interface ValueFactory {
    <A> KeyedValue<String, A> create(String key, A value);
}
