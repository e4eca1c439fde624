/*
 * Reads an Android font-family XML resource with an XmlPullParser. It returns either a
 * ProviderFontFamily, describing a font to request from a font provider with its certificates, or
 * a FontFamilyFiles listing each font child's file, weight, style, collection index and variation
 * settings. parse finds the first start tag and hands it to readFamily, which passes the
 * font-family element to readFontFamily. That method reads the provider attributes or otherwise
 * walks the children, calling readFont for each font element and skipTag for anything else.
 * Certificates come from string-array resources, Base64-decoded by loadCertificates and
 * decodeCertificates.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Base64;
import android.util.Xml;

import androidx.core.provider.FontRequest;

import com.brirotix.orbic.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FontXmlParser {

    /**
     * Common type of the two results readFontFamily can return.
     */
    public interface FontFamilyEntry {}

    public static class ApiHelper {
        public static int getType(TypedArray typedArray, int index) {
            return typedArray.getType(index);
        }
    }

    /**
     * Returns the TypedValue type of the entry at index; loadCertificates uses it to tell an array
     * of references from an array of strings.
     */
    public static int getAttributeType(TypedArray typedArray, int index) {
        return ApiHelper.getType(typedArray, index);
    }

    public static final class ProviderFontFamily implements FontFamilyEntry {
        public final int fetchStrategy;
        public final int fetchTimeout;
        public final FontRequest provider;
        public final String systemFontFamily;

        public ProviderFontFamily(FontRequest fontRequest, int fetchStrategy, int fetchTimeout, String systemFontFamily) {
            this.provider = fontRequest;
            this.fetchStrategy = fetchStrategy;
            this.fetchTimeout = fetchTimeout;
            this.systemFontFamily = systemFontFamily;
        }

        public int getFetchStrategy() {
            return this.fetchStrategy;
        }

        public FontRequest getProvider() {
            return this.provider;
        }

        public String getSystemFontFamily() {
            return this.systemFontFamily;
        }

        public int getFetchTimeout() {
            return this.fetchTimeout;
        }
    }

    public static final class FontFamilyFiles implements FontFamilyEntry {
        public final FontFile[] entries;

        public FontFamilyFiles(FontFile[] fontFiles) {
            this.entries = fontFiles;
        }

        public FontFile[] getEntries() {
            return this.entries;
        }
    }

    public static final class FontFile {
        public final String fileName;
        public final boolean italic;
        /**
         * 0 when the font attribute holds no resource reference.
         */
        public final int resourceId;
        public final int ttcIndex;
        public final String variationSettings;
        public final int weight;

        public FontFile(String fileName, int weight, boolean italic, String variationSettings, int ttcIndex, int resourceId) {
            this.fileName = fileName;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }

        public String getFileName() {
            return this.fileName;
        }

        public int getResourceId() {
            return this.resourceId;
        }

        public int getTtcIndex() {
            return this.ttcIndex;
        }

        public String getVariationSettings() {
            return this.variationSettings;
        }

        public int getWeight() {
            return this.weight;
        }

        public boolean isItalic() {
            return this.italic;
        }
    }

    /**
     * Skips any events before the first start tag (event 2). Reaching end of document (event 1)
     * first throws.
     */
    public static FontFamilyEntry parse(XmlPullParser xmlPullParser, Resources resources) throws XmlPullParserException, IOException {
        int next;
        do {
            next = xmlPullParser.next();
            if (next == 2) {
                break;
            }
        } while (next != 1);
        if (next == 2) {
            return readFamily(xmlPullParser, resources);
        }
        throw new XmlPullParserException("No start tag found");
    }

    /**
     * Must be called with the parser on a start tag, and returns on its matching end tag. From <a>
     * in <a><b/></a>, <b> raises depth to 2, </b> lowers it to 1 and </a> to 0.
     */
    public static void skipTag(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            int next = xmlPullParser.next();
            if (next != 2) {
                if (next == 3) {
                    depth--;
                }
            } else {
                depth++;
            }
        }
    }

    public static FontFamilyEntry readFamily(XmlPullParser xmlPullParser, Resources resources) throws XmlPullParserException, IOException {
        // require throws XmlPullParserException unless the parser sits on a font-family start tag.
        xmlPullParser.require(2, null, "font-family");
        if (xmlPullParser.getName().equals("font-family")) {
            return readFontFamily(xmlPullParser, resources);
        }
        skipTag(xmlPullParser);
        return null;
    }

    public static FontFamilyEntry readFontFamily(XmlPullParser xmlPullParser, Resources resources) throws XmlPullParserException, IOException {
        TypedArray attributes = resources.obtainAttributes(Xml.asAttributeSet(xmlPullParser), R.styleable.FontFamily);
        String authority = attributes.getString(R.styleable.FontFamily_fontProviderAuthority);
        String providerPackage = attributes.getString(R.styleable.FontFamily_fontProviderPackage);
        String query = attributes.getString(R.styleable.FontFamily_fontProviderQuery);
        int certsResourceId = attributes.getResourceId(R.styleable.FontFamily_fontProviderCerts, 0);
        // Fetch strategy defaults to 1 and fetch timeout to 500 when the attributes are absent.
        int fetchStrategy = attributes.getInteger(R.styleable.FontFamily_fontProviderFetchStrategy, 1);
        int fetchTimeout = attributes.getInteger(R.styleable.FontFamily_fontProviderFetchTimeout, 500);
        String systemFontFamily = attributes.getString(R.styleable.FontFamily_fontProviderSystemFontFamily);
        attributes.recycle();
        // A provider family needs authority, package and query all set. Its child elements are
        // skipped up to the family's end tag, and the certificate resource is resolved here.
        if (authority != null && providerPackage != null && query != null) {
            while (xmlPullParser.next() != 3) {
                skipTag(xmlPullParser);
            }
            return new ProviderFontFamily(new FontRequest(authority, providerPackage, query, loadCertificates(resources, certsResourceId)), fetchStrategy, fetchTimeout, systemFontFamily);
        }
        ArrayList arrayList = new ArrayList();
        // Without full provider attributes, each font child becomes a FontFile and other child
        // elements are skipped; events other than start tags are passed over.
        while (xmlPullParser.next() != 3) {
            if (xmlPullParser.getEventType() != 2) {
                continue;
            } else if (xmlPullParser.getName().equals("font")) {
                arrayList.add(readFont(xmlPullParser, resources));
            } else {
                skipTag(xmlPullParser);
            }
        }
        // A family with no font children yields null instead of an empty FontFamilyFiles.
        if (arrayList.isEmpty()) {
            return null;
        }
        return new FontFamilyFiles((FontFile[]) arrayList.toArray(new FontFile[0]));
    }

    public static FontFile readFont(XmlPullParser xmlPullParser, Resources resources) throws XmlPullParserException, IOException {
        TypedArray attributes = resources.obtainAttributes(Xml.asAttributeSet(xmlPullParser), R.styleable.FontFamilyFont);
        int weightAttr = R.styleable.FontFamilyFont_fontWeight;
        // Each attribute prefers the app-namespace form and falls back to the android: form when
        // it is absent.
        if (!attributes.hasValue(weightAttr)) {
            weightAttr = R.styleable.FontFamilyFont_android_fontWeight;
        }
        // Weight defaults to 400 and style to 0; only a style value of 1 counts as italic.
        int weight = attributes.getInt(weightAttr, 400);
        int styleAttr = R.styleable.FontFamilyFont_fontStyle;
        if (!attributes.hasValue(styleAttr)) {
            styleAttr = R.styleable.FontFamilyFont_android_fontStyle;
        }
        boolean italic = 1 == attributes.getInt(styleAttr, 0);
        int ttcIndexAttr = R.styleable.FontFamilyFont_ttcIndex;
        if (!attributes.hasValue(ttcIndexAttr)) {
            ttcIndexAttr = R.styleable.FontFamilyFont_android_ttcIndex;
        }
        int variationAttr = R.styleable.FontFamilyFont_fontVariationSettings;
        if (!attributes.hasValue(variationAttr)) {
            variationAttr = R.styleable.FontFamilyFont_android_fontVariationSettings;
        }
        String variationSettings = attributes.getString(variationAttr);
        int ttcIndex = attributes.getInt(ttcIndexAttr, 0);
        int fontAttr = R.styleable.FontFamilyFont_font;
        if (!attributes.hasValue(fontAttr)) {
            fontAttr = R.styleable.FontFamilyFont_android_font;
        }
        // The same font attribute supplies both the resource id and its string form, stored as the
        // file name.
        int resourceId = attributes.getResourceId(fontAttr, 0);
        String fileName = attributes.getString(fontAttr);
        attributes.recycle();
        // Consumes any children so the parser ends on this font's end tag, ready for the caller's
        // loop.
        while (xmlPullParser.next() != 3) {
            skipTag(xmlPullParser);
        }
        return new FontFile(fileName, weight, italic, variationSettings, ttcIndex, resourceId);
    }

    /**
     * A resource id of 0 or an empty array gives an empty list. The TypedArray is recycled on
     * every path out.
     */
    public static List<List<byte[]>> loadCertificates(Resources resources, int arrayResourceId) {
        if (arrayResourceId == 0) {
            return Collections.emptyList();
        }
        TypedArray typedArray = resources.obtainTypedArray(arrayResourceId);
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }
            ArrayList arrayList = new ArrayList();
            // When the first entry is a reference (type 1), the array holds ids of string arrays,
            // each decoded into one certificate set, and entries with id 0 are skipped. Otherwise
            // the array itself is one set of Base64 strings.
            if (getAttributeType(typedArray, 0) == 1) {
                for (int index = 0; index < typedArray.length(); index++) {
                    int resourceId = typedArray.getResourceId(index, 0);
                    if (resourceId != 0) {
                        arrayList.add(decodeCertificates(resources.getStringArray(resourceId)));
                    }
                }
            } else {
                arrayList.add(decodeCertificates(resources.getStringArray(arrayResourceId)));
            }
            return arrayList;
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Decodes each string with default Base64 flags, keeping their order.
     */
    public static List<byte[]> decodeCertificates(String[] encodedCertificates) {
        ArrayList arrayList = new ArrayList();
        for (String encoded : encodedCertificates) {
            arrayList.add(Base64.decode(encoded, 0));
        }
        return arrayList;
    }
}
