/*
 * Storage entry reporting primary, removable and external status, visibility and provider.
 */
package unnamed;

public interface Storable extends Identifiable2, Displayable2 {

    boolean isPrimary();

    boolean isRemovable();

    @Override
    Visibility2 getVisibility();

    boolean isExternal();
    
    Provider2 getProvider();
}
