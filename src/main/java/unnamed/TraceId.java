package unnamed;

/**
 * The 128-bit id of a trace, kept as two longs, high half first; all zeros is the invalid id.
 */
public final class TraceId implements Comparable<TraceId> {

    public static final TraceId INVALID = new TraceId(0, 0);
    public final long idHi;
    public final long idLo;

    public TraceId(long idHi, long idLo) {
        this.idHi = idHi;
        this.idLo = idLo;
    }

    public boolean isValid() {
        return idHi != 0 || idLo != 0;
    }

    /**
     * The 32 lowercase hex digits of the id.
     */
    public String toLowerBase16() {
        char[] chars = new char[32];
        HexUtils.appendHexLong(idHi, chars, 0);
        HexUtils.appendHexLong(idLo, chars, 16);
        return new String(chars);
    }

    @Override
    public int compareTo(TraceId that) {
        if (idHi != that.idHi) {
            return idHi < that.idHi ? -1 : 1;
        }
        return idLo < that.idLo ? -1 : (idLo == that.idLo ? 0 : 1);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TraceId)) {
            return false;
        }
        TraceId that = (TraceId) obj;
        return idHi == that.idHi && idLo == that.idLo;
    }

    @Override
    public int hashCode() {
        long result = idHi ^ idLo;
        return (int) (result ^ (result >>> 32));
    }

    @Override
    public String toString() {
        return "TraceId{traceId=" + toLowerBase16() + "}";
    }
}
