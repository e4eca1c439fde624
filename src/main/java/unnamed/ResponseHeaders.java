package unnamed;

import java.util.Date;

public class ResponseHeaders {
    public final ApiResponse response;
    /** The error text: why no answer came or its body could not be read; null otherwise. */
    public final String errorMessage;

    /** The answer's status code, 0 when no answer came. */
    public final int statusCode;

    public ResponseHeaders(ApiResponse response, String errorMessage) {
        this.response = response;
        this.errorMessage = errorMessage;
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
     * Cacheable only with a valid response and no error text.
     */
    public boolean isCacheable() {
        return response != null && response.isValid() && errorMessage == null;
    }
}
