/*
 * ConnectionFailure subtype whose constructors pass the message and cause straight to the
 * superclass.
 */
package unnamed;

public class AppException3 extends ConnectionFailure {

    public AppException3() {
    }

    public AppException3(String msg) {
        super(msg);
    }

    public AppException3(String msg, Throwable err) {
        super(msg, err);
    }

}
