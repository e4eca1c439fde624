/*
 * Clock2 that reads the system wall clock, returning milliseconds since the Unix epoch.
 */
package unnamed;

public class SystemTimeSource implements Clock2 {

  @Override
  public long currentTimeMillis() {
    return System.currentTimeMillis();
  }
}
