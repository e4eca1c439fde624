/*
 * Declares one hook for showing a dialog fragment through a FragmentManager.
 */
package unnamed;

public interface DialogDisplayer {
    void display(androidx.fragment.app.FragmentManager fragmentManager, androidx.fragment.app.AppFragment dialogFragment);
}
