/*
 * Keyed lifecycle list that starts its items as soon as it is constructed.
 */
package unnamed;

public class AutoStartKeyedList<K, E
  extends KeyedEmitter<K, ?>>
  extends KeyedLifecycleList<K, E>
{
  public AutoStartKeyedList()
  {
    startItems();
  }
}
