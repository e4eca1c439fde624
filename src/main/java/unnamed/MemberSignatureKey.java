/*
 * Wraps a JVM member signature string as a key whose equality and hash depend only on that string.
 * The companion builds keys in three shapes: a method key is the name followed directly by the
 * descriptor, a field key joins name and descriptor with '#', and an indexed key appends '@' and
 * an index to an existing key. fromSignature picks the shape from the signature's subtype;
 * fromProto first resolves name and descriptor through a string table.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MemberSignatureKey {
    public static final Companion Companion = new Companion(null);
    public final String signature;

    /**
     * Ignores the marker and only delegates.
     */
    public MemberSignatureKey(String signature, DefaultConstructorMarker marker) {
        this(signature);
    }

    public final String getSignature() {
        return signature;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MemberSignatureKey)) {
            return false;
        }
        MemberSignatureKey key = (MemberSignatureKey) other;
        if (!Intrinsics.areEqual(signature, key.signature)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return signature.hashCode();
    }

    @Override
    public String toString() {
        return "MemberSignature(signature=" + signature + ")";
    }

    public MemberSignatureKey(String signature) {
        this.signature = signature;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        // Field-style key: name and descriptor joined by '#'
        public final MemberSignatureKey create(String name, String desc) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(desc, "desc");
            return new MemberSignatureKey(name + '#' + desc, null);
        }

        public final MemberSignatureKey fromSignature(MemberSignature memberSignature) {
            Intrinsics.checkNotNullParameter(memberSignature, "signature");
            if (memberSignature instanceof MemberSignature.MethodSignature) {
                return fromNameDesc(memberSignature.getMemberName(), memberSignature.getMemberDesc());
            }
            if (memberSignature instanceof MemberSignature.FieldSignature) {
                return create(memberSignature.getMemberName(), memberSignature.getMemberDesc());
            }
            // Any other subtype throws NoWhenBranchException.
            throw new NoWhenBranchException();
        }

        public final MemberSignatureKey fromProto(StringResourceSource nameResolver, SignatureProto.MethodRef signature) {
            Intrinsics.checkNotNullParameter(nameResolver, "nameResolver");
            Intrinsics.checkNotNullParameter(signature, "signature");
            // Looks up both indexes in nameResolver, then joins them as a method key.
            return fromNameDesc(nameResolver.getString(signature.getNameIndex()), nameResolver.getString(signature.getDescIndex()));
        }

        // Method-style key: name directly followed by the descriptor
        public final MemberSignatureKey fromNameDesc(String name, String desc) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(desc, "desc");
            // Example: get and (I)Ljava/lang/Object; give get(I)Ljava/lang/Object;.
            return new MemberSignatureKey(name + desc, null);
        }

        public final MemberSignatureKey withIndex(MemberSignatureKey signature, int index) {
            Intrinsics.checkNotNullParameter(signature, "signature");
            // Example: key foo()V with index 2 gives foo()V@2.
            return new MemberSignatureKey(signature.getSignature() + '@' + index, null);
        }
    }
}
