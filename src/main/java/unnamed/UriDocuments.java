package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * Documents behind a content URI: one form for devices before Android N and one for N and newer.
 */
public final class UriDocuments {
    private UriDocuments() {
    }

    public abstract static class Document {
        public final Context context;
        public final Uri uri;

        Document(Context context, Uri uri) {
            this.context = context.getApplicationContext();
            this.uri = uri;
        }
    }

    public static final class LegacyDocument extends Document {
        public LegacyDocument(Context context, Uri uri) {
            super(context, uri);
        }
    }

    public static final class NougatDocument extends Document {
        public NougatDocument(Context context, Uri uri) {
            super(context, uri);
        }
    }
}
