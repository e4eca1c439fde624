package unnamed;

import java.io.Serializable;

/**
 * Sort option identified by its label.
 *
 */
public class SortOption implements Serializable {

  /**
   * The label is the only state and doubles as toString output; each factory call returns a new
   * instance.
   */
  public final String label;

  public static SortOption ofCustom() {
    return new SortOption("Custom");
  }

  public static SortOption ofDateAdded() {
    return new SortOption("Date Added");
  }

  public static SortOption ofDateTaken() {
    return new SortOption("Date Taken");
  }

  /** The drive arrangements: the drive's own order, by date modified and by name. */
  public static SortOption personalized() {
    return new SortOption("Personalized");
  }

  public static SortOption byModified() {
    return new SortOption("Date Modified");
  }

  public static SortOption alphabetical() {
    return new SortOption("Alphabetical");
  }

  public SortOption(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
