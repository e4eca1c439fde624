/*
 * Implements the typed get and put methods over the abstract getObject and putObject, boxing
 * values on put and unboxing them on get. A missing key, seen as a null object, gives the caller's
 * default, and keySet is unsupported.
 */
package unnamed;

import java.util.Set;

@Deprecated
public abstract class TypedBundle implements KeyValueBundle, BundleReader{
    @Override
    public KeyValueBundle putInt(String key, int value){
        putObject(key, value); return this;
    }
    @Override
    public long getLong(String s, long defaultValue) {
        Object intObject = getObject(s);
        // The stored object must be a Long: an Integer put by putInt fails this cast with
        // ClassCastException.
        return intObject == null? defaultValue : (long) intObject;
    }
    @Override
    public KeyValueBundle putBoolean(String key, boolean value){
        putObject(key, value); return this;
    }
    @Override
    public boolean getBoolean(String s, boolean defaultValue) {
        Object booleanObject = getObject(s);
        return booleanObject == null? defaultValue : (boolean) booleanObject;
    }
    @Override
    public boolean isParameterTrue(String s){
        return getBoolean(s, false);
    }
    @Override
    public int getInt(String s, int defaultValue){
        Object intObject = getObject(s);
        // Works only for an Integer; a Long put by putLong fails the cast.
        return intObject == null? defaultValue : (int) intObject;
    }
    @Override
    public Set<String> keySet(){
        throw new UnsupportedOperationException();
    }
    @Override
    public boolean isParameterFalse(String s){
        // Also true when the key is missing, since a missing boolean defaults to false.
        return !getBoolean(s, false);
    }

    @Override
    public KeyValueBundle putLong(String key, long value){
        putObject(key, value); return this;
    }
}
