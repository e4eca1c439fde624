/*
 * Receives log events as an observer, formats each one into a single timestamped line and appends
 * it to a compressed, encrypted file named "log" in logDir. The writer opens lazily on the first
 * write. Opening rotates older files to "log.0", "log.1" and so on, then writes an RSA-wrapped
 * random AES key ahead of the deflated ciphertext. Each write schedules at most one pending flush
 * 100 ms later. flush closes the writer once the file passes 2 MiB, so the next write rotates and
 * starts a fresh file. write2 and flush synchronize on the instance and share the writer field.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class FileLogTarget implements Observer<LogEvent> {
	/**
	 * Matches the current "log" file, the rotated "log.N" files and any other name that starts
	 * with "log".
	 */
	public static final FilenameFilter LOG_FILE_FILTER = (parent, filename) -> filename.startsWith("log");

	public final File logDir;
	/**
	 * True while a timer flush is pending, so a burst of events shares one flush.
	 */
	public final AtomicBoolean flushScheduled = new AtomicBoolean();

	/**
	 * Null until the first write, and null again after a failed flush or a size-triggered close;
	 * getWriter then reopens it.
	 */
	public Writer writer;

	public FileLogTarget(File dir) {
		logDir = dir;
	}

	public final synchronized void write2(String str) throws IOException, GeneralSecurityException {
		getWriter().write(str);
	}

	public final void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			// ignore
		}
	}

	@Override
	public void onSubscribe(Disposable handle) {
		// do nothing
	}

	public EventStream<File> getLogFiles() {
		// Flushes first so that buffered lines reach the current file before it is listed.
		flush();

		final File[] logFiles = logDir.listFiles(LOG_FILE_FILTER);
		if (logFiles != null) {
			return EventStream.fromArray(logFiles);

		} else {
			return EventStream.empty();
		}
	}

	public synchronized void flush() {
		if (writer != null) {
			try {
				writer.flush();
			} catch (IOException e) {
				// A writer that fails to flush is dropped, so the next write opens a new file
				// through rotate.
				closeQuietly(writer);
				writer = null;
			}
		}

		// Size is checked after the flush so the compressed bytes written so far are counted;
		// 2097152 bytes is 2 MiB.
		if (writer != null && isCurrentFileTooLarge()) {
			closeQuietly(writer);
			writer = null;
		}
	}

	public static void deleteFile(File file) throws IOException {
		// Passes when the file was deleted or never existed; only a file that still exists
		// afterwards raises.
		if (!file.delete() && file.exists()) {
			throw new IOException("unable to delete file: " + file.getAbsolutePath());
		}
	}

	public static void renameFile(File from, File to) throws IOException {
		if (!from.renameTo(to)) {
			throw new IOException("unable to rename from=" + from.getAbsolutePath() + " to=" + to.getAbsolutePath());
		}
	}

	public static String levelToChar(int level) {
		switch (level) {
			case Log.ERROR:
				return "E";
			case Log.WARN:
				return "W";
			case Log.INFO:
				return "I";
			case Log.DEBUG:
				return "D";
			case Log.VERBOSE:
				return "V";
			default:
				return "N";
		}
	}

	public final File getCurrentLogFile() {
		return new File(logDir, "log");
	}

	public final Writer getWriter() throws IOException, GeneralSecurityException {
		if (writer == null) {
			writer = openWriter();
		}
		return writer;
	}

	public final File getRotatedLogFile(int i) {
		return new File(logDir, "log." + i);
	}

	public final boolean isCurrentFileTooLarge() {
		return getCurrentLogFile().length() > 2097152L;
	}

	public static void ensureDirectory(File dir) throws IOException {
		// mkdirs returns false for a directory that already exists, so the isDirectory check keeps
		// that case from failing.
		if (!dir.mkdirs() && !dir.isDirectory()) {
			throw new IOException("unable to mkdirs: " + dir.getAbsolutePath());
		}
	}

	public static String formatMessage(LogEvent logEvent) {
		final Object[] args = logEvent.getArgs();

		String msg = logEvent.getMessage();
		// Formatting runs only when arguments are given, so a message with a literal percent sign
		// and no arguments is kept as is; a format mismatch also keeps the raw message.
		if (args != null && args.length != 0) {
			try {
				msg = String.format(Locale.US, logEvent.getMessage(), logEvent.getArgs());
			} catch (IllegalFormatException e) {
				// do nothing
			}
		}

		if (logEvent.getThrowable() != null) {
			msg += "\n" + Log.getStackTraceString(logEvent.getThrowable());
		}
		return msg;
	}

	public static String formatTimestamp(LogEvent logEvent) {
		final DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		// The zone is forced to UTC so that the literal 'Z' suffix matches the printed time
		// whatever the device zone is.
		fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
		return fmt.format(new Date(logEvent.getTimestamp()));
	}

	@Override
	public void onNext(LogEvent logEvent) {
		try {
			// %2s pads the level letter to width 2, so a warning prints as " W"; every line ends
			// with CRLF.
			final String msg = String.format(Locale.ROOT, "%s %2s/%s: %s\r\n", formatTimestamp(logEvent),
					levelToChar(logEvent.getLevel()), logEvent.getTag(), formatMessage(logEvent));

			write2(msg);
			scheduleFlush();
		} catch (IOException | GeneralSecurityException e) {
			logError("unable to append message", e);
		}
	}

	@Override
	public void onError(Throwable e) {
		// do nothing
	}

	@Override
	public void onComplete() {
		// do nothing
	}

	public final void logError(String msg, Throwable e) {
		Log.e("FileLogTarget", msg, e);
	}

	public final Writer openWriter() throws IOException, GeneralSecurityException {
		boolean close = true;
		// rotate deletes the old "log" or moves it aside, then returns its path, so the new stream
		// always starts an empty file.
		final File logFile = rotate();
		ensureDirectory(logFile.getParentFile());
		OutputStream out = new BufferedOutputStream(new FileOutputStream(logFile));
		try {
			// random AES key and IV, stored RSA-encrypted at the start of the file
			final byte[] keyData = new byte[32];
			// Bytes 0–15 of these 32 become the AES key and bytes 16–31 the IV.
			new SecureRandom().nextBytes(keyData);
			
			final Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.ENCRYPT_MODE, parsePublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCLCsS3JDnWs70p5Eb74squKjtt+kiDdz1La2HR1haHMQpbH77vt72Gb0oFPx5TSlxxZEX74ffwd1okLe5WZlo6CpMBzBgXfE4T/sSKEkK2UBAJ9ztaw5ubL1fODlRAbK4AOGKSI5X/gZ26Y+CVsEAfuinDq0U98ROYCBbnfyDUhwIDAQAB"));
			
			// The RSA-encrypted key block is written unencrypted at the start of the file. A
			// reader holding the private key must decrypt this block first to recover the key and
			// IV.
			out.write(rsa.doFinal(keyData));
			
			final Cipher aes = Cipher.getInstance("AES/CFB8/NoPadding");
			aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyData, 0, 16, "AES"), new IvParameterSpec(keyData, 16, 16));
			// Writes pass through the layers in this order: UTF-8 encoding, deflate, AES-CFB8
			// encryption, buffering, then the file.
			out = new CipherOutputStream(out, aes);

			// With syncFlush set to true, flush() pushes out all compressed data so far, so
			// flushed lines reach the file and count toward the size check.
			out = new DeflaterOutputStream(out, true);
			// Cleared only after every layer is built; any exception before this point closes the
			// file stream in finally.
			close = false;
		} finally {
			if (close) {
				closeQuietly(out);
			}
		}
		return new OutputStreamWriter(out, StandardCharsets.UTF_8);
	}

	public static PublicKey parsePublicKey(String publicKey) throws GeneralSecurityException {
		// Decodes the base64 text into X.509 SubjectPublicKeyInfo bytes for the RSA KeyFactory.
		final byte[] encodedPublicKey = Base64.decode(publicKey.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
		
		final X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(encodedPublicKey);
		final KeyFactory factory = KeyFactory.getInstance("RSA");
		return factory.generatePublic(publicKeySpec);
	}

	public final File rotate() throws IOException {
		final File active = getCurrentLogFile();
		long totalSize = active.length();
		// A current file of 128 bytes or less counts as empty and is deleted instead of being kept
		// as a rotated file.
		if (totalSize <= 128L) {
			deleteFile(active);
			return active;
		}

		final String[] files = logDir.list();
		// The number of entries in logDir bounds the rotated indexes checked; ints[i] receives the
		// new index for log.i, with 0 meaning deleted.
		final int[] ints = new int[files != null ? files.length : 0];

		int next = 1;
		for (int i = 0; i < ints.length; i++) {
			final File log = getRotatedLogFile(i);
			final long logSize = log.length();
			// Files are kept in index order until the running total passes 2 MiB; small files and
			// any past the limit are deleted. Example: with a 500 KiB current file, a 1 MiB log.0
			// and a 3 MiB log.1, log.0 gets 1 (total 1.5 MiB), log.1 gets 2 (total 4.5 MiB), and
			// log.2 is deleted.
			if (logSize > 128L && totalSize <= 2097152L) {
				totalSize += logSize;
				ints[i] = next++;

			} else {
				deleteFile(log);
			}
		}

		// Runs from the highest index down, so a file moving up to log.(i+1) never lands on a kept
		// file that hasn't moved yet; a file whose index is unchanged is skipped.
		for (int i = ints.length - 1; i >= 0; i--) {
			final int n = ints[i];
			if (n != 0 && n != i) {
				renameFile(getRotatedLogFile(i), getRotatedLogFile(n));
			}
		}

		// After the older files shift, the current file becomes log.0, which frees "log" for the
		// new writer.
		renameFile(active, getRotatedLogFile(0));
		return active;
	}

	public final void onFlushed(Long dummy) throws Exception {
		// Cleared before the flush so that an event arriving during the flush can schedule the
		// next one.
		flushScheduled.set(false);
		flush();
	}

	public final void scheduleFlush() {
		// Only the caller that flips the flag from false to true starts a timer.
		if (flushScheduled.compareAndSet(false, true)) {
			EventStream.timer(100L, TimeUnit.MILLISECONDS).subscribe(this::onFlushed);
		}
	}
}
