/*
 * Callback interface that receives the integer identifier of a chosen action.
 */
package unnamed;

public abstract interface ActionListener
{
  public abstract void onActionSelected(int paramInt);
}
