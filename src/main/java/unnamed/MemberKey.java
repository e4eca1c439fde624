package unnamed;

/**
 * Identifies a class member (method, field or property) by its JVM signature, such as
 * "getName()Ljava/lang/String;", as the key of loaded annotation data.
 */
public final class MemberKey {
    public final String signature;

    public MemberKey(String signature) {
        if (signature == null) {
            throw new NullPointerException("signature");
        }
        this.signature = signature;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MemberKey && signature.equals(((MemberKey) other).signature);
    }

    @Override
    public int hashCode() {
        return signature.hashCode();
    }

    @Override
    public String toString() {
        return "MemberKey(signature=" + signature + ")";
    }
}
