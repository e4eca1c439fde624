/*
 * Declares entry writing, reading, updating and deletion by id, plus counting, a label and a
 * settable name.
 */
package unnamed;

public interface DatabaseAccessor {
    public String getLabel();
    void writeEntry(long address, long value, AdSize size);
    long readLong(int offset, long s);
    void deleteById(long id);
    long count();

    void setName(String name);

    int updateEntry(long id, long value, AdSize size);
}
