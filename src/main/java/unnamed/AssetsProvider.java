package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.brirotix.provider.MMContentProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

@SuppressWarnings("all")
public final class AssetsProvider {
    public static Uri assetUri(String assetPath) {
        Uri.Builder builder =
                MMContentProvider.buildGlobalUri("assets/*", assetPath);
        return builder.build();
    }

    /**
     * Returns the asset's byte length, or -1 when openFd throws. AssetManager.openFd throws for
     * assets stored compressed, so those also report -1. The finally block closes the descriptor
     * whether or not the length was read, and a failure while closing is swallowed so the length
     * is still returned.
     */
    public static long getAssetLength(Context context, String assetPath) {
        AssetFileDescriptor fd = null;
        try {
            fd = context.getAssets().openFd(assetPath);
            return fd.getLength();
        } catch (IOException e) {
            return -1L;
        } finally {
            try {
                if (fd != null) {
                    fd.close();
                }
            } catch (IOException ignore) {}
        }
    }

    public static Cursor query(UriQueryParams params) {
        String assetPath = params.getPathSegment(1);
        // The display name is the last component of that segment, taken with File.getName.
        String assetName = new File(assetPath).getName();
        long assetSize = getAssetLength(params.getContext(), assetPath);
        String[] cols = params.getProjection();
        // A null projection means the caller asked for all columns, so the two OpenableColumns
        // columns are used.
        if (cols == null) {
            cols = new String[] {
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE
            };
        }
        MatrixCursor result = new MatrixCursor(cols);
        // When the length could not be read (-1), the cursor keeps its columns but has no rows.
        // Requested columns other than name and size are left null in the row.
        if (assetSize >= 0) {
            Object[] rowVals = new Object[cols.length];
            for (int i = 0, len = cols.length; i < len; ++i) {
                switch (cols[i]) {
                    case OpenableColumns.DISPLAY_NAME:
                        rowVals[i] = assetName;
                        break;
                    case OpenableColumns.SIZE:
                        rowVals[i] = assetSize;
                        break;
                }
            }
            result.addRow(rowVals);
        }
        return result;
    }

    public static String getType(UriQueryParams params) {
        String mime = Utilities.getMimeType(params.getPathSegment(1));
        if (mime != null) {
            return mime;
        }
        // Falls back to a generic binary type when Utilities.getMimeType gives null.
        return "application/octet-stream";
    }

    public static ProviderRegistry createRegistry() {
        ProviderRegistry reg = new ProviderRegistry();
        reg.addFileHandler("assets/*", (UriQueryParams params, String mode) -> openFile(params, mode));
        reg.addTypeHandler("assets/*", (UriQueryParams params) -> getType(params));
        reg.register("assets/*", (UriQueryParams params) -> query(params));
        return reg;
    }

    public static AssetFileDescriptor openFile(UriQueryParams params, String mode) throws FileNotFoundException {
        // Only read mode is accepted; any other mode throws IllegalArgumentException before the
        // asset is opened.
        if (!"r".equals(mode)) {
            throw new IllegalArgumentException("mode can only be 'r': " + mode);
        }
        try {
            return params.getContext().getAssets().openFd(params.getPathSegment(1));
        } catch (IOException e) {
            // The IOException from openFd is replaced by a FileNotFoundException without a message
            // or cause.
            throw new FileNotFoundException();
        }
    }
}
