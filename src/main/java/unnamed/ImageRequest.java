/*
 * Describes one image load and carries its result back to a Callback. Construction stamps a
 * sequence id from a shared counter and sets state 1, and compareTo orders requests by priority.
 * Loading work parked with postRunnable is handed to TaskRunner2 only once a target size exists,
 * so setTargetSize can release a task queued earlier. processResult records the decoded size,
 * scales and optionally pads the bitmap, sets state 3 or 4, and posts the result to the main
 * handler. There, dispatchResult and dispatchError drop output for canceled requests.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.brirotix.BriroTixApplication;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class ImageRequest implements Comparable<ImageRequest> {

	/**
	 * Shared by all instances, so sequence ids rise in construction order across every request.
	 */
	public static final AtomicInteger sequenceCounter = new AtomicInteger();

	public final MediaSource2 source;
	public final ImageRequest.Callback callback;
	public final boolean cacheable;
	public final boolean exactSize;
	/**
	 * May hold null until a positive size is supplied; runPendingTask waits on it.
	 */
	public final AtomicReference<Dimensions2> targetSize;
	/**
	 * Holds at most one parked task; a later postRunnable replaces an unsubmitted one.
	 */
	public final AtomicReference<Runnable> pendingRunnable;
	public int priority;
	public int sequenceId;
	public int state;
	public AtomicBoolean canceled;
	public int width;
	public int height;

	public ImageRequest(MediaSource2 source, ImageRequest.Callback callback, boolean cacheableParam,
	                    boolean exactSizeParam, Dimensions2 size, int priority) {

		this.targetSize = new AtomicReference();
		this.pendingRunnable = new AtomicReference();
		this.canceled = new AtomicBoolean(false);
		this.source = source;
		this.callback = callback;
		this.cacheable = cacheableParam;
		this.exactSize = exactSizeParam;
		this.targetSize.set(size);
		this.priority = priority;
		this.sequenceId = sequenceCounter.incrementAndGet();
		this.setState(1);
	}

	/**
	 * Returns the input untouched unless scaling is needed. Example, not exact, downsample-only,
	 * aspect fit, target 100×100, bitmap 400×200: area 80000 > 13000, scale = min(0.25, 0.5) =
	 * 0.25, drawn 100×50 at y offset 25 on a 100×100 canvas.
	 */
	public final RefCountedBitmap scaleBitmap(RefCountedBitmap refBitmap) {
		Bitmap bitmap = refBitmap.getBitmap();
		if (bitmap == null
				|| source == null
				|| this.targetSize == null) {
			return refBitmap;
		}

		int sampleSize = refBitmap.getSampleSize();
		// Sample sizes 1 and 2 are passed through without rescaling.
		if (sampleSize == 2 || sampleSize == 1) {
			return refBitmap;
		}

		Dimensions2 target = this.targetSize.get();
		int targetArea;
		targetArea = target.getWidth() * target.getHeight();
		int bitmapArea = bitmap.getWidth() * bitmap.getHeight();
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		// A downsample-only target scales only when the area is over 30% too big: target 100×100
		// leaves 110×110 (12100) alone but scales 120×120 (14400).
		boolean needsScaling = isExactSize()
				|| (target.isDownsampleOnly() && bitmapArea > targetArea * 1.3);

		if (!needsScaling) {
			// already good enough
			return refBitmap;
		}

		Bitmap.Config config = bitmap.getConfig();
		// Any other config, including null, becomes ARGB_8888.
		if (config != Bitmap.Config.RGB_565 && config != Bitmap.Config.ALPHA_8) {
			config = Bitmap.Config.ARGB_8888;
		}

		// calculate expected dimensions
		int fullWidth, fullHeight;
		// Exact size fixes the height and widens the canvas to the bitmap's aspect, never below
		// target width: target 100×100, bitmap 300×150 gives 200×100.
		if (isExactSize()) {
			fullHeight = target.getHeight();
			float bitmapAspect = (float) bitmapWidth / bitmapHeight;
			fullWidth = Math.max(target.getWidth(), Math.round(fullHeight * bitmapAspect));
		} else {
			fullWidth = target.getWidth();
			fullHeight = target.getHeight();
		}


		// calculate scale dimensions
		float scaleX = (float) fullWidth / bitmapWidth;
		float scaleY = (float) fullHeight / bitmapHeight;
		float scale;
		// Aspect fit uses the smaller factor so the whole bitmap shows; otherwise the larger
		// factor fills the canvas and the overflow is cropped.
		if (target.isAspectFit()) {
			scale = Math.min(scaleX, scaleY);
		} else {
			scale = Math.max(scaleX, scaleY);
		}

		// fix if exceeding original
		if (!isExactSize() && scale > 1) {
			fullWidth = (int) (fullWidth / scale);
			fullHeight = (int) (fullHeight / scale);
			scale = 1;
		}

		// Integer truncation can reach 0, which Bitmap.createBitmap rejects.
		fullWidth = Math.max(1, fullWidth);
		fullHeight = Math.max(1, fullHeight);


		// scale the bitmap
		Bitmap scaledBitmap = Bitmap.createBitmap(fullWidth, fullHeight, config);
		Canvas canvas = new Canvas(scaledBitmap);

		// center the bitmap
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// Centres the scaled image; offsets go negative when filling, cropping both sides equally.
		matrix.postTranslate((fullWidth - bitmapWidth * scale) / 2f, (fullHeight - bitmapHeight * scale) / 2f);

		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bitmap, matrix, paint);

		Logger3.info("ICRequest", "key=%s scaled bitmap from %d×%d to %d×%d scale=%.2f aspectFit=%s",
				getKey(), bitmap.getWidth(), bitmap.getHeight(),
				scaledBitmap.getWidth(), scaledBitmap.getHeight(),
				scale, target.isAspectFit()
		);

		// Keeps the original sample size so processResult picks the state from the source decode.
		return new RefCountedBitmap(refBitmap.getSampleSize(), scaledBitmap);
	}

	/**
	 * Calls the callback directly on the current thread, with no cancel check, unlike postResult.
	 */
	public void deliver(RefCountedBitmap refBitmap) {
		ResultDispatcher result = createResultBuilder()
				.setResult(refBitmap)
				.build();

		callback.onResult(result);
	}

	/**
	 * Without a target size the task stays parked until setTargetSize runs it.
	 */
	public void postRunnable(Runnable runnable) {
		this.pendingRunnable.set(runnable);
		runPendingTask(TaskRunner2.getInstance());
	}

	public ImageRequest withPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Non-positive sizes are ignored, leaving any parked task waiting.
	 */
	public void setTargetSize(Dimensions2 targetSize) {
		if (targetSize.getWidth() <= 0 || targetSize.getHeight() <= 0) {
			return;
		}
		this.targetSize.set(targetSize);
		runPendingTask(TaskRunner2.getInstance());
	}

	/**
	 * Output is the target divided by display density, and scale comes from width alone: target
	 * 300×300 at density 3 gives 100×100, and a 400-wide image with gap 10 scales by 80/400 = 0.2.
	 * The blur radius equals the gap.
	 */
	public final RefCountedBitmap padBitmap(RefCountedBitmap refBitmap, int gap) {
		Dimensions2 target = this.targetSize.get();
		DisplayMetrics metrics = BriroTixApplication.getInstance().getResources().getDisplayMetrics();
		int resultWidth = (int) (target.getWidth() / metrics.density);
		int resultHeight = (int) (target.getHeight() / metrics.density);
		Bitmap result = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
		Bitmap image = refBitmap.getBitmap();
		float scale = (float) (resultWidth - gap * 2) / image.getWidth();

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postTranslate(gap, gap);
		new Canvas(result).drawBitmap(image, matrix, null);
		StackBlur.blurArgb(result, gap);

		return new RefCountedBitmap(refBitmap.getSampleSize(), result);
	}

	/**
	 * Only raises the flag; work already running continues, and dispatch checks it later.
	 */
	public void cancel() {
		this.canceled.set(true);
	}

	@Override
	public int compareTo(ImageRequest value) {
		// Orders by priority alone; sequenceId plays no part.
		return PrimitiveArrays.compareInts(this.priority, value.priority);
	}

	public final String getKey() {
		return this.source != null ? this.source.getKey() : null;
	}

	public int getHeight() {
		return this.height;
	}

	public int getWidth() {
		return this.width;
	}

	public MediaSource2 getSource() {
		return source;
	}

	public int getPriority() {
		return this.priority;
	}

	public int getSequenceId() {
		return this.sequenceId;
	}

	public int getState() {
		return this.state;
	}

	public Dimensions2 getTargetSize() {
		return this.targetSize.get();
	}

	public boolean isCanceled() {
		return this.canceled.get();
	}

	public boolean isCacheable() {
		return this.cacheable;
	}

	public boolean isExactSize() {
		return exactSize;
	}

	public final void dispatchError(ErrorEvent errorEvent) {
		if (!this.canceled.get()) {
			this.callback.onError(errorEvent);
		}
	}

	/**
	 * A canceled request still owns the bitmap, so it is released instead of delivered.
	 */
	public final void dispatchResult(ResultDispatcher result) {
		if (!this.canceled.get()) {
			this.callback.onResult(result);
			return;
		}

		RefCountedBitmap refBitmap = result.getResult();
		refBitmap.release();
	}

	public ResultDispatcher.Builder createResultBuilder() {
		return new ResultDispatcher.Builder(this);
	}

	@Override
	public String toString() {
		return "ICRequest{" +
				"key=" + getKey() +
				", priority=" + priority +
				", state=" + state +
				'}';
	}

	public void fail(int error) {
		postError(new ErrorEvent(this, error));
	}

	public void postError(ErrorEvent event) {
		// State changes at once on the calling thread; the callback runs later on the main
		// handler.
		this.setState(5);
		Handlers.main().post(() -> dispatchError(event));
	}

	public void postResult(ResultDispatcher result) {
		Handlers.main().post(() -> dispatchResult(result));
	}

	public void processResult(RefCountedBitmap refBitmap) {
		// width and height keep the decoded size, before scaling or padding changes it.
		Bitmap bitmap = refBitmap.getBitmap();
		if (bitmap != null) {
			this.width = bitmap.getWidth();
			this.height = bitmap.getHeight();
		}

		// Scale the bitmap
		refBitmap = scaleBitmap(refBitmap);

		// Pad the bitmap
		Dimensions2 target = this.targetSize.get();
		// Reads targetSize afresh, so a size set during decoding affects padding.
		if (target.getPadding() > 0) {
			refBitmap = padBitmap(refBitmap, target.getPadding());
		}

		// Determine result state
		if (refBitmap.getSampleSize() == 2) {
			this.setState(3);
		} else {
			this.setState(4);
		}

		ResultDispatcher result = createResultBuilder()
				.setResult(refBitmap)
				.build();

		this.postResult(result);
	}

	public BitmapContainer applyTransform(BitmapContainer container) {
		// The transformed bitmap is stored under the original cache key.
		Mapper<Bitmap, Bitmap> transform = this.source.getTransform();
		if (transform != null) {
			Bitmap transformed = transform.apply(container.getValue());
			// The transform result keeps the original cache key.
			return new BitmapContainer(transformed, container.getKey());
		} else {
			return container;
		}
	}

	public void runPendingTask(TaskRunner2 executor) {
		// the pending task only runs once a target size is known
		if (getTargetSize() == null) {
			return;
		}

		// getAndSet clears the slot so concurrent callers submit the task at most once.
		Runnable r = this.pendingRunnable.getAndSet(null);
		if (r != null) {
			executor.submitTask(r);
		}
	}

	/**
	 * Unset fields default to false, 0 and null; a null size leaves the built request waiting for
	 * setTargetSize.
	 */
	public static class Builder {

		public final MediaSource2 source;
		public final ImageRequest.Callback callback;
		public Dimensions2 size;
		public boolean cacheable;
		public boolean exactSize;
		public int priority;

		public Builder(MediaSource2 source, ImageRequest.Callback callback) {
			this.source = source;
			this.callback = callback;
		}

		public ImageRequest build() {
			return new ImageRequest(
					this.source,
					this.callback,
					this.cacheable,
					this.exactSize,
					this.size,
					this.priority
			);
		}

		public ImageRequest.Builder setCacheable(boolean cacheable) {
			this.cacheable = cacheable;
			return this;
		}

		public ImageRequest.Builder setPriority(int priority) {
			this.priority = priority;
			return this;
		}

		public ImageRequest.Builder setSize(Dimensions2 size) {
			this.size = size;
			return this;
		}

		public Builder setExactSize(boolean exactSize) {
			this.exactSize = exactSize;
			return this;

		}
	}

	public interface Callback {
		void onError(ErrorEvent errorEvent);

		void onResult(ResultDispatcher resultDispatcher);
	}
}
