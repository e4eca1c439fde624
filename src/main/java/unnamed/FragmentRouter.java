/*
 * Builds fragment specs for a folder view, a typed bundle fragment or a monitor screen. Each spec
 * is appended to the default flow, so callers get the extended flow back rather than the bare
 * spec.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.ui.sidebar.SectionRoutes;

public final class FragmentRouter
{

	/**
	 * @param folderLocalId id of the folder to show
	 * @param attributeId   id of the attribute to filter for
	 * @return fragment
	 */

	public static FragmentSpec forIds( final long folderLocalId, final long attributeId )
	{
		FragmentSpec request = SectionRoutes.DeviceFolderRoutes.folderFocusRoute( folderLocalId, attributeId );
		FragmentSpec fragmentSpec = getRouter().append( request );
		return fragmentSpec;
	}

	public static FragmentSpec forFragment( final int fragmentType, final Bundle arguments )
	{
		// The type goes with the caller's arguments into BundleFragment.newArguments, and only its
		// result reaches the spec.
		Bundle newArguments = BundleFragment.newArguments( fragmentType, arguments );
		return getRouter().append( new FragmentSpec( BundleFragment.class, newArguments ) );
	}

	public static FragmentSpec forMonitor( final Bundle arguments )
	{
		return getRouter().append( new FragmentSpec( ActionMessageFactory.class, arguments ) );
	}

	/**
	 * Each call asks AppFlowFactory anew; nothing is cached here.
	 */
	public static FragmentSpec getRouter()
	{
		return AppFlowFactory.defaultFlow();
	}


}
