/*
 * Mutable box for one int, letting a callee set a value the caller then reads.
 */
package unnamed;

public class IntHolder {
  public int  value;
}
