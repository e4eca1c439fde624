package unnamed;

/**
 * Why setting the avatar failed: a gateway error, which is worth retrying once the network is
 * back, or anything else.
 */
public final class SetAvatarResult {
    public static final int GATEWAY_ERROR = 1;
    public static final int UNKNOWN_ERROR = 2;

    public final int code;

    public SetAvatarResult(int code) {
        this.code = code;
    }

    public static SetAvatarResult gatewayError() {
        return new SetAvatarResult(GATEWAY_ERROR);
    }

    public static SetAvatarResult unknownError() {
        return new SetAvatarResult(UNKNOWN_ERROR);
    }

    public boolean isNetworkError() {
        return code == GATEWAY_ERROR;
    }

    @Override
    public String toString() {
        return code == GATEWAY_ERROR ? "gatewayError" : "unknownError";
    }
}
