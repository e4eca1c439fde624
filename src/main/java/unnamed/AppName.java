/*
 * Wraps one mutable name string; the two factory methods each return a new instance holding a
 * fixed name.
 */
package unnamed;

public final class AppName {
    public String name;

    public AppName(String name) {
        this.name = name;
    }

    public static AppName forGallery() {
        return new AppName("example-photos");
    }

    public static AppName forAndroid() {
        return new AppName("example-android");
    }

    public String getName() {
        return this.name;
    }
}
