/*
 * Declares string, integer and entry reads, entry counts and writes addressed by filename and
 * record, plus an iterator; every method may throw ParseException2, and the type is Cloneable.
 */
package unnamed;

public interface RecordTable extends Cloneable {
  String getString(String filename, String record) throws ParseException2;

  TableEntry getEntry(String filename, String record, int entry) throws ParseException2;

  void putEntry(String filename, String status, String key, String nlsLanguage, String exportMode, EntryData entry) throws ParseException2;

  ObjectIterator iterator() throws ParseException2;

  int count(String filename, String record) throws ParseException2;

  Integer getInteger(String filename, String record) throws ParseException2;
}
