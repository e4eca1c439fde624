package unnamed;

/**
 * The outcome of an API call, sorted from its HTTP status code as HttpStatus sorts it.
 */
public enum ResultCode {
    OK,
    NETWORK_ERROR,
    SERVER_ERROR,
    CLIENT_ERROR;

    /**
     * 2xx is OK; no response or a timeout a network error; 5xx a server error; anything else a
     * client error.
     */
    public static ResultCode fromCode(int code) {
        if (code >= 200 && code < 300) {
            return OK;
        } else if (HttpStatus.isNetworkError(code)) {
            return NETWORK_ERROR;
        } else if (HttpStatus.isServerError(code)) {
            return SERVER_ERROR;
        }
        return CLIENT_ERROR;
    }

    public boolean isOk() {
        return this == OK;
    }
}
