/*
 * Reads fields of a table stored in a ByteBuffer through FlatTable's slot lookup. wrap sets the
 * position and buffer and must come before any getter; it returns this so one reader can be
 * reused. Each getter asks offset for its slot. A result of 0 means the field is absent, and the
 * getter returns 0 or false. Otherwise it reads at the offset plus offsetBase.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class FlatTableReader extends FlatTable
{
 public FlatTableReader wrap(int position, ByteBuffer buffer) {
  init2(position, buffer);
  return this;
 }
 public void init2(int position, ByteBuffer buffer)
 {
  init(position, buffer);
 }

 public int getVectorElement(int position) {
  int offset = offset(16);
  // Elements are 4-byte ints, so index 2 is read 8 bytes past the vector start.
  return offset != 0 ? this.buffer.getInt(vector(offset) + (position * 4)) : 0;
 }

 public int getVectorLength() {
  int offset = offset(16);
  return offset != 0 ? vectorLength(offset) : 0;
 }

 public boolean getFlag() {
  int offset = offset(6);
  return (offset != 0) && (this.buffer.get(offset + this.offsetBase) != 0);
 }

 public short getSmallValue() {
  int offset = offset(14);
  return offset != 0 ? this.buffer.getShort(offset + this.offsetBase) : 0;
 }

 public int getId() {
  int offset = offset(4);
  return offset != 0 ? this.buffer.getInt(offset + this.offsetBase) : 0;
 }

 public short getCount() {
  int offset = offset(8);
  return offset != 0 ? this.buffer.getShort(offset + this.offsetBase) : 0;
 }


 public short getShortValue() {
  int offset = offset(12);
  return offset != 0 ? this.buffer.getShort(offset + this.offsetBase) : 0;
 }
}
