/*
 * A Parcelable navigation request that carries a type code and up to two fragment specs. The
 * static factories fix the code for each shape: 1 is a primary spec, 2 is ofSecondary (which
 * stores its spec in the primary field), 3 is empty, and 4 is a primary plus secondary pair. Specs
 * travel as bundles, with null written when a spec is absent.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class NavigationEvent implements Parcelable {
	/**
	 * The creator builds instances through the Parcel constructor and arrays through newArray.
	 */
	public static final Creator<NavigationEvent> CREATOR = new ParcelableCreator<>(NavigationEvent::new, NavigationEvent::newArray);

	public final int type;
	public final FragmentSpec primary;
	public final FragmentSpec secondary;

	public NavigationEvent(int type, FragmentSpec primary, FragmentSpec secondary) {
		this.type = type;
		this.primary = primary;
		this.secondary = secondary;
	}

	public static NavigationEvent empty() {
		return new NavigationEvent(3, null, null);
	}

	public static NavigationEvent ofSecondary(FragmentSpec fragmentSpec) {
		return new NavigationEvent(2, fragmentSpec, null);
	}

	public static NavigationEvent ofPrimary(FragmentSpec fragmentSpec) {
		return new NavigationEvent(1, fragmentSpec, null);
	}

	public static NavigationEvent[] newArray(int size) {
		return new NavigationEvent[size];
	}

	public static NavigationEvent ofPair(FragmentSpec primaryFragment, FragmentSpec secondaryFragment) {
		return new NavigationEvent(4, primaryFragment, secondaryFragment);
	}

	public int getType() {
		return type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(type);
		// This write order must match the Parcel constructor: type first, then the primary bundle,
		// then the secondary bundle.
		parcel.writeBundle(primary != null ? primary.toBundle(true) : null);
		parcel.writeBundle(secondary != null ? secondary.toBundle(true) : null);
	}

	public NavigationEvent(Parcel source) {
		type = source.readInt();
		// The class's own loader is supplied for unmarshalling, and a null bundle is passed to
		// fromBundle unchanged.
		primary = FragmentSpec.fromBundle(source.readBundle(NavigationEvent.class.getClassLoader()));
		secondary = FragmentSpec.fromBundle(source.readBundle(NavigationEvent.class.getClassLoader()));
	}
}
