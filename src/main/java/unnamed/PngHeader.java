/*
 * Parses the 13 data bytes of a PNG header chunk into public fields: width, height, bit depth,
 * color type, compression, filter and interlace, read in that order. It rejects a wrong length or
 * an unknown color type with HandledException. Read failures are also wrapped in HandledException,
 * so callers handle a single exception type.
 */
package unnamed;

import java.io.IOException;

public class PngHeader {

	public int width;
	public int height;
	public byte bitDepth;
	public ColorType colorType;
	public byte compression;
	public byte filter;
	public byte interlace;

	public PngHeader(byte[] chunkBytes) throws HandledException {
		// The length is checked before any read, so a short or long chunk never reaches the
		// reader.
		if (chunkBytes.length != 13) {
			throw new HandledException("PNG header chunk must have 13 data bytes");
		} else {
			DataReader dataReader = new ByteArrayReader(chunkBytes);

			try {
				this.width = dataReader.readInt();
				this.height = dataReader.readInt();
				this.bitDepth = dataReader.readByte();
				byte colorTypeValue = dataReader.readByte();
				ColorType colorType = ColorType.fromValue(colorTypeValue);
				// An unknown color type stops parsing before the last three bytes are read.
				if (colorType == null) {
					throw new HandledException("Unexpected PNG color type: " + colorTypeValue);
				} else {
					this.colorType = colorType;
					this.compression = dataReader.readByte();
					this.filter = dataReader.readByte();
					this.interlace = dataReader.readByte();
				}
			} catch (IOException exception) {
				// The IOException is kept as the cause instead of being thrown as a checked I/O
				// error.
				throw new HandledException(exception);
			}
		}
	}

	public byte getBitDepth() {
		return this.bitDepth;
	}

	public ColorType getColorType() {
		return this.colorType;
	}

	public byte getCompression() {
		return this.compression;
	}

	public byte getFilter() {
		return this.filter;
	}

	public int getHeight() {
		return this.height;
	}

	public int getWidth() {
		return this.width;
	}

	public byte getInterlace() {
		return this.interlace;
	}
}
