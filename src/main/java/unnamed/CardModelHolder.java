package unnamed;

/**
 * Mutable holder for one MediaItem; model is null until assigned.
 */
public class CardModelHolder {
  public MediaItem2 model;
}
