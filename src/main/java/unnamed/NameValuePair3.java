/*
 * Holds a name and an optional value, with equality and hashing based on both; the name must be
 * non-null while the value may be null. toString renders "name=value", or just the name when there
 * is no value.
 */
package unnamed;

import java.io.Serializable;

import org.apache.http.util.Args;
import org.apache.http.util.LangUtils;

/**
 * A name with its value, which is null when the text gave none (e.g. "a" in "a;b=1").
 */
public class NameValuePair3 implements NameValuePair2, Cloneable, Serializable {
    public final String name;
    public final String value;

    public NameValuePair3(String name, String value) {
        // Args.notNull throws on a null name and otherwise returns it.
        this.name = Args.notNull(name, "Name");
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        if (value == null ) {
            return name;
        }
        // Sizes the buffer exactly for name, "=" and value: "a" and "1" give 1+1+1 = 3.
        final int len = this.name.length() + 1 + this.value.length();
        final StringBuilder buffer = new StringBuilder(len);
        buffer.append(this.name);
        buffer.append("=");
        buffer.append(this.value);
        return buffer.toString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof NameValuePair3) {
            final NameValuePair3 that = (NameValuePair3) o;
            return this.name.equals(that.name)
                    && LangUtils.equals(this.value, that.value);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hash = 17;
        // The hash starts at 17 and folds in the name, then the value, which may be null.
        hash = LangUtils.hashCode(hash, this.name);
        hash = LangUtils.hashCode(hash, this.value);
        return hash;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Copies field by field; both fields are final Strings.
        return super.clone();
    }
}
