package unnamed;

import java.io.IOException;

/**
 * Hears how a queued call ends: with a response, whatever its status, or with an I/O failure.
 */
public interface ResponseCallback {

    void onFailure(HttpRequest2 request, IOException e);

    void onResponse(ApiResponse response) throws IOException;
}
