/*
 * Models an outcome as one of three subclasses, where only Success reports isSuccess as true.
 * Pending and Success provide shared INSTANCE objects, while Error carries a message string.
 */
package unnamed;

public abstract class Result {
    public final boolean success;

    public final boolean isSuccess() {
        return success;
    }

    public Result(boolean success) {
        this.success = success;
    }

    public static final class Pending extends Result {
        public static final Result.Pending INSTANCE = new Result.Pending();

        public Pending() {
            super(false);
        }
    }

    public static final class Success extends Result {
        public static final Result.Success INSTANCE = new Result.Success();

        public Success() {
            super(true);
        }
    }

    public static final class Error extends Result {
        /**
         * Stored as given, with no null check.
         */
        public final String error;

        public Error(String error) {
            super(false);
            this.error = error;
        }
    }
}
