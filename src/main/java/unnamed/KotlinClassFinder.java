/*
 * Looks up compiled classes by class descriptor or by package part and reports each outcome as a
 * LookupResult. A result is either a KotlinClassResult, holding a binary class and optionally the
 * raw file bytes, or a ContentResult holding bytes only. kotlinJvmBinaryClassOrNull lets callers
 * read the binary class without checking which kind they got.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public interface KotlinClassFinder extends StreamOpener {
   LookupResult findKotlinClass(ClassDescriptor search, MetadataVersion language);

   LookupResult findPackagePart(ClassId file, MetadataVersion language);

   public abstract static class LookupResult {
      public LookupResult() {
      }

      public final ProtocolCodec kotlinJvmBinaryClassOrNull() {
         // Any result other than a KotlinClassResult, a ContentResult included, yields null.
         KotlinClassResult result = this instanceof KotlinClassResult ? (KotlinClassResult) this : null;
         return result != null ? result.getKotlinJvmBinaryClass() : null;
      }

      public LookupResult(DefaultConstructorMarker constructorMarker) {
         this();
      }

      public static final class KotlinClassResult extends KotlinClassFinder.LookupResult {
         public final ProtocolCodec kotlinJvmBinaryClass;
         public final byte[] fileContent;

         public final ProtocolCodec getKotlinJvmBinaryClass() {
            return this.kotlinJvmBinaryClass;
         }

         public KotlinClassResult(ProtocolCodec kotlinJvmBinaryClass, byte[] fileContent) {
            super(null);
            Intrinsics.checkNotNullParameter(kotlinJvmBinaryClass, "kotlinJvmBinaryClass");
            this.kotlinJvmBinaryClass = kotlinJvmBinaryClass;
            this.fileContent = fileContent;
         }

         public KotlinClassResult(ProtocolCodec kotlinJvmBinaryClass, byte[] fileContent, int defaults, DefaultConstructorMarker constructorMarker) {
            // Default-argument form: when bit 2 of defaults is set, fileContent is dropped. So
            // defaults = 2 gives null content, while defaults = 0 keeps the given array.
            this(kotlinJvmBinaryClass, (defaults & 2) != 0 ? null : fileContent);
         }
      }

      public static final class ContentResult extends KotlinClassFinder.LookupResult {
         public byte[] content;

         public final byte[] getContent() {
            return this.content;
         }

         public ContentResult() {
            super(null);
         }
      }
   }
}
