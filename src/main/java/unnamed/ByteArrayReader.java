package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.Objects;

public class ByteArrayReader extends DataReader
{
    public final byte[] data;

    public int position;

    @Override
    public byte readRawByte() throws IOException
    {
        // The position advances only when a byte is actually read.
        if (position >= data.length)
        {
            throw new EOFException("End of data reached.");
        }
        return data[position++];
    }

    @Override
    public byte[] readBytes(int length) throws IOException
    {
        // The bounds are checked before copying, so a short read leaves the position unchanged. A
        // length of 0 returns an empty array.
        if (position + length > data.length)
        {
            throw new EOFException("End of data reached.");
        }
        byte[] result = new byte[length];
        System.arraycopy(data, position, result, 0, length);
        position += length;
        return result;
    }

    @Override
    public void skip(long n) throws IOException
    {
        if (n < 0)
        {
            throw new IllegalArgumentException("n must be zero or greater.");
        }
        // Like readBytes, this fails without moving the position.
        if (position + n > data.length)
        {
            throw new EOFException("End of data reached.");
        }
        position += (int) n;
    }

    @Override
    public boolean ensureAvailable(final long n) throws IOException
    {
        if (n < 0)
        {
            throw new IllegalArgumentException("n must be zero or greater.");
        }
        // Past the end, the position stops at the end of the data.
        position = (int) (position + n);
        if (position > data.length)
        {
            position = data.length;
            return false;
        }
        return true;
    }

    /**
     * Constructs an {@code ByteArrayReader} to read the provided byte array, starting at the provided
     * {@code position}.
     */
    public ByteArrayReader(byte[] data, int position)
    {
        this.data = Objects.requireNonNull(data);
        // The start position is not checked. If it is at or past the end, the first read throws
        // EOFException.
        this.position = position;
    }

    /**
     * Constructs an {@code ByteArrayReader} to read the provided byte {@code data}.
     */
    public ByteArrayReader(byte[] data)
    {
        this(data, 0);
    }


}
