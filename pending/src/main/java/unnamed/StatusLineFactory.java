/*
 * Builds StatusFrame objects from a status line, the reason-phrase catalog fixed at construction
 * and a locale; DEFAULT shares one instance backed by DefaultPhraseCatalog.INSTANCE.
 */
package unnamed;

import java.util.Locale;
import org.apache.http.util.Args;

public class StatusLineFactory implements ConnectionFactory {
   public static final StatusLineFactory DEFAULT = new StatusLineFactory();
   public final PhraseCatalog catalog;

   public StatusLineFactory(PhraseCatalog catalog) {
      this.catalog = Args.notNull(catalog, "Reason phrase catalog");
   }

   public StatusLineFactory() {
      this(DefaultPhraseCatalog.INSTANCE);
   }

   /**
    * Ignores the context and returns the JVM default locale at call time.
    */
   public Locale localeFor(HttpContext context) {
      return Locale.getDefault();
   }

   @Override
   public Frame2 create(ProtocolInfo statusLine, HttpContext context) {
      Args.notNull(statusLine, "Status line");
      return new StatusFrame(statusLine, this.catalog, this.localeFor(context));
   }
}
