package unnamed;

/**
 * Base for operators that hold their source publisher; a null source is rejected at construction.
 */
public abstract class UpstreamOperator<T, R> extends Publisher<R> {
  public final Publisher<T> upstream;

  public UpstreamOperator(Publisher<T> upstream) {
    this.upstream = ObjectHelper.requireNonNull(upstream, "source is null");
  }
}
