package unnamed;

/**
 * A compiled class whose annotations can be read: b(visitor, cachedContents) hands each class
 * annotation to the visitor (c), then ends the visit.
 */
public interface mc5 {
    void b(c visitor, byte[] cachedContents);

    /** Marker of a visitor of one annotation's arguments. */
    interface a {
    }

    /** Told of each annotation (b, with its class id and source) and of the end of the visit (a). */
    interface c {
        a b(p21 classId, ClassSource source);

        void a();
    }
}
