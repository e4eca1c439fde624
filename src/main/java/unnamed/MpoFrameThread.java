/*
 * Runs a loop that takes the next frame index from an MpoImageView, gets its Bitmap from
 * frameProvider.a on this thread, and posts it to the main thread, which sets it on the view and
 * invalidates it. The view is held weakly, so the loop ends once the view is gone. An index of
 * Integer.MIN_VALUE makes the thread wait on LOCK, and an interrupt during that wait ends the
 * loop.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.brirotix.mpo.MpoImageView;

import java.lang.ref.WeakReference;

public class MpoFrameThread extends Thread {

	/**
	 * Static, so every instance waits on the same monitor.
	 */
	public static final Object LOCK = new Object();
	
	public final WeakReference<MpoImageView> viewRef;

	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public final FrameProvider frameProvider;
	
	public MpoFrameThread(MpoImageView view, FrameProvider frameProvider) {
		viewRef = new WeakReference<MpoImageView>(view);
		this.frameProvider = frameProvider;
	}
	
	public final void displayFrame(int frameIndex) {
		final Bitmap bitmap = frameProvider.a(frameIndex);
		//do drawing on the main thread
		mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				MpoImageView view = viewRef.get();
				if (view != null) {
					view.setCurrentFrameIndex(bitmap);
					view.invalidate();
				}
			}
		});
	}
	
	@Override
	public void run() {
		while (!isInterrupted()) {
			MpoImageView viewp = viewRef.get();
			if (viewp == null) {
				break;
			}
			int frameIndex = viewp.getNextFrameIndex();
			if (frameIndex == Integer.MIN_VALUE) { //pause state
				synchronized (LOCK) {
					try {
						LOCK.wait();
					} catch (InterruptedException e) {
						break;
					}
				}
			} else {
				displayFrame(frameIndex);
			}
		}
	}

}
