/*
 * Supplies fresh empty lists from one enum constant, through both Callable and ThrowingFunction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Single instance that hands out new, empty array lists.
 */
public enum EmptyListProvider implements Callable<List<Object>>, ThrowingFunction<Object, List<Object>> {

    INSTANCE;

    /**
     * The raw double cast lets the single instance serve any element type; it is unchecked because
     * the lists are really List<Object>.
     */
    @SuppressWarnings("unchecked")
    public static <T> Callable<List<T>> emptyListCallable() {
        return (Callable<List<T>>) (Callable) INSTANCE;
    }


    /**
     * The argument is ignored; every call builds a separate list, so callers may add to it.
     */
    @Override
    public List<Object> apply(Object o) throws Exception {
        return new ArrayList<>();
    }


    @Override
    public List<Object> call() throws Exception {
        return new ArrayList<>();
    }
}
