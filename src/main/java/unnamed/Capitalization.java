package unnamed;

import kotlin.reflect.jvm.internal.impl.util.capitalizeDecapitalize.CapitalizeDecapitalizeKt;

/**
 * Turns an accessor's rest into a property name as the compiler does ("Foo" gives "foo", "URL"
 * gives "url", "URLs" gives "urLs"), through kotlin-reflect.
 */
public final class Capitalization {
    private Capitalization() {
    }

    public static String decapitalize(String text, boolean asciiOnly) {
        return CapitalizeDecapitalizeKt.decapitalizeSmartForCompiler(text, asciiOnly);
    }
}
