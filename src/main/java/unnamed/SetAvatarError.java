/*
 * Wraps a SetAvatarResult. fromThrowable yields a gateway error when Utilities.findCause returns a
 * ServerException whose status is a gateway error. Otherwise it yields an unknown error, including
 * when no ServerException is found.
 */
package unnamed;

public class SetAvatarError {
    public final SetAvatarResult result;

    public SetAvatarError(SetAvatarResult result) {
        this.result = result;
    }

    public static SetAvatarError fromThrowable(Throwable t) {
        ServerException u = Utilities.findCause(t, ServerException.class);
        if (u != null && HttpStatus.isGatewayError(u.getResponse().getStatusCode())) {
            return of(SetAvatarResult.gatewayError());
        }
        return of(SetAvatarResult.unknownError());
    }

    public static SetAvatarError of(SetAvatarResult setAvatarResult) {
        return new SetAvatarError(setAvatarResult);
    }

    public SetAvatarResult getResult() {
        return result;
    }

    @Override public String toString() {
        return "SetAvatarError{" +
            "setAvatarResult=" + result +
            '}';
    }
}
