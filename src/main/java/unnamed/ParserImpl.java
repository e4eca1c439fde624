package unnamed;

import com.adobe.internal.xmp.XMPException;
import com.adobe.internal.xmp.XMPIterator;
import com.adobe.internal.xmp.XMPMeta;
import com.adobe.internal.xmp.XMPMetaFactory;
import com.adobe.internal.xmp.properties.XMPProperty;

/**
 * The XMP packet parser behind ParserFacade, handed on to the served xmpcore: a RecordTable is
 * the packet's metadata, its "filename" the schema namespace and its "record" the property name.
 * The app's ParseOptions carry no option of their own, so every packet parses with xmpcore's
 * defaults.
 */
final class ParserImpl {

    private ParserImpl() {
    }

    static RecordTable parseBytes(byte[] data, ParseOptions options) throws ParseException2 {
        try {
            return new XmpTable(XMPMetaFactory.parseFromBuffer(data));
        } catch (XMPException e) {
            throw new ParseException2(e.getMessage(), e);
        }
    }

    static RecordTable parseString(String data, ParseOptions options) throws ParseException2 {
        try {
            return new XmpTable(XMPMetaFactory.parseFromString(data));
        } catch (XMPException e) {
            throw new ParseException2(e.getMessage(), e);
        }
    }

    /** One item of an array property, as xmpcore reads it. */
    static final class XmpEntry implements TableEntry {
        final XMPProperty property;

        XmpEntry(XMPProperty property) {
            this.property = property;
        }
    }

    /** A parsed packet, read and written through xmpcore's metadata. */
    static final class XmpTable implements RecordTable {
        final XMPMeta meta;

        XmpTable(XMPMeta meta) {
            this.meta = meta;
        }

        @Override
        public String getString(String namespace, String property) throws ParseException2 {
            try {
                return meta.getPropertyString(namespace, property);
            } catch (XMPException e) {
                throw new ParseException2(e.getMessage(), e);
            }
        }

        /** The item at the 1-based index of the array property, or null when there is none. */
        @Override
        public TableEntry getEntry(String namespace, String array, int index) throws ParseException2 {
            try {
                XMPProperty item = meta.getArrayItem(namespace, array, index);
                return item != null ? new XmpEntry(item) : null;
            } catch (XMPException e) {
                throw new ParseException2(e.getMessage(), e);
            }
        }

        /** Sets the text of an alternative-text property for a language. */
        @Override
        public void putEntry(String namespace, String altTextName, String genericLang, String specificLang,
                String value, EntryData entry) throws ParseException2 {
            try {
                meta.setLocalizedText(namespace, altTextName, genericLang, specificLang, value);
            } catch (XMPException e) {
                throw new ParseException2(e.getMessage(), e);
            }
        }

        /** Every node of the packet, in document order. */
        @Override
        public ObjectIterator iterator() throws ParseException2 {
            try {
                XMPIterator nodes = meta.iterator();
                return new ObjectIterator() {
                    @Override
                    public boolean hasNext() {
                        return nodes.hasNext();
                    }

                    @Override
                    public Object next() {
                        return nodes.next();
                    }
                };
            } catch (XMPException e) {
                throw new ParseException2(e.getMessage(), e);
            }
        }

        @Override
        public int count(String namespace, String array) throws ParseException2 {
            try {
                return meta.countArrayItems(namespace, array);
            } catch (XMPException e) {
                throw new ParseException2(e.getMessage(), e);
            }
        }

        @Override
        public Integer getInteger(String namespace, String property) throws ParseException2 {
            try {
                return meta.getPropertyInteger(namespace, property);
            } catch (XMPException e) {
                throw new ParseException2(e.getMessage(), e);
            }
        }
    }
}
