package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Carries several errors that happened together; the first is its cause.
 */
public final class CompositeException extends RuntimeException {
    private final List<Throwable> exceptions;

    public CompositeException(Throwable... errors) {
        super(message(errors), errors.length > 0 ? errors[0] : null);
        Set<Throwable> set = new LinkedHashSet<>();
        for (Throwable t : errors) {
            if (t instanceof CompositeException) {
                set.addAll(((CompositeException) t).getExceptions());
            } else if (t != null) {
                set.add(t);
            } else {
                set.add(new NullPointerException("Throwable was null!"));
            }
        }
        if (set.isEmpty()) {
            throw new IllegalArgumentException("errors is empty");
        }
        exceptions = Collections.unmodifiableList(new ArrayList<>(set));
    }

    public List<Throwable> getExceptions() {
        return exceptions;
    }

    private static String message(Throwable[] errors) {
        return errors.length + " exceptions occurred. ";
    }
}
