/*
 * Connection failure that carries a Frame2 detail alongside its error message.
 */
package unnamed;

public class ResultException extends ConnectionFailure {

    public final Frame2 errorDetail;

    public ResultException(String error, Frame2 detail) {
        super(error);
        this.errorDetail = detail;
    }

    public Frame2 getErrorDetail() {
        return errorDetail;
    }
}
