/*
 * Marker interface combining CallableMemberDescriptor and AppComponent without adding members.
 */
package unnamed;

public abstract interface CompositeComponent
  extends CallableMemberDescriptor, AppComponent
{}
