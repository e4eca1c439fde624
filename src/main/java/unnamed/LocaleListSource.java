package unnamed;

/**
 * A LocaleListBackend backed by a platform android.os.LocaleList.
 */
public interface LocaleListSource extends LocaleListBackend {
}
