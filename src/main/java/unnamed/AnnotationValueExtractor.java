/*
 * Adapts Kotlin annotation descriptors to AbstractAnnotationExtractor, which is built with a
 * JavaTypeEnhancementState. collectArgumentStrings walks an annotation's value arguments and
 * flattens each one into strings through collectStrings. collectStrings recurses into list values,
 * turns enum values into their entry identifiers and drops every other constant. getOwnerKey and
 * getAnnotations both resolve the annotation's class through ChildrenUtils.getAnnotationClass. The
 * first insists that the class exists, while the second falls back to an empty list.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeEnhancementState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AnnotationValueExtractor extends AbstractAnnotationExtractor<AnnotationDescriptor> {
   public AnnotationValueExtractor(JavaTypeEnhancementState javaTypeEnhancementState) {
      super(javaTypeEnhancementState);
   }

   public Iterable<String> collectArgumentStrings(AnnotationDescriptor annotation, boolean valueArgumentOnly) {
      Map arguments = annotation.getAllValueArguments();
      Collection result = (Collection)(new ArrayList());

      for(Object element : arguments.entrySet()) {
         Name key = (Name)((Map.Entry)element).getKey();
         ConstantValue value = (ConstantValue)((Map.Entry)element).getValue();
         // With valueArgumentOnly set, only the argument keyed BuiltInClassNames.VALUE
         // contributes, and every other argument adds an empty list. For example, value=[A, B]
         // plus other=C yields A, B only, and all three when the flag is false.
         List strings = !valueArgumentOnly || Intrinsics.areEqual(key, BuiltInClassNames.VALUE) ? this.collectStrings(value) : (List)CollectionsKt.emptyList();
         CollectionsKt.addAll(result, (Iterable)strings);
      }

      return (Iterable)result;
   }

   public FqName getFqName(AnnotationDescriptor annotation) {
      return annotation.getAnnotationType();
   }

   public Object getOwnerKey(AnnotationDescriptor annotation) {
      ClassDescriptor2 owner = ChildrenUtils.getAnnotationClass(annotation);
      // Throws when the annotation's class can't be resolved, unlike getAnnotations, which treats
      // that case as having no annotations.
      Intrinsics.checkNotNull(owner);
      return owner;
   }

   public Iterable<AnnotationDescriptor> getAnnotations(AnnotationDescriptor annotation) {
      Annotatable owner = ChildrenUtils.getAnnotationClass(annotation);
      Iterable annotations;
      if (owner != null) {
         annotations = owner.getAnnotations();
         if (annotations != null) {
            return annotations;
         }
      }

      annotations = (Iterable)CollectionsKt.emptyList();
      return annotations;
   }

   public final List<String> collectStrings(final ConstantValue<?> constant) {
      List strings;
      if (constant instanceof ListValue) {
         Iterable elements = (Iterable)((ListValue)constant).getValue();
         Collection result = (Collection)(new ArrayList());

         for(Object element : elements) {
            // Nested lists are flattened depth-first in their stored order, so [[A], B] gives A,
            // B.
            CollectionsKt.addAll(result, (Iterable)this.collectStrings((ConstantValue)element));
         }

         strings = (List)result;
      } else if (constant instanceof EnumValue) {
         // Only the entry's identifier is kept, so the same entry name from two different enum
         // classes gives the same string.
         strings = CollectionsKt.listOf(((EnumValue)constant).getEnumEntry().getIdentifier());
      } else {
         // Strings, numbers, classes and other constant kinds add nothing.
         strings = (List)CollectionsKt.emptyList();
      }

      return strings;
   }
}
