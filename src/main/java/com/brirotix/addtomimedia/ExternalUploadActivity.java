/*
 * Screen for picking local photos and videos and uploading them. onCreate builds the layout, a
 * retained selection fragment and a grid fragment, then requests media read permission if it is
 * absent. The activity closes when permission is still missing afterwards, when login ends without
 * a session, or when the navigation button is pressed. The done button runs a confirmation; on
 * approval it disables the controls and starts an ExternalUploadTask with the URIs held by the
 * retained fragment.
 */
package com.brirotix.addtomimedia;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.brirotix.app.ActionBarActivity;
import com.brirotix.login.LoginActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.actionbar.ActionBar;

import java.util.List;

import unnamed.LoginSession;
import unnamed.ActionButton;
import unnamed.ActivityResultHelper;
import unnamed.ActivityResultLauncher;
import unnamed.ConfirmedAction;
import unnamed.ExternalUploadGridFragment;
import unnamed.ExternalUploadTask;
import unnamed.FormattedText2;
import unnamed.StoragePermissions;
import unnamed.ToolbarView;
import unnamed.UnitValue;
import unnamed.UpdateResult;
import unnamed.UploadSelectionFragment;
import unnamed.Utilities;

public class ExternalUploadActivity extends ActionBarActivity
{
	public final ActionButton doneButton = new ActionButton(
			R.layout.action_done, (v) -> this.onDoneClick( v ) );

	public UploadSelectionFragment dataFragment;

	public final int computeSpanCount()
	{
		// Example: an item width of 120 px on a 1080 px wide phone gives 9 columns, while a 300 px
		// wide screen gives 2, which is raised to the minimum of 3. Tablets divide the height
		// instead of the width.
		int itemWidth = (int) getResources().getDimension( R.dimen.external_upload_item_width );
		DisplayMetrics displayMetrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );

		return Utilities.isTabletContext( this ) ? Math.max( displayMetrics.heightPixels / itemWidth, 3 ) : Math.max( displayMetrics.widthPixels / itemWidth, 3 );
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.external_upload_activity );

		init();

		// API 33 and above request the separate image and video permissions. Older releases
		// request external storage read access.
		if ( !StoragePermissions.hasMediaReadPermission( this ) )
			requestMissingPermissions( android.os.Build.VERSION.SDK_INT >= 33 ? new String[] { "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO" } : new String[] { "android.permission.READ_EXTERNAL_STORAGE" } );
	}

	public final void bindSidebarListener()
	{
		ActionBar v = findViewById( R.id.action_bar );
		setActionBar( v );
		getActionBarView().setNavigationBtnClickListener( this::onNavigationClick );
	}

	private void init()
	{
		if ( !Utilities.isTabletContext( this ) )
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );

		// find any existing dataFragment
        dataFragment = (UploadSelectionFragment) getSupportFragmentManager().findFragmentByTag( "ExternalUploadDataFragment" );

        // create if there wasn't one
        if( dataFragment == null )
        {
            // add the fragment
            dataFragment = new UploadSelectionFragment();
            // Retained so the selection survives configuration changes. The tag lets later
            // lookups, including the one in startUpload, find this same instance.
            dataFragment.setRetainInstance(true);
            getSupportFragmentManager().beginTransaction().add( dataFragment, "ExternalUploadDataFragment" ).commit();
        }

		int spanCount = computeSpanCount();

		Bundle b = new Bundle();
		b.putInt( "spans_count", spanCount );
		// A new grid fragment replaces the container content on every init and receives the column
		// count computed for the current screen.
		androidx.fragment.app.AppFragment fragment = new ExternalUploadGridFragment();
		fragment.setArguments( b );
		getSupportFragmentManager().beginTransaction()
				.replace( R.id.external_upload_fragment_container, fragment )
				.commit();

		bindSidebarListener();
	}

	public ActionButton getDoneButton()
	{
		return doneButton;
	}

	@Override
	public void resetSecureFlag()
	{
		ToolbarView toolbar = getActionBarView();
		toolbar.setTitle( FormattedText2.ofResource( R.string.external_upload_title, Utilities.getAppName( this ) ) );
		toolbar.setNavigationIcon( R.drawable.i_24_nav_cross );
		toolbar.setActionButtons( doneButton );

		super.resetSecureFlag();
	}

	@Override
	public void onPermissionsChanged()
	{
		super.onPermissionsChanged();

		if( !StoragePermissions.hasMediaReadPermission( this ) )
		{
			// Runs after the permission result arrives. Without read access the screen closes.
			Toast.makeText( this, "No permission to access SD card", Toast.LENGTH_SHORT ).show();
			finish();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		LoginSession provider = LoginSession.getInstance( this );

		// Checked on every resume. When the login screen returns without a session, onLoginResult
		// finishes this activity.
		if ( !provider.isLoggedIn() )
		{
			Intent loginIntent = new Intent( this, LoginActivity.class );
			loginLauncher.launch( loginIntent );
		}
	}

	/**
	 * Ignores the result value and checks only the session state, then returns the shared unit
	 * value as the callback result.
	 */
	public final UnitValue onLoginResult( UpdateResult result )
	{
		// on cancel login close this activity
		if ( !LoginSession.getInstance( this ).isLoggedIn() )
		{
			finish();
		}

		return UnitValue.INSTANCE;
	}

	public final void onNavigationClick( View view )
	{
		finish();
	}

	public final void onDoneClick( View view )
	{
		startUpload();
	}

	/**
	 * Created as a field initializer, so the launcher is registered while the activity is
	 * constructed, before onCreate or onResume can use it.
	 */
	public final ActivityResultLauncher<Intent> loginLauncher = ActivityResultHelper.Companion.registerActivityResult( this, this::onLoginResult );

	public final void startUpload()
	{
		new ConfirmedAction( getSupportFragmentManager() )
		{
			@Override
			public void onDenied()
			{
				// Declining the confirmation closes the screen without uploading.
				finish();
			}

			@Override
			public void execute()
			{
				getDoneButton().setEnabled( false );
				findViewById( R.id.external_upload_fragment_container ).setEnabled( false );

				// Looked up again by tag rather than read from the field, so the instance the
				// fragment manager currently holds is used. If there is none, no task is started.
				UploadSelectionFragment dataFragment = (UploadSelectionFragment) getSupportFragmentManager().findFragmentByTag( "ExternalUploadDataFragment" );

				if ( dataFragment != null )
				{
					List<Uri> urls = dataFragment.getSelectedUris();
					ExternalUploadTask externalUploadTask = new ExternalUploadTask( ExternalUploadActivity.this, urls );
					// Runs on the shared thread pool rather than the serial AsyncTask executor, so
					// it is not queued behind other tasks.
					externalUploadTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
				}
			}
		}.run();
	}
}
