package unnamed;

import java.io.Serializable;

class SimpleNameValuePair implements NameValuePair, Cloneable, Serializable {

    public final String name;
    public final String value;

    public SimpleNameValuePair(final String name, final String value) {
        super();
        // The name must be non-null; the value may be null.
        this.name = Args.notNull(name, "Name");
        this.value = value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        // A null value prints only the name, for example "a" rather than "a=1".
        if (value == null ) {
            return name;
        }
        // The capacity is exact: name, one "=" and value.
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
        if (o instanceof NameValuePair) {
            final SimpleNameValuePair that = (SimpleNameValuePair) o;
            return this.name.equals(that.name)
                    && LangUtils.equals(this.value, that.value);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The hash combines the name and then the value, starting from 17; both may affect the
        // result.
        int hash = 17;
        hash = LangUtils.hashCode(hash, this.name);
        hash = LangUtils.hashCode(hash, this.value);
        return hash;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
