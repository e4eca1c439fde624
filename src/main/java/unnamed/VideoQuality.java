package unnamed;

/**
 * The "Video Quality" property of a playback event: the quality level the user picked.
 */
public class VideoQuality {
    public final String name;

    public VideoQuality(String name) {
        this.name = name;
    }

    /** The quality the player starts with: Auto, no level locked. */
    public static final VideoQuality DEFAULT = auto();

    public static VideoQuality getInstance() {
        return DEFAULT;
    }

    public static VideoQuality auto() {
        return new VideoQuality("Auto");
    }

    public static VideoQuality low() {
        return new VideoQuality("Low");
    }

    public static VideoQuality medium() {
        return new VideoQuality("Medium");
    }

    public static VideoQuality high() {
        return new VideoQuality("High");
    }

    public static VideoQuality best() {
        return new VideoQuality("Best");
    }

    @Override
    public String toString() {
        return name;
    }
}
