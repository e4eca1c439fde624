package unnamed;

/**
 * Work whose progress is told by its state: pending at first, then success or failure.
 */
public interface Provider3 {
    State INITIAL_STATE = new State.Pending();

    abstract class State {
        public static final class Pending extends State {
        }

        public static final class Success extends State {
        }

        public static final class Failure extends State {
            public final Throwable error;

            public Failure(Throwable error) {
                this.error = error;
            }

            public Throwable getError() {
                return error;
            }
        }
    }
}
