/*
 * Fragment base that lets a user create a collection, either through a helper screen or through a
 * dialog, and then receives the dialog's outcome through the shared StateHub. showCreateDialog
 * stores a fresh random request id and passes it to the dialog. onResultReady later looks that id
 * up in StateHub, clears it and hands the TimestampedFlag to onCreateResult. The id is kept across
 * recreation in the saved-state Bundle under "createRequestUuid".
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;

import java.util.UUID;

public abstract class BaseFragment
  extends BaseCollectionsFragment2
{
  public String pendingRequestId;
  
  private void onCreateButtonClicked(View paramView)
  {
    showCreateDialog();
  }
  
  @Override
  public void onResultReady()
  {
    super.onResultReady();
    Object localObject = pendingRequestId;
    if (localObject != null)
    {
      localObject = StateHub.getInstance();
      if (((StateHub)localObject).hasValue(pendingRequestId))
      {
        localObject = (TimestampedFlag)((StateHub)localObject).getValue(pendingRequestId);
        // Cleared before the callback so the same stored result is not delivered again on a later
        // onResultReady.
        pendingRequestId = null;
        onCreateResult((TimestampedFlag)localObject);
      }
    }
  }
  
  public final void showCreateDialog()
  {
    // Does nothing unless the fragment is resumed.
    if (!isResumed()) {
      return;
    }
    // When supported, the helper screen is shown instead and no request id is stored, so this path
    // never reaches onCreateResult.
    if (CacheManager.getInstance().isSupported())
    {
      CollectionHelper.show(getFragmentManager());
      return;
    }
    onBeforeShowCreateDialog();
    // A new id for each dialog; onResultReady only accepts a value stored under this exact id.
    pendingRequestId = UUID.randomUUID().toString();
    CreateCollectionDialog.show6(getChildFragmentManager(), pendingRequestId);
  }
  
  public void onCreateResult(TimestampedFlag paramTimestampedFlag) {}
  
  public void onBeforeShowCreateDialog() {}
  
  @Override
  public int getPlaceholderType()
  {
    if (!hasConnectivity()) {
      // 2048 is the no-connectivity placeholder and takes priority; 1024 means loaded but empty; 0
      // shows no placeholder.
      return 2048;
    }
    if ((isLoaded()) && (!hasContent())) {
      return 1024;
    }
    return 0;
  }
  
  @Override
  public void onPlaceholderInflated(View paramView, int paramInt)
  {
    super.onPlaceholderInflated(paramView, paramInt);
    if (paramInt == 1024) {
      // Only the empty placeholder (1024) has a create button, and it reopens the create flow.
      paramView.findViewById(R.id.button_create).setOnClickListener(view -> onCreateButtonClicked(view));
    }
  }
  
  @Override
  public void onPlaceholderVisibilityChanged(View paramView, int paramInt, boolean paramBoolean)
  {
    super.onPlaceholderVisibilityChanged(paramView, paramInt, paramBoolean);
    // 0x800 is 2048, the no-connectivity placeholder; 8 is View.GONE and 0 is View.VISIBLE, so the
    // list hides while that placeholder is shown.
    if (((paramInt & 0x800) != 0) && (getScrollableView() != null)) {
      getScrollableView().setVisibility(paramBoolean ? 8 : 0);
    }
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    if (paramBundle != null) {
      // Restoring the pending id lets a result that arrives after recreation still reach
      // onCreateResult.
      pendingRequestId = paramBundle.getString("createRequestUuid", null);
    }
  }
  
  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    String str = pendingRequestId;
    if (str != null) {
      paramBundle.putString("createRequestUuid", str);
    }
  }
}
