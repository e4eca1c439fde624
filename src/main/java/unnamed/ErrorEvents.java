package unnamed;

/**
 * Reports an error that the app met, such as a server error answer, as the analytics event
 * "Error - Server": its type, the request (method and url) that met it and any detail text (the
 * answer's body).
 */
public final class ErrorEvents {
    public ErrorType type;
    public String method;
    public String url;
    public String detail;

    public static ErrorEvents newEvent() {
        return new ErrorEvents();
    }

    public ErrorEvents withType(ErrorType type) {
        this.type = type;
        return this;
    }

    /** The request's method and url. */
    public ErrorEvents withPair(String method, String url) {
        this.method = method;
        this.url = url;
        return this;
    }

    /**
     * Adds the detail text, which may be null.
     */
    public ErrorEvents then(String detail) {
        this.detail = detail;
        return this;
    }

    public void send() {
        NotificationEventFactory.errorServer().setErrorType(type).setRequest(method, url)
                .setResponseBody(detail).send();
    }
}
