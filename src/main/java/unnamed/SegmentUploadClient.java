/*
 * Upload client that sends one segment of an upload session, from a stream or a file, to the
 * "/uploadsegment" path. Each request carries the session id, the source, the byte position and
 * the length. It is run through the inherited execute() with Void as the expected result type, and
 * the caller's task handle is passed through unchanged.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public abstract class SegmentUploadClient extends AuthApiImpl implements UploadClient {

    public SegmentUploadClient(Context context,
                               ApiConfig config,
                               Observable<ApiService> defaultApi,
                               Observable<ApiService> secureApi,
                               Observable<ApiService> authApi,
                               String tag,
                               String requestId,
                               UserProfile userProfile) {

        super(context,
                config,
                defaultApi,
                secureApi,
                authApi,
                tag,
                requestId,
                userProfile);
    }

    /**
     * Builds a new client config from the base config on each call, with 60-second connect and
     * read timeouts for segment uploads.
     */
    public final ApiConfig createUploadHttpClient() {
        return getConfig().newBuilder()
                .setConnectTimeout(60L, TimeUnit.SECONDS)
                .setReadTimeout(60L, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public NamedValue<Void> uploadStream(String sessionId,
                                         InputStream stream,
                                         long position,
                                         long length,
                                         Object taskHandle)
    {
        return this.execute(
                new SegmentUploadRequest(sessionId, stream, position, length)
                        .setPath("/uploadsegment")
                        .setClient(createUploadHttpClient()),
                Void.class,
                taskHandle);
    }

    @Override
    public NamedValue<Void> uploadFile(String sessionId,
                                       File file,
                                       long position,
                                       long length,
                                       Object taskHandle)
    {
        return this.execute(
                new SegmentUploadRequest(sessionId, file, position, length)
                        .setPath("/uploadsegment")
                        .setClient(createUploadHttpClient()),
                Void.class,
                taskHandle);
    }
}
