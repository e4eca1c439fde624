/*
 * Lazily builds one process-wide holder around the application context and wires its dispatcher
 * from EventBus; getInstance suspends the active FragmentInjector while constructing and restores
 * it afterwards.
 */
package unnamed;

import android.content.Context;

/**
 * AppContext singleton
 */
public final class ContextHolder2 extends ShareCallbacks {

	public static ContextHolder2 instance;

	public Context context;


	public final void init() {
		dispatcher = EventBus.getInstance(context);
	}

	public ContextHolder2(Context context) {
		this.context = context;
	}

	public static ContextHolder2 getInstance(Context ctx) {
		if(instance == null){
			FragmentInjector injector = FragmentInjector.activate(null);
			instance = new ContextHolder2(ctx.getApplicationContext());
			instance.init();
			FragmentInjector.activate(injector);
		}
		return instance;
	}
}
