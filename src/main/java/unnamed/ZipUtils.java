package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

public final class ZipUtils {

	private static final int BUFFER_SIZE = 16 * 1024;

	private static final int CENTRAL_DIRECTORY_SIGNATURE = 0x06054b50;

	public static class CentralDirectory {
		public long offset;

		public long size;
	}

	public static long computeCrc(RandomAccessFile raf, CentralDirectory centralDirectory) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		CRC32 crc = new CRC32();
		long remaining = centralDirectory.size;

		// Position file cursor on start of central directory
		raf.seek(centralDirectory.offset);

		// Initialize buffer
		int bytesToRead = (int) Math.min(BUFFER_SIZE, remaining);
		int bytesRead = raf.read(buffer, 0, bytesToRead);

		while (bytesRead != -1) {
			// Update CRC
			crc.update(buffer, 0, bytesRead);

			// Update remaining
			remaining -= bytesRead;

			// We have found checksum if there is no remaining data
			if (remaining == 0) {
				break;
			}

			// Fill buffer
			bytesToRead = (int) Math.min(BUFFER_SIZE, remaining);
			bytesRead = raf.read(buffer, 0, bytesToRead);
		}

		return crc.getValue();
	}

	/**
	 * Find end of central directory record and get central directory record offset and size
	 *
	 * @param raf Random access file
	 * @return Central directory record
	 * @throws IOException if the file cannot be read
	 * @throws ZipException if the file is too short or has no end of central directory record
	 */
	public static CentralDirectory findEndOfCentralDirectory(RandomAccessFile raf)
			throws IOException, ZipException {
		// We start by assuming there is no zip file comment
		long pos = raf.length() - 22L;
		if (pos < 0) {
			throw new ZipException("File too short to be a zip file: " + raf.length());
		}

		// Specification says that maximum length of zip comment is 65535 bytes
		// So we must try to find central directory signature in the last 65535 + 22 bytes.
		long minPos = raf.length() - 65535L - 22L;
		if (minPos < 0L) {
			minPos = 0L;
		}

		// Zip stores the signature little-endian, readInt reads big-endian
		int endOfCdr = Integer.reverseBytes(CENTRAL_DIRECTORY_SIGNATURE);
		do {
			raf.seek(pos);
			if (raf.readInt() == endOfCdr) {
				// Skip number of this disk
				raf.skipBytes(2);

				// Skip number of the disk with the start of the central directory
				raf.skipBytes(2);

				// Skip the total number of entries in the central directory on this disk
				raf.skipBytes(2);

				// Skip the total number of entries in the central directory
				raf.skipBytes(2);

				// Read central directory record
				CentralDirectory centralDirectory = new CentralDirectory();
				centralDirectory.size = 0xFFFFFFFFL & Integer.reverseBytes(raf.readInt());
				centralDirectory.offset = 0xFFFFFFFFL & Integer.reverseBytes(raf.readInt());
				return centralDirectory;
			}

			pos--; // Go backwards in file
		} while (pos >= minPos);

		throw new ZipException("End Of Central Directory signature not found");
	}

	public static long computeFileCrc(File file) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try {
			CentralDirectory centralDirectory = ZipUtils.findEndOfCentralDirectory(raf);
			return computeCrc(raf, centralDirectory);
		} finally {
			raf.close();
		}
	}
}
