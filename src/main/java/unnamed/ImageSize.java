package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the app knows of one photo (type 1) or video (type 2) file: its pixel dimensions, file size,
 * orientation, the date it was taken, camera make, name, sub-type flags and, for videos, duration,
 * bitrate, frame rates and codec. Each optional value comes with a flag that tells whether it was
 * found. Built with Builder, and sent across the decoder service as a Parcelable.
 */
public final class ImageSize implements Parcelable {
    /**
     * Video metadata with nothing known, for sources that come without any.
     */
    public static final ImageSize DEFAULT_PRIMARY = new Builder(2).build();
    public static final ImageSize DEFAULT_SECONDARY = new Builder(2).build();

    public final int type;
    public final boolean hasDimensions;
    public final int width;
    public final int height;
    public final boolean hasFileSize;
    public final long fileSize;
    public final int orientation;
    public final boolean hasDate;
    public final long date;
    public final String make;
    public final String name;
    public final int flags;
    public final boolean hasDuration;
    public final long duration;
    public final boolean hasBitrate;
    public final long bitrate;
    public final boolean hasCaptureRate;
    public final double captureRate;
    public final double frameRate;
    public final long sampleRate;
    public final String mimeType;
    public final String codecs;
    public final String decoder;
    public final String formatDescription;

    public ImageSize(Builder builder) {
        this.type = builder.type;
        this.hasDimensions = builder.hasDimensions;
        this.width = builder.width;
        this.height = builder.height;
        this.hasFileSize = builder.hasFileSize;
        this.fileSize = builder.fileSize;
        this.orientation = builder.orientation;
        this.hasDate = builder.hasDate;
        this.date = builder.date;
        this.make = builder.make;
        this.name = builder.name;
        this.flags = builder.flags;
        this.hasDuration = builder.hasDuration;
        this.duration = builder.duration;
        this.hasBitrate = builder.hasBitrate;
        this.bitrate = builder.bitrate;
        this.hasCaptureRate = builder.hasCaptureRate;
        this.captureRate = builder.captureRate;
        this.frameRate = builder.frameRate;
        this.sampleRate = builder.sampleRate;
        this.mimeType = builder.mimeType;
        this.codecs = builder.codecs;
        this.decoder = builder.decoder;
        this.formatDescription = builder.formatDescription;
    }

    public boolean isVideo() {
        return type == 2;
    }

    public boolean hasSize() {
        return hasDimensions;
    }

    public boolean hasDimensions() {
        return hasDimensions;
    }

    public boolean hasVideoSize() {
        return hasDimensions;
    }

    public boolean isValid() {
        return hasDimensions;
    }

    public boolean isReady() {
        return hasDimensions;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean hasEncodedOn() {
        return hasDate;
    }

    public long getEncodedOn() {
        return date;
    }

    public boolean hasDateTaken() {
        return hasDate;
    }

    public long getDateTaken() {
        return date;
    }

    public int getSubTypeFlags() {
        return flags;
    }

    public boolean hasDuration() {
        return hasDuration;
    }

    public long getDuration() {
        return duration;
    }

    public boolean hasBitrate() {
        return hasBitrate;
    }

    public long getBitrate() {
        return bitrate;
    }

    public boolean hasCaptureFrameRate() {
        return hasCaptureRate;
    }

    public double getCaptureFrameRate() {
        return captureRate;
    }

    public boolean hasVideoFrameRate() {
        return frameRate > 0;
    }

    public double getVideoFrameRate() {
        return frameRate;
    }

    public boolean hasFrameRate() {
        return frameRate > 0;
    }

    public double getFrameRate() {
        return frameRate;
    }

    public boolean hasSampleRate() {
        return sampleRate > 0;
    }

    public long getSampleRate() {
        return sampleRate;
    }

    public boolean hasMimeType() {
        return mimeType != null;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean hasCodecs() {
        return codecs != null;
    }

    public String getCodecs() {
        return codecs;
    }

    /**
     * The decoder that can play the video's codec, or null when none is known.
     */
    public String getDecoder() {
        return decoder;
    }

    public String getCodecName() {
        return codecs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int parcelFlags) {
        out.writeInt(type);
        out.writeInt(hasDimensions ? 1 : 0);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(hasFileSize ? 1 : 0);
        out.writeLong(fileSize);
        out.writeInt(orientation);
        out.writeInt(hasDate ? 1 : 0);
        out.writeLong(date);
        out.writeString(make);
        out.writeString(name);
        out.writeInt(flags);
        out.writeInt(hasDuration ? 1 : 0);
        out.writeLong(duration);
        out.writeInt(hasBitrate ? 1 : 0);
        out.writeLong(bitrate);
        out.writeInt(hasCaptureRate ? 1 : 0);
        out.writeDouble(captureRate);
        out.writeDouble(frameRate);
        out.writeLong(sampleRate);
        out.writeString(mimeType);
        out.writeString(codecs);
        out.writeString(decoder);
        out.writeString(formatDescription);
    }

    public static final Creator<ImageSize> CREATOR = new Creator<ImageSize>() {
        @Override
        public ImageSize createFromParcel(Parcel in) {
            Builder builder = new Builder(in.readInt());
            builder.hasDimensions = in.readInt() != 0;
            builder.width = in.readInt();
            builder.height = in.readInt();
            builder.hasFileSize = in.readInt() != 0;
            builder.fileSize = in.readLong();
            builder.orientation = in.readInt();
            builder.hasDate = in.readInt() != 0;
            builder.date = in.readLong();
            builder.make = in.readString();
            builder.name = in.readString();
            builder.flags = in.readInt();
            builder.hasDuration = in.readInt() != 0;
            builder.duration = in.readLong();
            builder.hasBitrate = in.readInt() != 0;
            builder.bitrate = in.readLong();
            builder.hasCaptureRate = in.readInt() != 0;
            builder.captureRate = in.readDouble();
            builder.frameRate = in.readDouble();
            builder.sampleRate = in.readLong();
            builder.mimeType = in.readString();
            builder.codecs = in.readString();
            builder.decoder = in.readString();
            builder.formatDescription = in.readString();
            return builder.build();
        }

        @Override
        public ImageSize[] newArray(int size) {
            return new ImageSize[size];
        }
    };

    @Override
    public String toString() {
        return "ImageSize{type=" + type + ", size=" + (hasDimensions ? width + "x" + height : "-")
                + ", date=" + (hasDate ? date : "-") + ", duration=" + (hasDuration ? duration : "-") + "}";
    }

    public static final class Builder {
        public final int type;
        public boolean hasDimensions;
        public int width;
        public int height;
        public boolean hasFileSize;
        public long fileSize;
        public int orientation;
        public boolean hasDate;
        public long date;
        /**
         * The priority of the date held; a date from a better source (higher priority) replaces
         * it, a worse one does not.
         */
        public int datePriority = Integer.MIN_VALUE;
        public String make;
        public String name;
        public int flags;
        public boolean hasDuration;
        public long duration;
        public boolean hasBitrate;
        public long bitrate;
        public boolean hasCaptureRate;
        public double captureRate;
        public double frameRate;
        public long sampleRate;
        public String mimeType;
        public String codecs;
        public String decoder;
        public String formatDescription;

        public Builder(int type) {
            this.type = type;
        }

        public Builder setValid(boolean valid) {
            this.hasDimensions = valid;
            return this;
        }

        public Builder setHasDimensions(boolean hasDimensions) {
            this.hasDimensions = hasDimensions;
            return this;
        }

        public Builder setHasSize(boolean hasSize) {
            this.hasDimensions = hasSize;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * The file's size in bytes.
         */
        public Builder setSize(long size) {
            this.hasFileSize = true;
            this.fileSize = size;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setDateValid(boolean dateValid) {
            this.hasDate = dateValid;
            return this;
        }

        public Builder setHasDate(boolean hasDate) {
            this.hasDate = hasDate;
            return this;
        }

        /**
         * Keeps the date unless one of higher priority is held already; of two dates of the same
         * priority, the later call wins.
         */
        public Builder setDate(long date, int priority) {
            if (priority >= datePriority) {
                this.date = date;
                this.datePriority = priority;
            }
            return this;
        }

        public Builder setMake(String make) {
            this.make = make;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder addFlag(int flag) {
            this.flags |= flag;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setHasDuration(boolean hasDuration) {
            this.hasDuration = hasDuration;
            return this;
        }

        public Builder setBitrate(long bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder setHasBitrate(boolean hasBitrate) {
            this.hasBitrate = hasBitrate;
            return this;
        }

        public Builder setCaptureRate(double captureRate) {
            this.captureRate = captureRate;
            return this;
        }

        public Builder setHasCaptureRate(boolean hasCaptureRate) {
            this.hasCaptureRate = hasCaptureRate;
            return this;
        }

        /** A value whose has-flag is set false is dropped; these values tell their presence themselves. */
        public Builder setFormatDescription(String formatDescription) {
            this.formatDescription = formatDescription;
            return this;
        }

        public Builder setHasFormatDescription(boolean has) {
            if (!has) formatDescription = null;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setHasMimeType(boolean has) {
            if (!has) mimeType = null;
            return this;
        }

        public Builder setDecoderName(String decoder) {
            this.decoder = decoder;
            return this;
        }

        public Builder setHasDecoderName(boolean has) {
            if (!has) decoder = null;
            return this;
        }

        public Builder setFrameRate(double frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setHasFrameRate(boolean has) {
            if (!has) frameRate = 0;
            return this;
        }

        public boolean hasFrameRate() {
            return frameRate > 0;
        }

        public ImageSize build() {
            return new ImageSize(this);
        }
    }
}
