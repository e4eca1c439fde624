/*
 * Contract for handling activity results and granted permissions for a FragmentActivity, with
 * listener registration and a reset; Listener declares no methods.
 */
package unnamed;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

public abstract interface PermissionResultHandler
{
  public abstract void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent);
  
  public abstract void onPermissionsResult(FragmentActivity paramFragmentActivity, List<String> paramList);
  
  public abstract void register(PermissionResultHandler.Listener paramListener);
  
  public abstract void reset();
  
  interface Listener {}
}
