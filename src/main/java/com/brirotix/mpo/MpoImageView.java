package com.brirotix.mpo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.ViewConfiguration;

import com.brirotix.ui.components.scaleimage.TileImageView;

import unnamed.ExceptionCallback;
import unnamed.FrameProvider;
import unnamed.MpoDecoderInitTask;
import unnamed.MpoFrameThread;

/**
 * A {@link TileImageView} subclass that is able to display
 * MPO 3D-photos.
 */
public class MpoImageView extends TileImageView implements GyroscopeHelper.GyroscopeCallback {
	
	/**
	 * Sentinel for "no frame index or angle yet".
	 */
	private static final int INVALID_VALUE = Integer.MIN_VALUE;

	public Uri mpoUri;
	public boolean decoderReady;
	public FrameProvider decoder;
	public MpoDecoderInitTask decodeTask;
	public MpoFrameThread decodeThread;

	/** Current frame index. **/
	public int currentFrameIndex = INVALID_VALUE;
	/** Index of a pending frame to load. **/
	public int pendingFrameIndex = INVALID_VALUE;
	/** Last angle value used for frame stepping. **/
	public int lastAngle = INVALID_VALUE;
	/**
	 * -1 matches no Surface rotation, so the first sample always resets the angle range.
	 */
	public int gestureMode = -1;

	public float angularVelocity = .0f;
	public long lastEventTime = 0;

	/**
	 * These angles represent a range of the gyroscope rotation angle.
	 * angles[0] = min angle;
	 * angles[1] = current angle, integrated from the gyroscope speed;
	 * angles[2] = max angle.
	 *
	 * Later the current angle is converted to the current frame index.
	 */
	public float[] angles = { 0, 0, 0, };
	/**
	 * While true, the next integrated sample centres an 80-degree window on the current angle.
	 */
	public boolean firstAngleSample = true;

	/**
	 *  True, while user dragging the view;
	 *  false, when the gesture is up or cancelled.
	 */
	public boolean dragging;

	public GyroscopeHelper gestureDetector2;
	public DecoderLoadingListener loadingListener = new DecoderLoadingListener() {
		@Override
		public void onFinishDecoderLoading() {
			// Do nothing
		}
	};

	public void setOnFinishDecoderLoadingListener(DecoderLoadingListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	/**
	 * Reads and clears the pending index; returns INVALID_VALUE when nothing is pending.
	 */
	public int getNextFrameIndex() {
		int result = pendingFrameIndex;
		pendingFrameIndex = INVALID_VALUE;

		return result;
	}

	/**
	 * A null bitmap is reported to the hosting context as an error with no exception.
	 */
	public void setCurrentFrameIndex(Bitmap bitmap) {
		if (bitmap == null) {
			reportError(null);
			return;
		}
		
		setBitmapWithOrientation(bitmap, 0);
	}

	public MpoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setScaleInOnlyFullscreen(false);

		this.gestureDetector2 = new GyroscopeHelper(context);
	}

	@Override
	public boolean onSingleTap() {
		Context context = getContext();
		if (context != null && context instanceof MpoViewerActivity) {
			MpoViewerActivity activity = (MpoViewerActivity) context;
			activity.toggleSystemUi();
		}

		return true;
	}

	public interface DecoderLoadingListener {
		void onFinishDecoderLoading();
	}

	@Override
	public boolean isFrameDrawn() {
		return false;
	}

	/**
	 * Both indices change under MpoFrameThread.LOCK, and every thread waiting on it is woken. The
	 * direction argument is not used.
	 */
	public void setNextFrameIndex(int frameIndex, int direction) {
		synchronized (MpoFrameThread.LOCK) {
			pendingFrameIndex = frameIndex;
			currentFrameIndex = frameIndex;

			MpoFrameThread.LOCK.notifyAll();
		}
	}

	/**
	 * Handles a gyroscope sample: integrates the rotation speed into {@link #angles}
	 * and steps to a neighbouring frame when the angle changes enough.
	 * @param eventTime Time of the gyroscope event, expressed in nanoseconds.
	 * @param xAxis Rotation speed along X axis.
	 * @param yAxis Rotation speed along Y axis.
	 * @param mode Screen rotation, selects the axis and sign of the speed to use.
	 * @return True, if a frame step was triggered;
	 * false, while dragging, if no decoder is ready yet, or if the angle has not changed enough.
	 */
	@Override
	public boolean onSample(long eventTime, float xAxis, float yAxis, int mode) {
		// While a finger drags, gyroscope samples are dropped and lastEventTime is left unchanged.
		if (dragging) {
			return false;
		}

		// Rotation changed: start measuring the angle range again.
		if (gestureMode != mode) {
			gestureMode = mode;
			this.angularVelocity = 0;
			angles[0] = 0;
			angles[1] = 0;
			angles[2] = 0;
			firstAngleSample = true;
		}

		// Pick the axis and sign of the rotation speed for the current rotation.
		float angleSpeed;
		// Maps the screen rotation to the axis and sign of the rotation speed.
		switch (gestureMode) {
			case Surface.ROTATION_0:
				angleSpeed = yAxis;

				break;
			case Surface.ROTATION_180:
				angleSpeed = -yAxis;

				break;
			case Surface.ROTATION_270:
				angleSpeed = -xAxis;

				break;
			default:
				angleSpeed = xAxis;

				break;
		}

		this.angularVelocity = angleSpeed;

		// Converting NS to S
		final float NS2S = 1.0f / 1000000000.0f;
		// Skipped on the first sample, which has no interval, and for speeds of 0.001 or below.
		if (lastEventTime != 0 && Math.abs(angularVelocity) > 0.001f) {
			// Example: 20 ms between events at 0.5 rad/s adds 0.5 * 0.02 * 180 / PI, about 0.57
			// degrees.
			float timeFactor = (eventTime - lastEventTime) * NS2S;

			// Convert radians to degrees
			angles[1] += angularVelocity * timeFactor * 180.0f / Math.PI;

			// The first sample opens a window of ±40 around the angle. Passing an edge drags the
			// window along, keeping its width at 80.
			if (firstAngleSample) {
				angles[0] = angles[1] - 40.0f;
				angles[2] = angles[1] + 40.0f;
				firstAngleSample = false;
			} else if (angles[1] <= angles[0]) {
				// reached the left bound
				angles[0] = angles[1];
				angles[2] = angles[1] + 80.0f;
			} else if (angles[1] >= angles[2]) {
				// reached the right bound
				angles[2] = angles[1];
				angles[0] = angles[1] - 80.0f;
			}
		}

		float angleAbsDiffNormalized = -1;
		if (lastEventTime != 0 && decoder != null && decoder.getFrameCount() != 0) {
			// The angle relative to the lower bound, from 0 to 80. It is computed only once a
			// decoder with frames exists.
			angleAbsDiffNormalized = angles[1] - angles[0];
		}

		lastEventTime = eventTime;

		// -1 means a step was not possible, so no frame check is made.
		return angleAbsDiffNormalized != -1 && this.advanceFrameByAngle(angleAbsDiffNormalized);
	}

	/**
	 * Steps one frame forward or backward when the provided angle differs from the
	 * last stored one by at least two units. The frame is requested with
	 * {@link #setNextFrameIndex(int, int)} so the decoder thread can load it, and only
	 * when a decoder is set and the new index is within its frames.
	 * <p/>
	 * @param angleAbsDiffNormalized Current angle relative to the lower bound of the angle range.
	 * @return True, if a step was triggered;
	 * false, otherwise.
	 */
	public boolean advanceFrameByAngle(float angleAbsDiffNormalized) {
		// The first call only records a baseline and never steps.
		if (lastAngle == INVALID_VALUE) {
			lastAngle = (int) angleAbsDiffNormalized;
		} else {
			// Both values are truncated to int, so 12.9 counts as 12.
			int deltaAngle = lastAngle - (int) angleAbsDiffNormalized;
			// Ignore changes smaller than two units.
			if (Math.abs(deltaAngle) >= 2) {
				// A falling angle steps forward: a baseline of 40 and a value of 37 give delta 3,
				// which moves one frame forward.
				int moveDirection = deltaAngle > 0 ? 1 : -1;
				int frameIndex = currentFrameIndex + moveDirection;
				// An index out of range is not requested, but the baseline still moves and true is
				// returned.
				if (decoder != null && 0 <= frameIndex && frameIndex < decoder.getFrameCount()) {
					setNextFrameIndex(frameIndex, 1);
				}
				lastAngle = (int) angleAbsDiffNormalized;
				return true;
			}
		}

		return false;
	}

	public void setMpoUri(Uri mpoUri) {
		// The same uri again is a no-op. A different uri recycles the view and restarts decoding.
		if (this.mpoUri == null) {
			this.mpoUri = mpoUri;
			startDecoding();
		} else if (!this.mpoUri.equals(mpoUri)) {
			recycle(true);
			this.mpoUri = mpoUri;
			cancelDecodeTask();
			startDecoding();
		}
	}

	public boolean isDecoderReady() {
		// True once a decoder has been delivered, until recycle(true).
		return decoderReady || decoder != null;
	}

	public void onDecodeResult(FrameProvider decoder, Exception error) {
		if (error != null) {
			onImageLoadError(error, mpoUri);
		} else if (decoder != null) {
			decoderReady = true;
			this.decoder = decoder;
			setSourceWidth(decoder.getWidth());
			setSourceHeight(decoder.getHeight());
			// Starts at the middle frame: 7 frames give index 3.
			setNextFrameIndex(decoder.getFrameCount() / 2, 0);

			// Any previous frame thread is interrupted before it is replaced.
			if (decodeThread != null) {
				decodeThread.interrupt();
			}

			decodeThread = new MpoFrameThread(this, decoder);
			decodeThread.start();

			loadingListener.onFinishDecoderLoading();
		} else {
			onImageLoadError(new Exception("MpoDecoder is null"), mpoUri);
		}
	}

	public final void cancelDecodeTask() {
		if (decodeTask != null) {
			decodeTask.cancel(true);
			decodeTask = null;
		}
	}

	public final void startDecoding() {
		if (decodeTask != null) {
			cancelDecodeTask();
		}

		decodeTask = new MpoDecoderInitTask(this, getContext(), mpoUri);
		decodeTask.execute();
	}

	@Override
	public void recycle(boolean fully) {
		super.recycle(fully);
		// A full recycle clears mpoUri, so the next setMpoUri decodes again for any uri.
		if (fully) {
			mpoUri = null;
			decoder = null;
			decoderReady = false;
		}
	}

	public void reportError(Exception e) {
		Context context = getContext();
		if (context != null && context instanceof ExceptionCallback) {
			ExceptionCallback callback = (ExceptionCallback) context;
			callback.onError(e);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		gestureDetector2.setCallback(this);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		gestureDetector2.unregister();
		// The frame thread is stopped here; reattaching does not start it again.
		if (decodeThread != null) {
			decodeThread.interrupt();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Drag handling runs only if gestureDetector did not consume the event. The view always
		// claims the event.
		if (!gestureDetector.onTouchEvent(event)) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_POINTER_UP:
					startPoint.updateFromEvent(event);
					dragging = true;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					dragging = false;
					break;
				case MotionEvent.ACTION_MOVE:
					endPoint.updateFromEvent(event);
					if (dragging) {
						boolean hasMoved = false;
						ViewConfiguration configuration = ViewConfiguration.get(getContext());
						float touchSlop = configuration.getScaledTouchSlop();
						float translateX = endPoint.x - startPoint.x;
						// The horizontal move must exceed both the touch slop and 5 px.
						if (Math.abs(translateX) > touchSlop) {
							if (Math.abs(translateX) > 5.0f) {
								hasMoved = true;
							}
						}

						if (hasMoved) {
							// Moving right steps forward. Resetting startPoint means each further
							// qualifying move steps one more frame.
							int moveDirection = translateX > 0 ? 1 : -1;
							int frameIndex = currentFrameIndex + moveDirection;
							if (decoder != null && 0 <= frameIndex && frameIndex < decoder.getFrameCount()) {
								setNextFrameIndex(frameIndex, 1);
							}
							startPoint.set(endPoint);
						}
					}
					break;
			}
		}

		return true;
	}

}
