/*
 * Keeps a list of item callbacks and notifies each one through dispatch. Adds and removes made
 * during a dispatch are queued and applied once the loop ends, so the list is never changed while
 * it is being iterated. Subclasses implement onDispatch. markMutated and requestStop reach into
 * the host, which must be set before either is called.
 */
package unnamed;

import java.util.ArrayList;

public abstract class Notifier2 {
	public final ArrayList<ItemCallback> listeners = new ArrayList<>();
	public EventBus host;
	public boolean enabled;
	public boolean attached = false;
	public boolean mutated = false;
	public boolean stopRequested = false;
	public boolean dispatching = false;
	public ArrayList<ItemCallback> pendingAdds = null;
	public ArrayList<ItemCallback> pendingRemoves = null;

	public Notifier2(){
		enabled = false;
	}

	public void dispatch(){
		dispatching = true;
		for(ItemCallback listener: listeners){
			listener.onDataReady(this);
		}
		dispatching = false;

		// Queued adds are applied before queued removes, so a listener added and removed in the
		// same dispatch ends up absent.
		if(pendingAdds != null && pendingAdds.size() > 0){
			listeners.addAll(pendingAdds);
			pendingAdds.clear();
		}
		if(pendingRemoves != null && pendingRemoves.size() > 0){
			listeners.removeAll(pendingRemoves);
			pendingRemoves.clear();
		}
	}

	public void addListener(ItemCallback listener){
		if(dispatching){
			if(pendingAdds == null){
				pendingAdds = new ArrayList<>();
			}
			pendingAdds.add(listener);
		}
		else{
			listeners.add(listener);
		}
	}

	public void markMutated(){
		// Marking is allowed only while the host is dispatching; otherwise it throws.
		if(!host.dispatching){
			throw new IllegalStateException("can't mutate while not dispatching");
		}
		mutated = true;
	}

	public abstract void onDispatch(AppEvent event, Object extra);

	public void onEvent(Frame2 head){
		//default is do nothing
	}

	public void requestStop(){
		this.stopRequested = true;
		// The stop request is recorded both here and on the host.
		this.host.stopRequested = true;
	}

	public void removeListener(ItemCallback listener) {
		if(dispatching){
			if(pendingRemoves == null){
				pendingRemoves = new ArrayList<>();
			}
			pendingRemoves.add(listener);
		}
		else{
			listeners.remove(listener);
		}
	}
}
