/*
 * An immutable text record value that holds a non-null data string and a TTL, with equality and
 * hashing over both fields.
 */
package unnamed;

import com.smaato.sdk.core.locationaware.TxtRecord;

public final class TxtRecordImpl extends TxtRecord {
    public final String data;
    public final int ttl;

    public TxtRecordImpl(String data, int ttl) {
        if (data == null) {
            // Null data fails here at construction, which lets equals and hashCode use data
            // without null checks.
            throw new NullPointerException("Null data");
        }
        this.data = data;
        this.ttl = ttl;
    }

    @Override
    public String data() {
        return this.data;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        // Any TxtRecord can be equal to this one, since the fields are compared through its
        // accessors, so another implementation with equal data and ttl matches.
        if (obj instanceof TxtRecord) {
            TxtRecord other = (TxtRecord) obj;
            return this.data.equals(other.data()) && this.ttl == other.ttl();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines both fields in int arithmetic that can overflow and wrap; equal records still
        // get equal hashes, because equals compares the same two fields.
        return (this.data.hashCode() ^ 1000003) * 1000003 ^ this.ttl;
    }

    public String toString() {
        return "TxtRecord{data=" + this.data + ", ttl=" + this.ttl + "}";
    }

    @Override
    public int ttl() {
        return this.ttl;
    }
}
