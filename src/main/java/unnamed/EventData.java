package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * Live data that its owner fires: each emitted value goes to the observers.
 */
public class EventData<T> extends MutableLiveData<T> {
}
