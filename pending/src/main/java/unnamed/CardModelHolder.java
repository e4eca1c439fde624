package unnamed;

/**
 * Mutable holder for one MediaGroupItem; model is null until assigned.
 */
public class CardModelHolder {
  public MediaGroupItem model;
}
