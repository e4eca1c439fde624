/*
 * Dialog fragment that shows the empty_fragment layout. Its route host is a BackStackController
 * built from this fragment and createScreen, which always returns null.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

public class EmptyFragment extends BlurDialogFragment {

   public final BackStackController presenter = new BackStackController(this, this::createScreen);

   @Override
   public BackStackController getRouteHost() {
     return presenter;
   }

   public FragmentSpec createScreen() {
     return null;
   }

   @Override
   public View onCreateView(
       final LayoutInflater inflater,
       final ViewGroup container, final Bundle savedInstanceState
   ) {
     // With attachToRoot false the layout root is returned unattached, and the fragment system
     // adds it to container.
     return inflater.inflate(R.layout.empty_fragment, container, false);
   }
}
