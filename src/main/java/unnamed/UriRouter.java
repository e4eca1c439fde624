/*
 * Maps URIs to values. addRoute gives each pattern the next list index as its UriMatcher code and
 * stores the value at that index, so resolve turns a match code straight back into its value, or
 * returns null when nothing matches.
 */
package unnamed;

import android.content.UriMatcher;
import android.net.Uri;

import java.util.ArrayList;

public final class UriRouter<T> {
    public final UriMatcher matcher;
    public final ArrayList<T> values;

    public UriRouter() {
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        values = new ArrayList<>();
    }

    public UriRouter addRoute(String authority, String path, T value) {
        matcher.addURI(authority, path, values.size());
        values.add(value);
        return this;
    }

    public T resolve(Uri uri) {
        int match = matcher.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            return null;
        }
        return values.get(match);
    }

}
