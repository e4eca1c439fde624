package unnamed;

/**
 * Timeline entry with identity from Identifiable2. copy yields another TimelineItem.
 */
public interface TimelineItem extends Identifiable2 {

    TimelineItem copy();

    FunctionDescriptor2 getMetadata();

    BooleanType getTimestamp();

    /** Where the item stands in its timeline (NodeArrayUtils keeps the list sorted by it; negative counts from the end). */
    int getLocation();
}
