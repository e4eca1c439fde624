/*
 * Parses exactly 32 bytes into eight int words, read one after another through a DataReader into
 * word0 to word7, and exposes them as final fields and getters, so the object cannot change after
 * construction.
 */
package unnamed;

import java.io.IOException;

public class ByteBlockHeader {

	public final int word0;
	public final int word1;
	public final int word2;
	public final int word3;
	public final int word4;
	public final int word5;
	public final int word6;
	public final int word7;
	
	public ByteBlockHeader(byte[] b) throws HandledException {
		// The reader is given exactly 32 bytes, as the eight readInt calls below expect; any other
		// length is rejected before reading starts.
		if (b.length != 32)
			throw new HandledException("Invalid number of bytes");

		DataReader reader = new ByteArrayReader(b);
		try {
			word0 = reader.readInt();
			word1 = reader.readInt();
			word2 = reader.readInt();
			word3 = reader.readInt();
			word4 = reader.readInt();
			word5 = reader.readInt();
			word6 = reader.readInt();
			word7 = reader.readInt();
		} catch (IOException e) {
			// Read failures are rethrown as HandledException, so callers handle a single checked
			// type.
			throw new HandledException(e);
		}
	}


	/**
	 * @return the word6
	 */
	public int getWord6() {
		return word6;
	}


	/**
	 * @return the word7
	 */
	public int getWord7() {
		return word7;
	}


	/**
	 * @return the word4
	 */
	public int getWord4() {
		return word4;
	}


	/**
	 * @return the word5
	 */
	public int getWord5() {
		return word5;
	}


	/**
	 * @return the word2
	 */
	public int getWord2() {
		return word2;
	}


	/**
	 * @return the word3
	 */
	public int getWord3() {
		return word3;
	}


	/**
	 * @return the word0
	 */
	public int getWord0() {
		return word0;
	}


	/**
	 * @return the word1
	 */
	public int getWord1() {
		return word1;
	}
}
