package unnamed;

/**
 * Represents a predicate (boolean-valued function) of two arguments that may throw an exception.
 *
 * <p>
 * This is a functional interface whose functional method is {@link #test(Object, Object)}.
 */
public interface ThrowingBiPredicate<T1, T2> {

  /**
   * Evaluates this predicate on the given arguments.
   *
   * @param arg1 the first input argument
   * @param arg2 the second input argument
   * @return {@code true} if the input arguments match the predicate, otherwise {@code false}
   */
  boolean test(T1 arg1, T2 arg2) throws Exception;
}
