/*
 * Holds immutable limits on line length and header count. The Builder starts both at -1 and copies
 * its fields into the constructor. DEFAULT is one shared Builder result with those -1 values.
 */
package unnamed;

public class MessageConstraints implements Cloneable {

    /**
     * A constant MessageConstraints object with DEFAULT configuration.
     */
    public static final MessageConstraints DEFAULT = new Builder().build();

    public static Builder newBuilder() {
        return new Builder();
    }

    public final int maxLineLength;
    public final int maxHeaderCount;

    public MessageConstraints(final int maxLineLength, final int maxHeaderCount) {
        this.maxLineLength = maxLineLength;
        this.maxHeaderCount = maxHeaderCount;
    }

    /**
     * Only int fields are copied, so the plain Object.clone copy shares no state with the
     * original.
     */
    @Override
    public MessageConstraints clone()
            throws CloneNotSupportedException {
        return (MessageConstraints) super.clone();
    }

    public int getMaxHeaderCount() {
        return maxHeaderCount;
    }

    public int getMaxLineLength() {
        return maxLineLength;
    }

    @Override
    public String toString() {
        // Renders, for example, "[maxLineLength=-1, maxHeaderCount=-1]" for DEFAULT.
        final StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append("maxLineLength=").append(maxLineLength).append(", ");
        builder.append("maxHeaderCount=").append(maxHeaderCount).append("]");
        return builder.toString();
    }

    public static class Builder {

        /**
         * Any limit not set through the setters reaches build() as -1.
         */
        public int maxLineLength = -1;
        public int maxHeaderCount = -1;

        public MessageConstraints build() {
            return new MessageConstraints(
                    maxLineLength,
                    maxHeaderCount);
        }

        public Builder setMaxHeaderCount(final int maxHeaderCount) {
            this.maxHeaderCount = maxHeaderCount;
            return this;
        }

        public Builder setMaxLineLength(final int maxLineLength) {
            this.maxLineLength = maxLineLength;
            return this;
        }

    }

}
