package unnamed;

/**
 * Timeline entry with identity from Identifiable2. copy yields another TimelineItem.
 */
public interface TimelineItem extends Identifiable2 {

    TimelineItem copy();

    FunctionDescriptor2 getMetadata();

    BooleanType getTimestamp();
}
