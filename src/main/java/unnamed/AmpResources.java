/*
 * Holds two int ids; the second is the first plus one.
 */
package unnamed;

public final class AmpResources
{
    public static final int amp_activity_eventexplorer_info = 2131558557;
    public static final int amp_bubble_view = amp_activity_eventexplorer_info + 1;
}
