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

  public SortOption(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
