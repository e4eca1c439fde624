/*
 * Abstract base for a type value built from a constructor, an argument list, a nullability flag
 * and attributes, with equality and hashing defined on top of those parts. Two instances are equal
 * when their nullability flags match and MediaItemEquality judges their unwrap results the same.
 * hashCode memoizes computeHashCode in hashCache. computeHashCode combines constructor, arguments
 * and nullability, unless TypeHashing asks for identity hashing.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AbstractAnnotatedType implements Annotated, TypeMarker {
   /**
    * Memoized hash, where zero means not yet computed; a hash that really is zero is therefore
    * recomputed on every call.
    */
   public int hashCache;

   public AbstractAnnotatedType() {
   }

   public AbstractAnnotatedType(DefaultConstructorMarker marker) {
      this();
   }

   public abstract List<ValueSpec> getArguments();

   public abstract AttributeMap getAttributes();

   public abstract TypeConstructor getConstructor();

   public abstract boolean isMarkedNullable();

   public abstract AbstractAnnotatedType refine(ConfigSource refiner);

   public abstract BaseBuilder unwrap();

   public abstract TypeConstructor getTypeConstructor();

   public abstract MemberScope getMemberScope();

   public final int computeHashCode() {
      // Example: a constructor hash of 7, an argument-list hash of 3 and a nullable type give
      // (7*31+3)*31+1 = 6821.
      return TypeHashing.useIdentityHash(this) ? super.hashCode() : (this.getConstructor().hashCode() * 31 + this.getArguments().hashCode()) * 31 + (this.isMarkedNullable() ? 1 : 0);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AbstractAnnotatedType)) {
         return false;
      } else {
         boolean result;
         // Nullability is compared first, so instances that differ only in that flag are unequal
         // without ever calling areSameItems.
         if (this.isMarkedNullable() == ((AbstractAnnotatedType)other).isMarkedNullable()) {
            result = MediaItemEquality.INSTANCE.areSameItems(this.unwrap(), ((AbstractAnnotatedType) other).unwrap());
         } else {
            result = false;
         }

         return result;
      }
   }

   @Override
   public Annotations getAnnotations() {
      return AnnotationLookup.fromAttributes(this.getAttributes());
   }

   @Override
   public final int hashCode() {
      int hash;
      if (this.hashCache != 0) {
         hash = this.hashCache;
      } else {
         hash = this.computeHashCode();
         this.hashCache = hash;
      }

      return hash;
   }
}
