/*
 * Tracks where the writer is while JSON is produced, with one context per open array or object,
 * each linked to its parent and holding an entry index and a pending field name. setName and
 * advance return status codes for the next name or value. An optional tracker rejects repeated
 * keys, and toString renders the current level as a path segment.
 */
package unnamed;

public class JsonPath extends JsonContextBase {
    /**
     * Parent context for this context; null for root context.
     */
    public final JsonPath _parent;

    // optional duplicate detection
    public ValueTracker _keyTracker;

    // child context, reused and reset on each push
    public JsonPath child;

    public boolean hasName;
    public String name;
    public Object value;

    // type: 0 = root, 1 = array, 2 = object
    public JsonPath(int type, JsonPath parent, ValueTracker idTracker) {
        this.type = type;
        _parent = parent;
        _keyTracker = idTracker;
        index = -1;
    }

    public JsonPath reset(int type) {
        this.type = type;
        index = -1;
        name = null;
        hasName = false;
        value = null;
        if (_keyTracker != null) {
            _keyTracker.reset();
        }
        return this;
    }

    /*
    /**********************************************************
    /* Factory methods
    /**********************************************************
     */

    public static JsonPath root(ValueTracker idTracker) {
        return new JsonPath(0, null, idTracker);
    }

    public JsonPath pushArray() {
        // Only one child is cached per level, so each push rewrites the context that the previous
        // push returned. The key tracker is copied only when the child is first created.
        JsonPath ctxt = child;
        if (ctxt == null) {
            child = ctxt = new JsonPath
                    (1, this, (_keyTracker == null) ? null : _keyTracker.copy());
        } else {
            ctxt.reset(1);
        }
        return ctxt;
    }

    public JsonPath pushObject() {
        JsonPath ctxt = child;
        if (ctxt == null) {
            child = ctxt = new JsonPath
                    (2, this, (_keyTracker == null) ? null : _keyTracker.copy());
        } else {
            ctxt.reset(2);
        }
        return ctxt;
    }

    // // // Life-cycle

    public JsonPath pop() {
        // Clears the value but keeps the child cached for the next push. Calling this on the root
        // returns null.
        value = null;
        return _parent;
    }


    private final void checkDuplicate(ValueTracker idTracker, String key)
            throws DetailedIOException {
        // Throws with the key in the message when addValue reports true. The generator is attached
        // only if the tracker's source is one.
        if (idTracker.addValue(key) == true) {
            Object srcRef = idTracker.getSource();

            JsonGenerator gen = (srcRef instanceof JsonGenerator)
                    ? (JsonGenerator) srcRef : null;
            throw new PayloadException("Duplicate field '" + key + "'", gen);
        }
    }

    // returns a status code for the value about to be written
    public int advance() {
        // In an object, a pending name gives 2 (the name is cleared and the entry counted), and no
        // pending name gives 5. In an array, the first element gives 0 and later ones 1. At the
        // root, the first value gives 0 and later ones 3.
        int type = this.type;
        if (type == 2) {
            if (hasName) {
                hasName = false;
                ++index;
                return 2;
            }
            return 5;
        } else if (type == 1) {
            return (index++ < 0) ? 0 : 1;
        }
        return (++index == 0) ? 0 : 3;
    }

    // returns a status code for the field name about to be written
    public int setName(String s) throws DetailedIOException {
        // A second name before a value returns 4 and keeps the first name. Otherwise the result is
        // 0 for an object's first field and 1 after that. For {a:1,b:2}: a gives 0, advance moves
        // index to 0, then b gives 1.
        if (hasName) {
            return 4;
        }
        hasName = true;
        name = s;
        if (_keyTracker != null) {
            checkDuplicate(_keyTracker, s);
        }
        return index < 0 ? 0 : 1;
    }

    /*
    /**********************************************************
    /* JSON Path construction
    /**********************************************************
     */

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(64);
        appendTo(sb);
        return sb.toString();
    }

    public void appendTo(StringBuilder sb) {
        // Objects render as {"name"}, or {?} before a name is set; arrays render as [index]; the
        // root renders as /.
        if (type == 2) {
            sb.append('{');
            if (name != null) {
                sb.append('"');
                sb.append(name);
                sb.append('"');
            } else {
                sb.append('?');
            }
            sb.append('}');
        } else if (type == 1) {
            sb.append('[');
            sb.append(getIndex());
            sb.append(']');
        } else {
            sb.append("/");
        }
    }
}
