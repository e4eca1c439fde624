/*
 * A value that describes a function reference by receiver, owner class, name, signature, arity and
 * flags. The constructor splits the incoming flags. equals compares all seven fields, and hashCode
 * mixes the same fields, so equal references hash alike. toString hands off to DescriptorUtils.
 */
package unnamed;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public class FunctionReference implements HasArity, Serializable {
   public final int arity;
   public final int flags;
   public final boolean isTopLevel;
   public final String name;
   public final Class owner;
   public final Object receiver;
   public final String signature;

   public FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
      this.receiver = receiver;
      this.owner = owner;
      this.name = name;
      this.signature = signature;
      // the lowest bit marks a top-level function, the remaining bits are the flags
      boolean topLevel;
      // Example: flags 5 (binary 101) gives isTopLevel true and stored flags 2.
      if ((flags & 1) == 1) {
         topLevel = true;
      } else {
         topLevel = false;
      }

      this.isTopLevel = topLevel;
      this.arity = arity;
      this.flags = flags >> 1;
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if (this == other) {
         result = true;
      } else {
         result = false;
         if (other instanceof FunctionReference) {
            FunctionReference that = (FunctionReference)other;
            if (this.isTopLevel == that.isTopLevel) {
               if (this.arity == that.arity) {
                  if (this.flags == that.flags) {
                     // Intrinsics.areEqual treats two nulls as equal, so receiver and owner may be
                     // null.
                     if (Intrinsics.areEqual(this.receiver, that.receiver)) {
                        if (Intrinsics.areEqual(this.owner, that.owner)) {
                           // name and signature are compared with equals, so both must be non-null
                           // on this object.
                           if (this.name.equals(that.name)) {
                              if (this.signature.equals(that.signature)) {
                                 result = true;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      return result;
   }

   @Override
   public int getArity() {
      return this.arity;
   }

   @Override
   public int hashCode() {
      Object value = this.receiver;
      int hash;
      if (value != null) {
         hash = value.hashCode();
      } else {
         hash = 0;
      }

      int result = hash * 31;
      value = this.owner;
      if (value != null) {
         hash = value.hashCode();
      } else {
         hash = 0;
      }

      // 1231 and 1237 are the values Boolean.hashCode gives for true and false; a null receiver or
      // owner adds 0.
      return (((((result + hash) * 31 + this.name.hashCode()) * 31 + this.signature.hashCode()) * 31 + (this.isTopLevel ? 1231 : 1237)) * 31 + this.arity) * 31 + this.flags;
   }

   @Override
   public String toString() {
      return DescriptorUtils.getRenderedName(this);
   }
}
