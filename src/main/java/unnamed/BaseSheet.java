/*
 * Base for actions that carry their parameters in a Bundle and run against a Context. Device
 * folder ids travel as a long array under DEVICE_FOLDER_IDS.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public abstract class BaseSheet
{
  public Bundle args;
  
  public BaseSheet(Bundle paramBundle)
  {
    // A null bundle is replaced so the getters and setters always have a Bundle to use.
    if (paramBundle == null) {
      paramBundle = new Bundle();
    }
    args = paramBundle;
  }
  
  public long[] getDeviceFolderIds()
  {
    // Returns null when no ids were ever set.
    return args.getLongArray("DEVICE_FOLDER_IDS");
  }
  
  public BaseSheet setDeviceFolderIds(long... paramVarArgs)
  {
    args.putLongArray("DEVICE_FOLDER_IDS", paramVarArgs);
    return this;
  }
  
  public abstract void execute(Context paramContext);
}
