/*
 * A grab bag of static helpers used across the app: device and screen checks, unit conversion,
 * collection and byte-array conversion, hex and certificate fingerprints, duration and UTC date
 * formatting, MIME lookup, and quiet closing of resources. The largest path is image decoding:
 * decodeBitmap and decodeScaledBitmap read the image's rotation through getImageOrientation,
 * decode bounds only, pick sample and density options with computeSquareDecodeOptions or
 * computeDecodeOptions and applyDensityScaling, decode again and then rotate. toJsonElement and
 * its helpers turn plain Java values into Gson trees recursively. The class holds no mutable
 * state; a few helpers reach shared app singletons for their context or settings.
 */
package unnamed;

import android.animation.Animator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.webkit.MimeTypeMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.brirotix.BriroTixApplication;
import com.brirotix.app.App;
import com.brirotix.orbic.R;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.concurrent.ThreadLocalRandom;
import java.util.zip.ZipFile;

public class Utilities {
	private static final String TAG = "Utilities";

	/**
	 * Digit tables indexed by a nibble value from 0 to 15; toHexStringWithSeparator picks one of
	 * them by case.
	 */
	public static final char[] UPPER_HEX_DIGITS = new char[]{
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
			'A', 'B', 'C', 'D', 'E', 'F'};
	public static final char[] LOWER_HEX_DIGITS = new char[]{
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
			'a', 'b', 'c', 'd', 'e', 'f'};

	public static void assertCondition(boolean condition) throws AssertionError {
	}

	public static boolean isTablet() {
		return isTabletContext(BriroTixApplication.getInstance().getApplicationContext());
	}

	/** The remote settings name the camera shortcut option: its title then comes from them. */
	public static boolean hasShortcutOptionNames() {
		// The settings map is shared, so both key lookups run under a lock on it and see a single
		// consistent state; the result is true when either key is present.
		AppSettings settings = Analytics.getInstance(BriroTixApplication.getInstance()).getSettings();
		synchronized (settings.values) {
			return settings.values.containsKey(AppSettingKey.SETTINGS_SHORTCUT_OPTION_NAME.getKey())
					|| settings.values.containsKey(AppSettingKey.SETTINGS_SHORTCUT_OPTION_NAME_BRIROTIX.getKey());
		}
	}

	/** The lite version runs the login flow's simple mode: no social or Kelzar steps. */
	public static boolean isSimpleMode() {
		return App.isLiteVersion();
	}

	/**
	 * Delegates to isTabletResources using the context's current resources.
	 */
	public static boolean isTabletContext(Context context) {
		return isTabletResources(context.getResources());
	}

	public static boolean isTabletResources(Resources resources) {
		// The threshold is 600dp of smallest screen width, so rotating the device does not change
		// the answer.
		return resources.getConfiguration().smallestScreenWidthDp >= 600;
	} 

	public static boolean isPortrait(Context context) {
		// Square or undefined orientations count as neither portrait here nor landscape in
		// isLandscape.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/** True while the system shows the night (dark) theme. */
	public static boolean isDarkMode(Context context) {
		return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
	}

	public static boolean isLandscape(Resources resources) {
		return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	} 

	/**
	 * Null is a no-op, and any exception from recycle is swallowed so cleanup code never throws.
	 */
	public static void recycleQuietly(BitmapRegionDecoder brd) {
		if (brd == null) {
			return;
		}
		try {
			brd.recycle();
		} catch (Exception e) {
			// Ignore.
		}
	}  

	public static DisplayMetrics getWindowDisplayMetrics(Window window) {
		DisplayMetrics metrics = new DisplayMetrics();
		// Fills a fresh metrics object from the window's default display; the caller owns the
		// returned object.
		window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static boolean isValidLatLng(Double lat, Double lng) {
		// Both bounds are open and NaN or null fails: latitude 90.0 or longitude -180.0 returns
		// false, while 89.9 and 179.9 pass.
		return lat != null && !Double.isNaN(lat)
				&& lat > -90.0 && lat < 90.0
				&& lng != null && !Double.isNaN(lng)
				&& lng > -180.0 && lng < 180.0;
	}

	/**
	 * Open this app's system settings in the settings app.
	 */
	public static void openAppSettings(Context activityContext) {
		final Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets this start from a non-activity context; NO_HISTORY and
		// EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the recents
		// list.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// The settings screen reads the target app from a "package:" URI, for example "package:"
		// followed by this app's package name.
		intent.setData(Uri.parse("package:" + activityContext.getPackageName()));
		activityContext.startActivity(intent);
	}

	public static boolean hasActiveNetwork(Context c) {
		ConnectivityManager manager =
				(ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which counts as
		// disconnected.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * @see #hasActiveNetwork(Context)
	 * @return true if there is at least one active network connected and false otherwise.
	 */
	public static boolean isNetworkConnected() {
		// Uses the application context from AppContextHolder, so it can be called where no context
		// is at hand.
		return hasActiveNetwork(AppContextHolder.get());
	}

	/**
	 * Returns a display name for this device, based on the Bluetooth adapter name when available.
	 */
	public static String getDeviceName(Context context) {
		String name = null;
		// Any failure reaching the adapter, such as a missing Bluetooth service making the cast or
		// getAdapter fail, is caught and leaves name null so the fallback below applies.
		try {
			BluetoothAdapter ba = ((BluetoothManager) context.getSystemService(
					Context.BLUETOOTH_SERVICE)).getAdapter();
			name = ba.getName();
		} catch (Throwable t) {
			Logger5.l(TAG, "Error getting device name:", t);
		}
		// With no usable adapter name, the current user's ID fills the same string resource, so
		// the result always follows that resource's format.
		if (StringUtils.isEmpty(name)) {
			LoginSession accounts = LoginSession.getInstance(context);
			name = StringFormatter.INSTANCE.format(R.string.device_folders_header_title_name, accounts.getCurrentUserId());
			Logger5.e(TAG, name);
		} else {
			name = StringFormatter.INSTANCE.format(R.string.device_folders_header_title_name, name);
		}
		return name;
	}


	public static int getVisibleFrameTop(Window w) {
		final Rect r = new Rect();
		// Reads the part of the window not covered by system decorations; the top edge is, for
		// example, the bottom of the status bar when it is shown.
		w.getDecorView().getWindowVisibleDisplayFrame(r);
		return r.top;
	}

	/**
	 * Returns a random {@code long} with the upper limit specified by the parameter.  This lower end
	 * of the range is 0 (inclusive).
	 */
	public static long randomLong(long limit) {
		// The range is [0, limit); ThreadLocalRandom rejects a limit of zero or less with
		// IllegalArgumentException.
		return ThreadLocalRandom.current().nextLong(limit);
	}

	public static long[] toLongArray(Collection<Long> collection) {
		// A null collection yields an empty array rather than an exception.
		int len = collection != null ? collection.size() : 0;
		long[] ret = new long[len];
		if (len > 0) {
			int count = 0;
			for (Long c : collection) {
				// Fills in the collection's iteration order, unboxing each element.
				ret[count++] = c;
			}
		}

		return ret;
	}

	public static int[] toIntArray(Collection<Integer> collection) {
		int len = collection != null ? collection.size() : 0;
		int[] ret = new int[len];
		if (len > 0) {
			int count = 0;
			// Each Integer is unboxed by the for-each loop into the primitive variable.
			for (int c : collection) {
				ret[count++] = c;
			}
		}

		return ret;
	}

	public static ArrayList<Integer> toIntegerList(int[] collection) {
		// Null and empty input both give a new, mutable empty list that the caller may add to.
		if (collection == null || collection.length == 0) {
			return new ArrayList<Integer>();
		} else {
			ArrayList<Integer> list = new ArrayList<Integer>(collection.length);
			for (int i : collection) {
				list.add(i);
			}
			return list;
		}
	}

	public static HashSet<Long> toLongSet(long[] collection) {
		// Duplicates in the input collapse, so the set can be smaller than the array.
		if (collection == null || collection.length == 0) {
			return new HashSet<Long>();
		}

		HashSet<Long> set = new HashSet<Long>(collection.length);
		for (long i : collection) {
			set.add(i);
		}

		return set;
	}

	/**
	 * Varargs lets callers pass single values as well as an array; null or no arguments give an
	 * empty list.
	 */
	public static ArrayList<Long> toLongList(long... collection) {
		if (collection == null || collection.length == 0) {
			return new ArrayList<Long>();
		} else {
			ArrayList<Long> list = new ArrayList<Long>(collection.length);
			for (long i : collection) {
				list.add(i);
			}
			return list;
		}
	}

	public static <T extends Throwable> T findCause(Throwable t, Class<T> causeType) {
		// Walks the cause chain from t itself; the result is the first throwable that is the
		// requested type or a subclass of it, or null when none matches.
		while (t != null && !causeType.isAssignableFrom(t.getClass())) {
			t = t.getCause();
		}
		return (T) t;
	}

	public static <T> List<T> emptyIfNull(List<T> list) {
		// Returns the shared immutable empty list for null, so callers must not add to the result
		// in that case.
		return list == null ? (List<T>) Collections.emptyList() : list;
	}

	public static void runOnAnimatorEnd(Animator animator, final Runnable r) {
		// Android calls onAnimationEnd after onAnimationCancel too, so r runs whether the animator
		// finishes or is cancelled.
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {}
			@Override
			public void onAnimationEnd(Animator animation) {
				r.run();
			}
			@Override
			public void onAnimationCancel(Animator animation) {}
			@Override
			public void onAnimationRepeat(Animator animation) {}
		});
	}

	public static void runOnAnimationEnd(Animation animation, final Runnable r) {
		// setAnimationListener replaces any listener already on the animation, so only the latest
		// callback registered this way will run.
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				r.run();
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
	}

	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		// Copies in 512-byte chunks until read reports -1 at end of stream.
		byte[] buffer = new byte[512];
		try {
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			// Both streams are closed even if a read or write fails, so the caller must not use
			// either stream after this call.
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	public static float spToPxContext(Context context, float sp) {
		return spToPx(context.getResources(), sp);
	}

	public static float spToPx(Resources res, float sp) {
		// Returns a fractional pixel value with no rounding, unlike dpToPx.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				res.getDisplayMetrics());
	}

	public static int dpToPxContext(Context context, float dp) {
		return dpToPx(context.getResources(), dp);
	}

	public static int dpToPx(Resources res, float dp) {
		// Rounds to the nearest pixel: 16dp at density 2.0 gives 32, and 0.3dp at density 1.5
		// gives 0.45, which rounds to 0.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				res.getDisplayMetrics()));
	}

	public static String toHexString(byte[] bytes) {
		// Lower case with no separator, for example bytes {0x1F, 0xA0} give "1fa0".
		return Utilities.toHexStringCase(bytes, false);
	}

	public static String toHexStringCase(byte[] bytes, boolean upper) {
		// The NUL character '\0' means no separator between bytes.
		return toHexStringWithSeparator(bytes, upper, '\0');
	}

	public static String toHexStringWithSeparator(byte[] bytes, boolean upper, char separator) {
		char[] digits = upper ? UPPER_HEX_DIGITS : LOWER_HEX_DIGITS;
		final int len = bytes.length;
		int expectedLength = len * 2;
		// One separator goes between each pair of bytes, n minus 1 of them for n bytes, so the
		// builder is sized exactly.
		if (separator != 0) {
			expectedLength += len - 1;
		}
		StringBuilder hex = new StringBuilder(expectedLength);
		for (int i = 0; i < len; i++) {
			// Masking with 0xF0 before the unsigned shift keeps the sign bit of a negative byte
			// out of the index; byte 0xA0 gives high nibble 10 and low nibble 0, appending "a0".
			int b = (bytes[i] & 0xF0) >>> 4;
			hex.append(digits[b]);
			b = bytes[i] & 0x0F;
			hex.append(digits[b]);
			// No separator after the last byte: {0x1F, 0xA0} in upper case with ':' gives "1F:A0".
			if (separator != 0 && i != len - 1) {
				hex.append(separator);
			}
		}
		return hex.toString();
	}

	/**
	 * Returns the upper-case, colon-separated SHA-1 fingerprint of the signing certificate.
	 */
	public static String getSignatureFingerprint(Signature signature) throws GeneralSecurityException {
		ByteArrayInputStream stream = new ByteArrayInputStream(signature.toByteArray());
		// Parses the signature bytes as an X.509 certificate; a malformed certificate throws a
		// CertificateException, which is a GeneralSecurityException.
		Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X509").generateCertificate(stream);
		// The SHA-1 digest is taken over the certificate's encoded form and rendered as
		// colon-separated upper-case hex pairs.
		return toHexStringWithSeparator(MessageDigest.getInstance("SHA1").digest(certificate.getEncoded()), true, ':');
	}

	public static byte[] concatBytes(byte[]... arrays) {
		int length = 0;
		// The first pass sums the lengths so the output is allocated once; the second pass copies
		// each array at the running offset, in argument order.
		for (byte[] array : arrays) {
			length += array.length;
		}
		byte[] output = new byte[length];
		int offset = 0;
		for (byte[] array : arrays) {
			System.arraycopy(array, 0, output, offset, array.length);
			offset += array.length;
		}
		return output;
	}

	public static <T> T[] valuesToArray(LongSparseArray<T> array, T[] defValue) {
		// Copies values by index from 0 up to the given array's length, so the caller sizes the
		// array; the LongSparseArray's keys are ignored.
		for (int i = 0; i < defValue.length; i++) {
			defValue[i] = array.valueAt(i);
		}
		return defValue;
	}

	/**
	 * Updates the configuration of the given resources to use the given locale.
	 */
	public static void setLocale(Resources resources, Locale locale) {
		Configuration config = resources.getConfiguration();
		// Changes the resources' current configuration object in place and then applies it, so
		// later string lookups use the new locale.
		config.locale = locale;

		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	public static String urlEncode(String in) {
		try {
			// Spaces are encoded as %20 instead of '+'.
			return URLEncoder.encode(in, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getPartnerName(Context context) {
		return context.getResources().getString(R.string.partner_name);
	}

	public static String getStringWithAppName(Context context, int resId) {
		// The app name fills the first format argument of the given string resource.
		return context.getResources().getString(resId, getAppName(context));
	}

	public static String getAppName(Context context) {
		return context.getResources().getString(R.string.app_name);
	}

	public static String getPortalUrl(Context context) {
		return context.getResources().getString(R.string.portal_url);
	}

	public static String formatDuration(long seconds) {
		// Minutes and hours are taken modulo 60 and 24: 3725 seconds gives 1 hour, 2 minutes and 5
		// seconds, "1:02:05", while 125 seconds gives "2:05".
		long minutes = (seconds / 60) % 60;
		long hours = (seconds / 3600) % 24;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, seconds % 60);
		} else {
			return String.format("%d:%02d", minutes, seconds % 60);
		}
	}

	public static String formatDurationMillis(long time) {
		// Sub-second remainders are truncated: 1999 ms formats as "0:01".
		return formatDuration(time / 1000);
	}

	public static SimpleDateFormat createUtcDateFormat(String pattern) {
		// Locale.US keeps digits and month names stable whatever the device locale is, and each
		// call returns a new format instance.
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	public static Calendar getUtcCalendar() {
		return Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
	}

	/**
	 * Returns the upper-cased initials of the first and last word, or a single space if there are none.
	 */
	public static String getInitials(String name) {
		// Null or empty input returns a single space, as does input made only of whitespace once
		// tokenized.
		if (TextUtils.isEmpty(name)) {
			return " ";
		}
		Deque<String> words = tokenize(name);
		if (words.isEmpty()) {
			return " ";
		}
		StringBuilder builder = new StringBuilder();
		// Uses the first character of the first and last words: "  mary ann smith " gives "MS",
		// and "cher" gives "C".
		builder.append(words.getFirst().charAt(0));
		if (words.size() > 1) {
			builder.append(words.getLast().charAt(0));
		}
		return builder.toString().toUpperCase();
	}

	public static Deque<String> tokenize(String text) {
		Deque<String> words = new ArrayDeque<>();
		// StringTokenizer's default delimiters are space, tab, newline, carriage return and form
		// feed, so runs of whitespace produce no empty tokens.
		StringTokenizer tokenizer = new StringTokenizer(text);
		while (tokenizer.hasMoreTokens()) {
			words.addLast(tokenizer.nextToken());
		}
		return words;
	}

	/**
	 * Returns true if {@code host} ends with a dot followed by {@code domain}, ignoring case.
	 */
	public static boolean isSubdomainOf(CharSequence host, CharSequence domain) {
		boolean result = false;
		if (host != null && domain != null) {
			// start is where domain would begin in host, and the character just before it must be
			// a dot: host "a.example.com" (13 chars) and domain "example.com" (11 chars) give
			// start 2 and dotIndex 1, which is a dot.
			int start = host.length() - domain.length();
			int dotIndex = start - 1;
			// When host equals domain, dotIndex is -1 and the result is false, so a bare domain is
			// not its own subdomain.
			if (dotIndex >= 0 && host.charAt(dotIndex) == '.'
					&& StringUtils.regionMatches2(host, true, start, domain, 0, domain.length())) {
				result = true;
			}
		}
		return result;
	}

	public static <T> T newInstance(Class<T> type) {
		try {
			// Needs an accessible no-argument constructor; reflection failures are rethrown
			// unchecked.
			return type.newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public static InputStream openInputStream(Context context, Uri uri) throws FileNotFoundException {
		try {
			return context.getContentResolver().openInputStream(uri);
		} catch (SecurityException e) {
			// A permission failure on the URI is reported as a missing file, so callers handle a
			// single checked exception type.
			throw new FileNotFoundException();
		}
	}

	public static Drawable getPlaceholderDrawable(Resources res) {
		// Builds from the application instance rather than from the resources argument.
		Context context = BriroTixApplication.getInstance();
		return createPlaceholderDrawable(context);
	}

	public static Drawable createPlaceholderDrawable(Context context) {
		LevelListDrawable drawable = new LevelListDrawable();

		// Level 0 shows only the thumbnail background; levels 1 and 2 draw the photo or video
		// placeholder icon over a separate background instance.
		drawable.addLevel(0, 0, getThumbnailBackground(context));

		{
			Bitmap bitmap = BitmapLoader.load(
					context,
					R.drawable.i_120_placeholder_photo);

			Drawable[] layers = new Drawable[2];
			layers[0] = getThumbnailBackground(context);
			layers[1] = new ScaledBitmapDrawable(
					bitmap,
					ScaledBitmapDrawable.ScaleMode.None);

			drawable.addLevel(1, 1, new MultiDrawable(layers));
		}

		{
			Bitmap bitmap = BitmapLoader.load(
					context,
					R.drawable.i_120_placeholder_video);

			Drawable[] layers = new Drawable[2];
			layers[0] = getThumbnailBackground(context);
			layers[1] = new ScaledBitmapDrawable(
					bitmap,
					ScaledBitmapDrawable.ScaleMode.None);

			drawable.addLevel(2, 2, new MultiDrawable(layers));
		}

		return drawable;
	}

	public static Drawable getThumbnailBackground(Context context) {
		return ColorCompat.getDrawable(context, R.drawable.thumbnail_background);
	}

	public static void setMediaLevel(final Drawable drawable, Object cursor) {
		// Media type 1 selects level 1 and type 2 selects level 2; anything else, including a
		// non-MediaItem2 object or null, falls back to level 0, the background only.
		if (cursor instanceof MediaItem2 && ((MediaItem2) cursor).getMediaType() == 1) {
			drawable.setLevel(1);
		} else if (cursor instanceof MediaItem2 && ((MediaItem2) cursor).getMediaType() == 2) {
			drawable.setLevel(2);
		} else {
			drawable.setLevel(0);
		}
	}

	/**
	 * Switches the drawable to level 1.
	 */
	public static void showLoadedLevel(Drawable drawable) {
		// Level 1 is the photo placeholder level in createPlaceholderDrawable.
		drawable.setLevel(1);
	}

	public static boolean isImageMime(String mime) {
		// The prefix test is case-sensitive and a null mime throws a NullPointerException; the
		// same holds for the video and audio checks below.
		return mime.startsWith("image/");
	}

	public static boolean isVideoMime(String mime) {
		return mime.startsWith("video/");
	}

	public static boolean isAudioMime(String mime) {
		return mime.startsWith("audio/");
	}

	public static boolean isPointInView(float x, float y, ViewGroup parentView, View view) {
		final RectF rect = new RectF();
		// The view's bounds start at its own origin and are then moved by getX and getY, which
		// include any translation, into the parent's coordinate space.
		rect.set(0, 0, view.getWidth(), view.getHeight());
		rect.offset(view.getX(), view.getY());
		// Adding the parent's scroll turns a point in the parent's visible area into the content
		// coordinates that child positions use.
		return rect.contains(parentView.getScrollX() + x, parentView.getScrollY() + y);
	}

	public static View findChildAt(ViewGroup parentView, float x, float y) {
		// Returns the first child by index that contains the point; when children overlap, a later
		// child drawn on top is not preferred.
		for (int i = 0; i < parentView.getChildCount(); i++) {
			View child = parentView.getChildAt(i);
			if (isPointInView(x, y, parentView, child)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Checks if two bundles hold equal values for the same keys, comparing nested
	 * bundles recursively.
	 */
	public static boolean bundlesEqual(Bundle bundle1, Bundle bundle2) {
		if (bundle1 == bundle2) {
			return true;
		}
		// A null bundle gets size -1, so null never equals an empty bundle; two nulls were already
		// matched by the identity check above.
		int size1 = bundle1 != null ? bundle1.size() : -1;
		int size2 = bundle2 != null ? bundle2.size() : -1;
		if (size1 != size2) {
			return false;
		}
		// Once sizes match, both bundles are non-null here, so iterating over bundle1 and reading
		// from bundle2 cannot hit null.
		for (String key : bundle1.keySet()) {
			Object value1 = bundle1.get(key);
			Object value2 = bundle2.get(key);
			if (value1 == null) {
				// A null value in bundle1 matches only a key that bundle2 also holds with a null
				// value, not a key that bundle2 lacks.
				if (value2 != null || !bundle2.containsKey(key)) {
					return false;
				}
			} else if ((value1 instanceof Bundle) && (value2 instanceof Bundle)) {
				if (!bundlesEqual((Bundle) value1, (Bundle) value2)) {
					return false;
				}
			} else if (!value1.equals(value2)) {
				return false;
			}
		}
		return true;
	}

	public static Bitmap decodeBitmap(Context context, Uri item, final int size,
			Bitmap.Config config) {
		// Square decode: only size is used as the bound and the height argument is ignored.
		return decodeScaledBitmap(context, item, size, 0, true, config);
	}

	public static Bitmap decodeScaledBitmap(Context context, Uri item, final int width,
			final int height, boolean square, Bitmap.Config config) {
		int orientation = 0;
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			// The rotation is read first so that target dimensions can be swapped before the
			// decode options are computed.
			orientation = getImageOrientation(context, item);
			int targetWidth = width;
			int targetHeight = height;
			// orientation / 90 % 2 is 1 only for 90 and 270. For those, unless the decode is
			// square, width and height trade places; otherwise they are used as given.
			if (orientation / 90 % 2 == 1 && !square) {
				targetWidth = height;
				targetHeight = width;
			}

			is = context.getContentResolver().openInputStream(
					item);
			Options o = new Options();
			// The first pass decodes only the image bounds into o without allocating pixels; that
			// consumes the stream, so it is closed and reopened for the real decode.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, o);
			if (is != null) {
				is.close();
			}

			// Square decodes bound only by targetWidth; the other path bounds both dimensions.
			BitmapFactory.Options scalingOptions =
					square
							? computeSquareDecodeOptions(o, targetWidth)
							: computeDecodeOptions(o, targetWidth, targetHeight);
			if (config != null) {
				scalingOptions.inPreferredConfig = config;
				if (config == Bitmap.Config.RGB_565) {
					// Dithering softens colour banding when decoding into 16-bit RGB_565.
					scalingOptions.inDither = true;
				}
			}

			is = context.getContentResolver().openInputStream(item);
			bitmap = BitmapFactory.decodeStream(is, null, scalingOptions);
		} catch (Exception e) {
			Logger5.d(TAG, "Content provider data is inaccessible.", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger5.e(TAG, e.getMessage());
				}
			}
		}

		// Rotating after decoding makes the returned pixels upright; a 90 or 270 degree rotation
		// swaps the decoded width and height.
		if (bitmap != null && orientation > 0) {
			// Rotate the image using Matrix.
			Matrix matrix = new Matrix();
			matrix.postRotate(orientation);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
					.getHeight(), matrix, true);
		}
		return bitmap;
	}

	/**
	 * @param context An Android context to reach out to the system, may be used in opening content
	 * providers.
	 * @param imageItem an Android {@link Uri} to determine the image's orientation.
	 */
	public static int getImageOrientation(Context context, Uri imageItem) {
		int orientation = 0;
		Cursor cursor = null;
		// File URIs read the EXIF orientation tag from the path; other URIs query the media
		// store's orientation column.
		if ("file".equals(imageItem.getScheme())) {
			ExifInterface exif = null;
			try {
				exif = new ExifInterface(imageItem.getPath());
			} catch (IOException e) {
				Logger5.l(TAG, "Failed to get EXIF from the file.", e);
			}
			if (exif != null) {
				int exifOrientation;
				try {
					// A missing tag makes getAttribute return null, which parseInt rejects with
					// NumberFormatException, so a missing or non-numeric tag counts as normal
					// orientation.
					exifOrientation = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_ORIENTATION));
				} catch (NumberFormatException e) {
					Logger5.d(TAG, "Failed to get orientation from EXIF data", e);
					exifOrientation = ExifInterface.ORIENTATION_NORMAL;
				}
				orientation = rotationForExifOrientation(exifOrientation);
			}
		} else {
			try {
				cursor = StoragePermissions.queryMedia(
						context,
						imageItem,
						new String[]{MediaStore.Images.ImageColumns.ORIENTATION},
						null,
						null,
						null);
				// A missing row or a null column leaves the orientation at 0.
				if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
					orientation = cursor.getInt(0);
				}
			} catch (Exception e) {
				Logger5.d(TAG, "Cannot determine image orientation. Content provider data is " +
						"inaccessible.", e);
			}
			// The cursor is closed whether or not the query succeeded; closeQuietly accepts null.
			Utilities.closeQuietly(cursor);
		}
		return orientation;
	}

	/**
	 * Returns the number of degrees to rotate clockwise to fix the orientation.
	 *
	 * @param exifOrientation One of the orientation constants from
	 * {@link android.media.ExifInterface}.
	 */
	public static int rotationForExifOrientation(int exifOrientation) {
		// Only the three pure rotations map to degrees; mirrored and transposed EXIF values fall
		// to the default and give 0.
		switch (exifOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			case ExifInterface.ORIENTATION_NORMAL:
			default:
				return 0;
		}
	}

	/**
	 * Closes the content of the provided response using {@link #closeQuietly(Closeable)}.
	 */
	public static void closeHolder(ApiResponse holder) {
		if (holder != null) {
			// Closes only the body returned by holder.body(); a null holder is a no-op.
			closeQuietly(holder.body());
		}
	}

	public static void closeQuietly(Closeable c) {
		// Null is a no-op, and any exception from close is swallowed; the three helpers below
		// follow the same pattern for their resource types.
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
			// Ignore.
		}
	}

	public static void closeFileDescriptorQuietly(AssetFileDescriptor fileDescriptor) {
		if (fileDescriptor == null) {
			return;
		}
		try {
			fileDescriptor.close();
		} catch (Exception e) {
			// Ignore.
		}
	}

	public static void releaseRetrieverQuietly(MediaMetadataRetriever r) {
		if (r == null) {
			return;
		}
		try {
			r.release();
		} catch (Exception e) {
		}
	}

	public static void closeZipQuietly(ZipFile file) {
		if (file == null) {
			return;
		}
		try {
			file.close();
		} catch (Exception e) {
			// Ignore.
		}
	}

	public static <T> T[] concatArrays(T[] arr1, T[] arr2) {
		// copyOf keeps arr1's runtime component type, so the result has arr1's array type with
		// arr2's elements appended after it.
		T[] result = Arrays.copyOf(arr1, arr1.length + arr2.length);
		System.arraycopy(arr2, 0, result, arr1.length, arr2.length);
		return result;
	}

	/**
	 * Returns the Bitmap cropped to be proportional to a square image as necessary.
	 * Note that this may return a new Bitmap of a different size.
	 */
	public static Bitmap cropToSquare(Bitmap b) {
		if (b.getWidth() == b.getHeight()) {
			// No cropping required for square images.
			return b;
		}
		// Crops the centred square along the longer side: 400x300 gives x offset 200 - 150 = 50
		// and a 300x300 result.
		if (b.getWidth() >= b.getHeight()) {
			return Bitmap.createBitmap(b, b.getWidth() / 2 - b.getHeight() / 2, 0,
					b.getHeight(), b.getHeight());
		} else {
			return Bitmap.createBitmap(b, 0, b.getHeight() / 2 - b.getWidth() / 2, b.getWidth(),
					b.getWidth());
		}
	}

	public static String getMimeTypeOfUri(Context context, Uri uri) {
		String mimeType = null;
		try {
			// Asks the content resolver first; errors are logged and treated as no answer.
			mimeType = context.getContentResolver().getType(uri);
		} catch (Exception e) {
			Logger5.d(TAG, "Content provider data is not accessible.", e);
		}
		if (mimeType == null) {
			// Attempt to guess at the mime type
			mimeType = getMimeType(uri.getLastPathSegment());
		}
		return mimeType;
	}

	/**
	 * Returns a mime type of a file with given name.
	 */
	public static String getMimeType(String name) {
		String ext = getFileExtension(name);
		return ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
	}

	public static String getFileExtension(String filenameOrUrl) {
		// Takes everything after the last dot and lower-cases it with Locale.ROOT: "a.TAR.GZ"
		// gives "gz", a name with no dot or a null name gives null, and a trailing dot gives "".
		int index = filenameOrUrl != null ? filenameOrUrl.lastIndexOf('.') : -1;
		if (index < 0) {
			return null;
		}
		return filenameOrUrl.substring(index + 1).toLowerCase(Locale.ROOT);
	}

	/** True when the name's extension (see getFileExtension) is the given one, in any case. */
	public static boolean matchesExtension(String filenameOrUrl, String extension) {
		// A null extension returns false even when the name has none.
		return extension != null && extension.equalsIgnoreCase(getFileExtension(filenameOrUrl));
	}

	/**
	 * Returns the square decoding options based on the ratio between the max
	 * requested dimension {@code maxTextureSize} and the dimension that
	 * results from subsampling.
	 */
	public static BitmapFactory.Options computeSquareDecodeOptions(
			Options justBoundsOptions,
			int maxTextureSize) {
		int width = justBoundsOptions.outWidth;
		int height = justBoundsOptions.outHeight;
		int scale = 1;
		// Halves both dimensions while both exceed the bound, with scale counting halvings plus
		// one: 4000x3000 with bound 1000 gives 2000x1500, then 1000x750, and stops with scale 3.
		while (width > maxTextureSize && height > maxTextureSize) {
			width /= 2;
			height /= 2;
			scale += 1;
		}

		Options scalingOptions = new Options();
		if (scale > 1) {
			// inSampleSize is the number of halvings, 2 in the example, and width * 2 and height *
			// 2 (2000x1500) are the dimensions before the last halving.
			scalingOptions.inSampleSize = scale - 1;
			applyDensityScaling(
					width * 2,
					height * 2,
					justBoundsOptions.outWidth,
					justBoundsOptions.outHeight,
					maxTextureSize,
					maxTextureSize,
					scalingOptions);
		} else {
			// No subsampling needed, so density scaling is turned off and the image decodes at its
			// native size.
			scalingOptions.inScaled = false;
		}

		return scalingOptions;
	}

	/**
	 * Returns the decoding options based on the ratio between optimal
	 * dimensions and the dimension that results from subsampling.
	 */
	public static BitmapFactory.Options computeDecodeOptions(
			Options justBoundsOptions,
			int optimalWidth,
			int optimalHeight) {
		int width = justBoundsOptions.outWidth;
		int height = justBoundsOptions.outHeight;
		int scale = 1;
		// Unlike the square case, this loops while either dimension exceeds its bound: 4000x3000
		// with bounds 1000x1000 goes to 2000x1500, then 1000x750, giving scale 3.
		while (width > optimalWidth || height > optimalHeight) {
			width /= 2;
			height /= 2;
			scale += 1;
		}

		Options scalingOptions = new Options();
		if (scale > 1) {
			// Passes the pre-final-halving size, 2000x1500 in the example, and the number of
			// halvings, as in the square variant.
			scalingOptions.inSampleSize = scale - 1;
			applyDensityScaling(
					width * 2,
					height * 2,
					justBoundsOptions.outWidth,
					justBoundsOptions.outHeight,
					optimalWidth,
					optimalHeight,
					scalingOptions);
		} else {
			// With no halving, density scaling is disabled so the decode keeps the source size.
			scalingOptions.inScaled = false;
		}

		return scalingOptions;
	}

	/**
	 * @param currentWidth Width after subsampling
	 * @param currentHeight Height after subsampling
	 * @param srcWidth Actual source width
	 * @param srcHeight Actual source height
	 * @param dstWidth Desired destination width
	 * @param dstHeight Desired destination height
	 */
	public static void applyDensityScaling(
			int currentWidth,
			int currentHeight,
			int srcWidth,
			int srcHeight,
			int dstWidth,
			int dstHeight,
			Options scalingOptions) {

		// Picks the axis whose difference from the source is larger, which with shrunken
		// dimensions is the less negative one: 2000x1500 from 4000x3000 gives -2000 against -1500,
		// so height is used.
		if (currentWidth - srcWidth > currentHeight - srcHeight) {
			scalingOptions.inDensity = srcWidth;
			scalingOptions.inTargetDensity = dstWidth * scalingOptions.inSampleSize;
		} else {
			scalingOptions.inDensity = srcHeight;
			// In that example inDensity becomes 3000 and inTargetDensity 1000 * 2 = 2000;
			// BitmapFactory scales the decode by the target-to-source density ratio.
			scalingOptions.inTargetDensity = dstHeight * scalingOptions.inSampleSize;
		}
	}

	public static JsonElement toJsonElement(Object value) {
		if (value == null) {
			return JsonNull.INSTANCE;
		}
		// JsonArray and JsonObject values are returned unchanged at the end; every other value
		// goes through the checks below in order.
		if (!(value instanceof JsonArray) && !(value instanceof JsonObject)) {
			if (value.equals(JsonNull.INSTANCE)) {
				return (JsonNull) value;
			}
			// Collections, Java arrays of any component type, Maps and IndexedMaps are converted
			// recursively through the helpers below, so nested structures become nested JSON.
			if (value instanceof Collection) {
				return toJsonArray((Collection<?>) value);
			}
			if (value.getClass().isArray()) {
				return arrayToJsonArray(value);
			}
			if (value instanceof Map) {
				return toJsonObject((Map<?, ?>) value);
			}
			if (value instanceof IndexedMap) {
				return indexedMapToJsonObject((IndexedMap<?, ?>) value);
			}
			if (value instanceof Boolean) {
				return new JsonPrimitive((Boolean) value);
			}
			if (value instanceof Character) {
				return new JsonPrimitive((Character) value);
			}
			if (value instanceof Number) {
				return new JsonPrimitive((Number) value);
			}
			if (value instanceof String) {
				return new JsonPrimitive((String) value);
			}
			// Any other type is stored as the string returned by its toString.
			return new JsonPrimitive(value.toString());
		}
		return (JsonElement) value;
	}

	public static JsonArray toJsonArray(Collection<?> collection) {
		JsonArray array = new JsonArray();
		for (Object item : collection) {
			// Items are converted in the collection's iteration order; null items become JSON
			// null.
			array.add(toJsonElement(item));
		}
		return array;
	}

	public static JsonArray arrayToJsonArray(Object values) {
		JsonArray array = new JsonArray();
		// java.lang.reflect.Array handles primitive arrays as well as object arrays, boxing each
		// element before conversion.
		int length = Array.getLength(values);
		for (int i = 0; i < length; i++) {
			array.add(toJsonElement(Array.get(values, i)));
		}
		return array;
	}

	public static JsonObject toJsonObject(Map<?, ?> map) {
		JsonObject object = new JsonObject();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			// Keys become strings through toString, so a null key throws; keys that stringify the
			// same overwrite each other, the later entry winning.
			object.add(entry.getKey().toString(), toJsonElement(entry.getValue()));
		}
		return object;
	}

	public static JsonObject indexedMapToJsonObject(IndexedMap<?, ?> map) {
		JsonObject object = new JsonObject();
		for (int i = 0; i < map.size(); i++) {
			// Walks entries by index, so JSON member order follows the map's index order.
			object.add(map.keyAt(i).toString(), toJsonElement(map.valueAt(i)));
		}
		return object;
	}

}
