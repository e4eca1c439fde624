/*
 * Holds a public key as an algorithm name plus its encoded bytes, and always reports X.509 as the
 * format. Equality and hash code use the algorithm, null-safe, and the byte contents rather than
 * array identity, so two keys built from equal bytes match.
 */
package unnamed;

import java.security.PublicKey;
import java.util.Arrays;

public final class X509PublicKey implements PublicKey {
    public final String algorithm;
    public final byte[] encoded;

    public X509PublicKey(String algorithm, byte[] encoded) {
        this.algorithm = algorithm;
        this.encoded = encoded;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Compares exact classes rather than using instanceof. Because the class is final, this
        // only rejects other types.
        if (getClass() != obj.getClass()) return false;
        X509PublicKey other = (X509PublicKey)obj;
        if (algorithm == null) {
            if (other.algorithm != null) return false;
        } else if (!algorithm.equals(other.algorithm)) return false;
        if (!Arrays.equals(encoded, other.encoded)) return false;
        return true;
    }

    @Override public String getAlgorithm(){
        return algorithm;
    }

    @Override public byte[] getEncoded(){
        // Returns the stored array itself, so a caller that changes it also changes this key's
        // equality and hash code.
        return encoded;
    }

    @Override public String getFormat(){
        return "X.509";
    }

    @Override public int hashCode(){
        final int prime = 31;
        int result = 1;
        result = prime * result + ((algorithm == null) ? 0 : algorithm.hashCode());
        result = prime * result + Arrays.hashCode(encoded);
        return result;
    }

    @Override public String toString(){
        // Prints every byte, so long keys produce long strings.
        return "X509PublicKey [algorithm="+algorithm+", encoded="+Arrays.toString(encoded)+"]";
    }
}
