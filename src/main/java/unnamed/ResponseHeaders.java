package unnamed;

import java.util.Date;

public class ResponseHeaders {
    public final ApiResponse response;
    public final String contentLength;

    /** The response and the error text (contentLength) under the other names their readers use. */
    public final ApiResponse rawResponse;
    public final ApiResponse apiResponse;
    public final String error;
    public final String message;
    public final String errorMessage;
    public final String errorDetail;
    public final String rawContent;
    public final String status;
    public final String text;
    public final String revision;
    /** The answer's status code, 0 when no answer came. */
    public final int statusCode;

    public ResponseHeaders(ApiResponse response, String contentLength) {
        this.response = response;
        this.contentLength = contentLength;
        this.rawResponse = response;
        this.apiResponse = response;
        this.error = contentLength;
        this.message = contentLength;
        this.errorMessage = contentLength;
        this.errorDetail = contentLength;
        this.rawContent = contentLength;
        this.status = contentLength;
        this.text = contentLength;
        this.revision = contentLength;
        this.statusCode = getStatusCode();
    }

    /**
     * Returns 0 when there is no response.
     */
    public int getStatusCode() {
        if (response != null) {
            int code = response.getCode();

            return code;
        } else {
            return 0;
        }
    }

    public int getCode() {
        return getStatusCode();
    }

    public int getError() {
        return getStatusCode();
    }

    public boolean isSuccess() {
        return isSuccessful();
    }

    public int code() {
        return getStatusCode();
    }

    public int getStatus() {
        return getStatusCode();
    }

    /** A 2xx answer. */
    public boolean isSuccessful() {
        int code = getStatusCode();
        return code >= 200 && code < 300;
    }

    /**
     * Parses the date header with an RFC 1123 style pattern.
     */
    public Date getDate() {
        String date;

        if (response != null) {
            date = response.getHeader("date");
        } else {
            date = null;
        }

        Date value = ThreadLocalDateFormat.getInstance("EEE, dd MMM yyyy HH:mm:ss zzz").parse(date);

        return value;
    }

    /**
     * Cacheable only with a valid response and no content length set.
     */
    public boolean isCacheable() {
        return response != null && response.isValid() && contentLength == null;
    }
}
