package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Finds and creates logging factories by class name, and writes diagnostics about that search.
 * Diagnostics go where the system property {@value #DIAGNOSTICS_DEST_PROPERTY} points: STDOUT,
 * STDERR or a file name; without it they are off.
 */
public final class LoggerFactory {
    public static final String DIAGNOSTICS_DEST_PROPERTY = "org.apache.commons.logging.diagnostics.dest";

    private static final PrintStream diagnosticsStream = openDiagnostics();

    private LoggerFactory() {
    }

    private static PrintStream openDiagnostics() {
        String dest;
        try {
            dest = System.getProperty(DIAGNOSTICS_DEST_PROPERTY);
        } catch (SecurityException e) {
            return null;
        }
        if (dest == null) {
            return null;
        }
        if (dest.equals("STDOUT")) {
            return System.out;
        }
        if (dest.equals("STDERR")) {
            return System.err;
        }
        try {
            return new PrintStream(new FileOutputStream(dest, true), true);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isEnabled() {
        return diagnosticsStream != null;
    }

    public static void log(String message) {
        if (diagnosticsStream != null) {
            diagnosticsStream.println("[LoggerFactory] " + message);
            diagnosticsStream.flush();
        }
    }

    /**
     * Loads the named class through the given loader (the system's when null) and makes an
     * instance of it. On failure the exception is returned instead, for the caller to report.
     */
    public static Object create(String className, ClassLoader loader) {
        try {
            Class<?> factoryClass = loader != null ? loader.loadClass(className) : Class.forName(className);
            if (isEnabled()) {
                log("Loaded " + className + " from " + loader);
            }
            return factoryClass.getDeclaredConstructor().newInstance();
        } catch (Exception | LinkageError e) {
            if (isEnabled()) {
                log("Unable to create " + className + ": " + e);
            }
            return e;
        }
    }
}
