/*
 * Builds a C sink from an object of type T, given a CreatorContext.
 */
package unnamed;

public interface Creator<T, C extends FrameSinkBase>  {

  public abstract C create(T obj, CreatorContext sink);

}
