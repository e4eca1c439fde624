package unnamed;

import java.util.Date;

public class ResponseHeaders {
    public final ApiResponse response;
    public final String contentLength;
    /** The error text (contentLength), null when there is none, as callers name it. */
    public final String error;
    public final String message;
    public final String status;
    public final String rawContent;
    public final String errorMessage;
    public final String errorDetail;
    public final String text;
    public final String revision;
    public final int statusCode;

    public ResponseHeaders(ApiResponse response, String contentLength) {
        this.response = response;
        this.contentLength = contentLength;
        this.error = contentLength;
        this.message = contentLength;
        this.status = contentLength;
        this.rawContent = contentLength;
        this.errorMessage = contentLength;
        this.errorDetail = contentLength;
        this.text = contentLength;
        this.revision = contentLength;
        this.statusCode = getStatusCode();
    }

    /** True for a 2xx response. */
    public boolean isSuccessful() {
        return response != null && response.isSuccessful();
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
