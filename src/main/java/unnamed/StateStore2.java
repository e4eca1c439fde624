/*
 * Keeps the latest Provider3.State in a MutableLiveData and mirrors outcomes to an EventSubject.
 * Every state becomes the LiveData value. Success states are also sent with onNext, and Failure
 * states send their error through onError. The constructor starts from Provider3.INITIAL_STATE.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

public class StateStore2 implements Provider3
{

    public final MutableLiveData<Provider3.State> stateSubject;

    public final EventSubject<Provider3.State.Success> eventSubject;

    public void setState(Provider3.State state)
    {
        this.stateSubject.setValue(state);
        if (state instanceof Provider3.State.Success)
        {
            this.eventSubject.onNext((Provider3.State.Success) state);
        }
        else if (state instanceof Provider3.State.Failure)
        {
            this.eventSubject.onError(((Provider3.State.Failure) state).getError());
        }

    }

    public StateStore2()
    {
        this.stateSubject = new MutableLiveData<Provider3.State>();
        this.eventSubject = EventSubject.create();
        this.setState(Provider3.INITIAL_STATE);
    }
}
