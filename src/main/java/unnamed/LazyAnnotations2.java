/*
 * Exposes the annotations of a Java owner as annotation descriptors. Each owner annotation is
 * converted by JavaAnnotationMapper through a function created once per instance by the storage
 * manager. Single lookups try the owner's own annotation first and then the mapper's fallback.
 * Iteration yields every converted owner annotation followed by one extra mapped entry, with null
 * results dropped.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class LazyAnnotations2 implements Annotations {
    public final AnnotationContext c;
    public final ConfigReader annotationOwner;
    public final boolean fromJava;
    /**
     * Created in the constructor by createMemoizedFunction around the resolver. It is used by both
     * findAnnotation and iterator, so the two paths convert an annotation in the same way.
     */
    public final ValuePredicate<MediaTrackSource, AnnotationDescriptor> cache;

    public LazyAnnotations2(AnnotationContext c, ConfigReader annotationOwner, boolean fromJava) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(annotationOwner, "annotationOwner");
        this.c = c;
        this.annotationOwner = annotationOwner;
        this.fromJava = fromJava;
        final class AnnotationResolver extends Lambda<AnnotationDescriptor> implements Function1<MediaTrackSource, AnnotationDescriptor> {
            public AnnotationResolver() {
                super(1);
            }

            @Override
            public final AnnotationDescriptor invoke(MediaTrackSource annotation) {
                Intrinsics.checkNotNullParameter(annotation, "annotation");
                return JavaAnnotationMapper.INSTANCE.mapAnnotation(annotation, LazyAnnotations2.this.c, LazyAnnotations2.this.fromJava);
            }
        }
        // The resolver reads c and fromJava from the enclosing instance, so both fields must be
        // assigned above this line.
        this.cache = c.getComponents().getStorageManager().createMemoizedFunction(new AnnotationResolver());
    }

    /**
     * Default-argument entry point. Bit 4 of the mask marks the third argument as omitted, which
     * makes fromJava false. For example, a mask of 4 gives false whatever z is, and a mask of 0
     * keeps z.
     */
    public LazyAnnotations2(AnnotationContext annotationContext, ConfigReader configReader, boolean z, int i, DefaultConstructorMarker2 defaultConstructorMarker2) {
        this(annotationContext, configReader, (i & 4) != 0 ? false : z);
    }

    @Override
    public boolean contains(FqName fqName) {
        // Delegates to the interface's default hasAnnotation implementation, which works from this
        // class's own lookup methods.
        return Annotations.DefaultImpls.hasAnnotation(this, fqName);
    }

    @Override
    public AnnotationDescriptor findAnnotation(FqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        MediaTrackSource descriptor = this.annotationOwner.findDescriptor(fqName);
        // Two cases fall through to the mapper's fallback on the next line: the owner has no
        // descriptor for the name, or the cache maps the descriptor to null.
        AnnotationDescriptor annotation = descriptor != null ? cache.invoke(descriptor) : null;
        return annotation == null ? JavaAnnotationMapper.INSTANCE.findMappedAnnotation(fqName, this.annotationOwner, this.c) : annotation;
    }

    @Override
    public boolean isEmpty() {
        // Reports empty only when the owner's list is empty and it also reports no pending
        // annotations. A pending annotation therefore makes the set non-empty even before it
        // appears in the list.
        return this.annotationOwner.getAnnotations().isEmpty() && !this.annotationOwner.hasPendingAnnotations();
    }

    @Override
    public Iterator<AnnotationDescriptor> iterator() {
        // The mapped annotation for ANNOTATIONS_FQ_NAME is appended after the owner's converted
        // annotations. filterNotNull removes nulls from either source, so a failed conversion is
        // skipped rather than yielded.
        return SequenceOps.filterNotNull(SequenceOps.plus(SequenceOps.map(CollectionsKt.asSequence(this.annotationOwner.getAnnotations()), cache), JavaAnnotationMapper.INSTANCE.findMappedAnnotation(JavaToKotlinClassMap.Mappings.ANNOTATIONS_FQ_NAME, this.annotationOwner, this.c))).iterator();
    }
}
