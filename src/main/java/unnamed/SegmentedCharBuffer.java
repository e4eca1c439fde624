/*
 * Accumulates text in one of three forms: a shared slice of a caller's array (segmentStart >= 0),
 * an owned buffer plus earlier buffers archived as it filled, or a cached String or char[] result.
 * Writers either append arrays or fetch the buffer with getCurrentSegment, fill it, and report the
 * length with setCurrentLength or finishString. Readers pick whichever form is live and cache what
 * they build, and every reset or append clears that cache. Buffers come from the optional
 * BufferRecycler and go back to it in releaseBuffers.
 */
package unnamed;

import com.fasterxml.jackson.core.util.BufferRecycler;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

final public class SegmentedCharBuffer {

	public final static char[] NO_CHARS = new char[0];

	public final BufferRecycler pool;

	/**
	 * archivedLength sums the arrays' full lengths, and readers copy each archived array whole.
	 */
	public ArrayList<char[]> archivedSegments;
	public boolean archived;

	public int archivedLength;

	public char[] buffer;

	public char[] segment;
	/**
	 * A fresh instance has segmentStart 0, not -1, so its first append or getCurrentSegment goes
	 * through unshare, which allocates the buffer.
	 */
	public int segmentStart;
	public int segmentLength;
	public int bufferPos;

	public String resultString;
	public char[] resultChars;

	public SegmentedCharBuffer(BufferRecycler pool) {
		this.pool = pool;
	}

	/**
	 * Example with a 1000-char buffer holding 900: appending 300 fills the last 100 and archives
	 * the full buffer (archivedLength 1000). It then gets a 1500-char buffer and copies the other
	 * 200 there, leaving bufferPos 200 and size 1200.
	 */
	public void append(char[] chars, int start, int len) {
		// A shared slice is first copied into an owned buffer with room for len more.
		if (this.segmentStart >= 0)  {
			this.unshare(len);
		}
		this.resultString = null;
		this.resultChars = null;

		char[] curr = this.buffer;
		int currLen = curr.length;

		int rem = currLen - this.bufferPos;

		if (rem >= len) {
			System.arraycopy(chars, start, curr, this.bufferPos, len);
			this.bufferPos += len;
			return;
		}
		if (rem > 0) {
			System.arraycopy(chars, start, curr, this.bufferPos, rem);
			start += rem;
			len -= rem;
		}
		do {
			this.archiveBuffer(len);
			int linesPerBlock = Math.min(this.buffer.length, len);
			System.arraycopy(chars, start, this.buffer, 0, linesPerBlock);
			this.bufferPos += linesPerBlock;
			start += linesPerBlock;
			len -= linesPerBlock;
		} while (len > 0);
	}

	/**
	 * Without a pool a new array of at least 1000 chars is made; with one, slot 2 of the recycler
	 * is used, the same slot releaseBuffers returns it to.
	 */
	public final char[] acquireBuffer(int minSize) {
		return (this.pool == null) ? new char[Math.max(minSize, 1000)] : this.pool.allocCharBuffer(2, minSize);
	}

	public final char[] createBuffer(int minSize) {
		return new char[minSize];
	}

	public final void clearArchive() {
		this.archived = false;
		this.archivedSegments.clear();
		this.archivedLength = 0;
		this.bufferPos = 0;
	}

	public char[] getChars() {
		char[] chars = this.resultChars;
		if (chars == null) {
			this.resultChars = chars = this.buildCharArray();
		}
		return chars;
	}

	/**
	 * Parses straight from whichever storage holds the text, avoiding a copy, and joins the
	 * buffers only when archived data exists.
	 */
	public BigDecimal toBigDecimal() throws NumberFormatException {
		if (this.resultChars != null) {
			return DecimalParsing.parseBigDecimal(this.resultChars);
		}
		if (this.segmentStart >= 0 && this.segment != null) {
			return DecimalParsing.parseBigDecimalRange(this.segment, this.segmentStart, this.segmentLength);
		}
		if (this.archivedLength == 0 && this.buffer != null) {
			return DecimalParsing.parseBigDecimalRange(this.buffer, 0, this.bufferPos);
		}

		return DecimalParsing.parseBigDecimal(this.getChars());
	}

	public double toDouble() throws NumberFormatException {
		return DecimalParsing.parseDoubleSafe(this.contentsAsString());
	}

	/**
	 * Building the result joins every archived buffer in full, then the used part of the current
	 * buffer.
	 */
	public String contentsAsString() {
		String resultString = this.resultString;
		if (resultString == null) {
			if (this.resultChars != null) {
				this.resultString = resultString = new String(this.resultChars);
			} else {
				if (this.segmentStart >= 0) {
					if (this.segmentLength < 1) {
						return (this.resultString = "");
					}
					this.resultString = resultString = new String(this.segment, this.segmentStart, this.segmentLength);
				} else {
					int len = this.archivedLength;
					int nrOfBufs = this.bufferPos;
					if (len == 0) {
						this.resultString = resultString = (nrOfBufs == 0) ? "" : new String(this.buffer, 0, nrOfBufs);
					} else {

						StringBuilder builder = new StringBuilder(len + nrOfBufs);
						if (this.archivedSegments != null) {
							int segCount = this.archivedSegments.size();
							for (int segIndex = 0; segIndex < segCount; segIndex++) {
								char[] segment = this.archivedSegments.get(segIndex);
								builder.append(segment, 0, segment.length);
							}
						}
						this.resultString = resultString = builder.append(this.buffer, 0, this.bufferPos).toString();
					}
				}
			}
		}
		return resultString;
	}

	public char[] resetBuffer() {
		this.segmentStart = -1;
		this.bufferPos = 0;
		this.segmentLength = 0;
		this.segment = null;
		this.resultString = null;
		this.resultChars = null;

		if (this.archived) {
			this.clearArchive();
		}
		char[] curr = this.buffer;
		if (curr == null) {
			this.buffer = curr = this.acquireBuffer(0);
		}
		return curr;
	}

	/**
	 * Moves the current buffer into the archive and switches to a new empty one; for example, a
	 * 100-char buffer is followed by 1000 chars, 1000 by 1500, and 200000 by 262144.
	 */
	public final void archiveBuffer(int minSize) {
		if (this.archivedSegments == null) {
			this.archivedSegments = new ArrayList<>();
		}

		char[] buffer = this.buffer;
		this.archived = true;
		this.archivedSegments.add(buffer);
		this.archivedLength += buffer.length;

		this.bufferPos = 0;
		int prevSize = buffer.length;
		// grow by half, kept between 1000 and 262144 chars
		int newSize = prevSize + (prevSize >> 1);
		if (newSize < 1000) {
			newSize = 1000;
		} else if (newSize > 262144) {
			newSize = 262144;
		}
		this.buffer = this.createBuffer(newSize);
	}

	/**
	 * Grows the current buffer in place and keeps its contents. It grows by half, or by a quarter
	 * when half would pass 262144, so 200000 becomes 250000.
	 */
	public char[] expandBuffer() {
		char[] newBuffer;
		char[] curr = this.buffer;

		int originalLength = curr.length;
		int newLength = originalLength + (originalLength >> 1);

		if (newLength > 262144) {
			newLength = originalLength + (originalLength >> 2);
		}

		this.buffer = newBuffer = Arrays.copyOf(curr, newLength);

		return newBuffer;
	}

	/**
	 * Same growth as archiveBuffer, but returns the new buffer for the caller to write into from
	 * index 0.
	 */
	public char[] archiveAndAllocate() {
		if (this.archivedSegments == null) {
			this.archivedSegments = new ArrayList<char[]>();
		}
		this.archived = true;
		this.archivedSegments.add(this.buffer);

		int prevSize = this.buffer.length;
		this.archivedLength += prevSize;
		this.bufferPos = 0;

		int newSize = prevSize + (prevSize >> 1);
		if (newSize < 1000) {
			newSize = 1000;
		} else if (newSize > 262144) {
			newSize = 262144;
		}
		return this.buffer = this.createBuffer(newSize);
	}

	/**
	 * Returns the owned buffer for direct writing at getCurrentLength(). It first copies any
	 * shared slice into it, or archives it when no room is left.
	 */
	public char[] getCurrentSegment() {
		if (this.segmentStart >= 0) {
			this.unshare(1);
		} else {
			char[] curr = this.buffer;
			if (curr == null)  {
				this.buffer = this.acquireBuffer(0);
			} else if (this.bufferPos >= curr.length) {
				this.archiveBuffer(1);
			}
		}
		return this.buffer;
	}

	public int getCurrentLength() {
		return this.bufferPos;
	}

	/**
	 * Pair this with getTextOffset and size(): the text starts at that offset and spans size()
	 * chars, which for an unarchived buffer can be fewer than the array length.
	 */
	public char[] getTextBuffer() {
		if (this.segmentStart >= 0) { return this.segment; }

		if (this.resultChars != null) { return this.resultChars; }

		if (this.resultString != null) {
			this.resultChars = this.resultString.toCharArray();
			return this.resultChars;
		}

		if (!this.archived) {
			return (this.buffer == null) ? NO_CHARS : this.buffer;
		}
		return this.getChars();
	}

	public int getTextOffset() {
		return (this.segmentStart < 0) ? 0 : this.segmentStart;
	}

	/**
	 * Without a pool the buffer is kept for reuse; with one it is handed back, and the next write
	 * acquires a new one.
	 */
	public void releaseBuffers() {
		if (this.pool == null) {
			this.reset();
		} else if (this.buffer != null) {
			this.reset();

			char[] buf = this.buffer;
			this.buffer = null;
			this.pool.releaseCharBuffer(2, buf);
		}
	}

	public void resetAndAppend(char[] chars, int start, int len) {
		this.segment = null;
		this.segmentStart = -1;
		this.segmentLength = 0;

		this.resultString = null;
		this.resultChars = null;

		if (this.archived) {
			this.clearArchive();
		} else if (this.buffer == null) {
			this.buffer = this.acquireBuffer(len);
		}
		this.archivedLength = 0;
		this.bufferPos = 0;
		this.append(chars, start, len);
	}

	public void reset() {
		this.segmentStart = -1;
		this.bufferPos = 0;
		this.segmentLength = 0;

		this.segment = null;
		this.resultString = null;
		this.resultChars = null;

		if (this.archived) {
			this.clearArchive();
		}
	}

	/**
	 * The caller's array is kept by reference, not copied, so it must stay unchanged until the
	 * text is read or unshared.
	 */
	public void resetWithShared(char[] chars, int start, int len) {
		this.resultString = null;
		this.resultChars = null;

		this.segment = chars;
		this.segmentStart = start;
		this.segmentLength = len;

		if (this.archived) {
			this.clearArchive();
		}
	}

	@Override
	public String toString() {
		return this.contentsAsString();
	}

	/**
	 * The string becomes the content as is; the owned buffer is kept but treated as empty.
	 */
	public void resetWithString(String str) {
		this.segment = null;
		this.segmentStart = -1;
		this.segmentLength = 0;

		this.resultString = str;
		this.resultChars = null;

		if (this.archived) {
			this.clearArchive();
		}
		this.bufferPos = 0;
	}

	/**
	 * Example: a shared slice starting at 3 with length 4 yields a copy of indexes 3 to 6.
	 */
	public final char[] buildCharArray() {

		if (this.resultString != null) { return this.resultString.toCharArray(); }

		if (this.segmentStart >= 0) {
			int segLen = this.segmentLength;
			if (segLen < 1) { return NO_CHARS; }
			if (this.segmentStart == 0) {
				return Arrays.copyOf(this.segment, segLen);
			}
			return Arrays.copyOfRange(this.segment, this.segmentStart, segLen + this.segmentStart);
		}

		int totalLen = this.size();
		if (totalLen < 1) { return NO_CHARS; }

		char[] result = this.createBuffer(totalLen);
		int offset = 0;

		if (this.archivedSegments != null) {
			for (int i = 0, len = this.archivedSegments.size(); i < len; i++) {
				char[] buf = this.archivedSegments.get(i);
				int length = buf.length;
				System.arraycopy(buf, 0, result, offset, length);
				offset += length;
			}
		}
		System.arraycopy(this.buffer, 0, result, offset, this.bufferPos);
		return result;
	}

	/**
	 * For callers that wrote into the buffer directly: len becomes its used length, and the full
	 * text is joined only when archived data exists.
	 */
	public String finishString(int len) {
		this.bufferPos = len;
		if (this.archivedLength > 0) {
			return this.contentsAsString();	// non null
		}

		String s = (len == 0) ? "" : new String(this.buffer, 0, len);
		this.resultString = s;
		return s;
	}

	public void setCurrentLength(int len) {
		this.bufferPos = len;
	}

	/**
	 * Earlier checks win: a shared slice, then cached chars, then a cached string, then archived
	 * plus current length.
	 */
	public int size() {
		if (this.segmentStart >= 0) {
			return this.segmentLength;
		}
		if (this.resultChars != null) {
			return this.resultChars.length;
		}

		if (this.resultString != null) {
			return this.resultString.length();
		}
		return this.archivedLength + this.bufferPos;
	}

	/**
	 * Copies the shared slice to index 0 of an owned buffer with room for needExtra more; a 5-char
	 * slice with needExtra 1 needs at least 6 chars and leaves bufferPos 5.
	 */
	public final void unshare(int needExtra) {

		int sharedLen = this.segmentLength;
		this.segmentLength = 0;
		char[] sharedText = this.segment;
		this.segment = null;
		int start = this.segmentStart;
		this.segmentStart = -1;

		int needSize = sharedLen + needExtra;
		if (this.buffer == null || needSize > this.buffer.length) {
			this.buffer = this.acquireBuffer(needSize);
		}
		if (sharedLen > 0) {
			System.arraycopy(sharedText, start, this.buffer, 0, sharedLen);
		}
		this.archivedLength = 0;
		this.bufferPos = sharedLen;
	}
}
