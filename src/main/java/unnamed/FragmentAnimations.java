/*
 * Holds fixed int identifiers for fragment open, close and fade transitions, each as an enter and
 * exit pair.
 */
package unnamed;

final public class FragmentAnimations {
  public static final int fragment_close_enter = 2130837507;
  public static final int fragment_close_exit = 2130837508;
  public static final int fragment_fade_enter = 2130837509;
  public static final int fragment_fade_exit = 2130837510;
  public static final int fragment_open_enter = 2130837511;
  public static final int fragment_open_exit = 2130837512;
}
