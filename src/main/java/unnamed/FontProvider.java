package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks a font provider's content provider for the font files that match a request. The provider
 * must belong to the requested package and be signed with one of the requested certificates.
 */
public final class FontProvider {
    private FontProvider() {
    }

    /**
     * Status 0 with the provider's fonts, or status 1 when the provider's signature matches none of
     * the request's certificates. Throws when no provider of the requested package has the authority.
     */
    public static FontRequestHelper.FontFamilyResult getFontFamilyResult(Context context, FontRequest request,
            CancellationSignal cancellationSignal) throws PackageManager.NameNotFoundException {
        ProviderInfo provider = getProvider(context.getPackageManager(), request, context);
        if (provider == null) {
            return FontRequestHelper.FontFamilyResult.create(1, null);
        }
        return FontRequestHelper.FontFamilyResult.create(0, query(context, request, provider.authority, cancellationSignal));
    }

    public static ProviderInfo getProvider(PackageManager packageManager, FontRequest request, Context context)
            throws PackageManager.NameNotFoundException {
        String authority = request.getProviderAuthority();
        ProviderInfo info = packageManager.resolveContentProvider(authority, 0);
        if (info == null) {
            throw new PackageManager.NameNotFoundException("No package found for authority: " + authority);
        }
        if (!info.packageName.equals(request.getProviderPackage())) {
            throw new PackageManager.NameNotFoundException("Found content provider " + authority
                    + ", but package was not " + request.getProviderPackage());
        }
        PackageInfo packageInfo = packageManager.getPackageInfo(info.packageName, PackageManager.GET_SIGNATURES);
        List<byte[]> signatures = new ArrayList<>();
        for (Signature signature : packageInfo.signatures) {
            signatures.add(signature.toByteArray());
        }
        List<List<byte[]>> certificates = request.getCertificates() != null ? request.getCertificates()
                : FontXmlParser.loadCertificates(context.getResources(), request.getCertificatesArrayResId());
        for (List<byte[]> certificateSet : certificates) {
            if (sameCertificates(signatures, certificateSet)) {
                return info;
            }
        }
        return null;
    }

    /** True when both lists hold the same certificates, in any order. */
    public static boolean sameCertificates(List<byte[]> signatures, List<byte[]> certificates) {
        if (signatures.size() != certificates.size()) {
            return false;
        }
        for (byte[] signature : signatures) {
            boolean found = false;
            for (byte[] certificate : certificates) {
                if (Arrays.equals(signature, certificate)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** One FontInfo for each row that the provider returns for the request's query. */
    public static FontRequestHelper.FontInfo[] query(Context context, FontRequest request, String authority,
            CancellationSignal cancellationSignal) {
        Uri uri = new Uri.Builder().scheme("content").authority(authority).build();
        Uri fileBaseUri = uri.buildUpon().appendPath("file").build();
        ArrayList<FontRequestHelper.FontInfo> fonts = new ArrayList<>();
        String[] columns = {FontsContractCompat.Columns._ID, FontsContractCompat.Columns.FILE_ID,
                FontsContractCompat.Columns.TTC_INDEX, FontsContractCompat.Columns.VARIATION_SETTINGS,
                FontsContractCompat.Columns.WEIGHT, FontsContractCompat.Columns.ITALIC,
                FontsContractCompat.Columns.RESULT_CODE};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, "query = ?",
                new String[] {request.getQuery()}, null, cancellationSignal)) {
            if (cursor == null) {
                return new FontRequestHelper.FontInfo[0];
            }
            int resultCodeColumn = cursor.getColumnIndex(FontsContractCompat.Columns.RESULT_CODE);
            int idColumn = cursor.getColumnIndex(FontsContractCompat.Columns._ID);
            int fileIdColumn = cursor.getColumnIndex(FontsContractCompat.Columns.FILE_ID);
            int ttcIndexColumn = cursor.getColumnIndex(FontsContractCompat.Columns.TTC_INDEX);
            int weightColumn = cursor.getColumnIndex(FontsContractCompat.Columns.WEIGHT);
            int italicColumn = cursor.getColumnIndex(FontsContractCompat.Columns.ITALIC);
            while (cursor.moveToNext()) {
                int resultCode = resultCodeColumn != -1 ? cursor.getInt(resultCodeColumn) : 0;
                // A file id column means the files are served under the provider's "file" path.
                Uri fileUri = fileIdColumn == -1
                        ? ContentUris.withAppendedId(uri, cursor.getLong(idColumn))
                        : ContentUris.withAppendedId(fileBaseUri, cursor.getLong(fileIdColumn));
                int ttcIndex = ttcIndexColumn != -1 ? cursor.getInt(ttcIndexColumn) : 0;
                int weight = weightColumn != -1 ? cursor.getInt(weightColumn) : 400;
                boolean italic = italicColumn != -1 && cursor.getInt(italicColumn) == 1;
                fonts.add(FontRequestHelper.FontInfo.create(fileUri, ttcIndex, weight, italic, resultCode));
            }
        }
        return fonts.toArray(new FontRequestHelper.FontInfo[0]);
    }
}
