/*
 * Creates a result of type T from the given Transform data.
 */
package unnamed;

public interface ResultFactory2<T extends SocialClientRef2> {
  
  public T create(Transform data);
  
}
