/*
 * Item holder that carries a main item plus two related items, first and second, set in the
 * constructor; getItem defers to the parent.
 */
package unnamed;

public class PairedItemHolder
  extends ItemHolder
{
  public Item first;
  public Item second;
  
  public PairedItemHolder(Item paramItem, Item paramFirst, Item paramSecond)
  {
    super(paramItem);
    first = paramFirst;
    second = paramSecond;
  }
  
  @Override
  public Item getItem()
  {
    return super.getItem();
  }
  
  public Item getFirst()
  {
    return first;
  }
  
  public Item getSecond()
  {
    return second;
  }
}
