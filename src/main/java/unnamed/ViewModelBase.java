package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * The base of the app's view models: a lifecycle ViewModel, kept across configuration changes.
 */
public abstract class ViewModelBase extends ViewModel {
}
