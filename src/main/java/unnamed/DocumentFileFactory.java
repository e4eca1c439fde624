package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * Создает {@link UriDocuments.Document}.
 */
public final class DocumentFileFactory {

    /**
     * Создает {@link UriDocuments.Document} в соответствии с платформой устройства.
     *
     * @param context обертка приложения
     * @param uri     URI на объект
     * @return экземпляр {@link UriDocuments.Document}, инкапсулирующий URI
     * @see UriDocuments.Document
     * @see UriDocuments.LegacyDocument
     * @see UriDocuments.NougatDocument
     */
    @NonNull
    public static UriDocuments.Document create(@NonNull Context context, @NonNull Uri uri) {
        // Chosen at runtime on each call. Devices below Android N (API 24) get LegacyDocument, and
        // N or newer get NougatDocument.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N ?
                new UriDocuments.LegacyDocument(context, uri) :
                new UriDocuments.NougatDocument(context, uri);
    }
}
