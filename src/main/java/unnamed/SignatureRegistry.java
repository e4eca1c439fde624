/*
 * Collects JVM method signatures with per-position type qualifiers into an insertion-ordered map.
 * A ClassBuilder, bound to the registry and a class name, runs a caller-supplied init function on
 * a fresh FunctionBuilder. The FunctionBuilder records parameter types with optional qualifiers
 * and a return type, which is void unless set. build uses ModuleMapper to turn these into a method
 * descriptor and a class-qualified signature string, paired with a CallableSignature of return and
 * parameter qualifiers. addFunction stores that pair in the shared map, so a later function with
 * the same signature replaces the earlier one.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.collections.IndexedValue;

public final class SignatureRegistry {
    public final Map<String, CallableSignature> classes;

    public SignatureRegistry() {
        // LinkedHashMap keeps entries in registration order.
        classes = new LinkedHashMap<>();
    }

    @NotNull
    public final Map<String, CallableSignature> getClasses() {
        return this.classes;
    }

    public final class ClassBuilder {

        @NotNull
        public final String className;

        public final class FunctionBuilder {
            public final List<HeaderPair<String, ValueType>> parameters;
            public HeaderPair<String, ValueType> returnType;

            @NotNull
            public final String functionName;

            public FunctionBuilder(@NotNull String functionName) {
                Intrinsics.checkNotNullParameter(functionName, "functionName");
                this.functionName = functionName;
                this.parameters = new ArrayList<>();
                // The default return is the JVM void descriptor V with no qualifiers, and it is
                // used when neither setter is called.
                this.returnType = PairFactory.of("V", null);
            }

            public final void setReturnTypeDesc(@NotNull JvmPrimitiveType type) {
                Intrinsics.checkNotNullParameter(type, "type");
                String desc = type.getDesc();
                Intrinsics.checkNotNullExpressionValue(desc, "getDesc(...)");
                this.returnType = PairFactory.of(desc, null);
            }

            public final void setReturnType(@NotNull String type, @NotNull TypeQualifier... qualifiers) {
                Intrinsics.checkNotNullParameter(type, "type");
                Intrinsics.checkNotNullParameter(qualifiers, "qualifiers");
                // Qualifiers are keyed by their varargs position, so (A, B) becomes {0=A, 1=B}.
                // Unlike addParameter, an empty list still produces a ValueType, holding an empty
                // map.
                Iterable indexedQualifiers = ArrayFunctionsKt.withIndex(qualifiers);
                // Map capacity is derived from the qualifier count and is never below 16.
                int capacity = MathUtils.coerceAtLeast(MapFactory.mapCapacity(CollectionsKt.collectionSizeOrDefault(indexedQualifiers, 10)), 16);
                Map qualifierMap = new LinkedHashMap<>(capacity);
                for (IndexedValue indexedQualifier : (Iterable<IndexedValue>) indexedQualifiers) {
                    qualifierMap.put(indexedQualifier.getIndex(), (TypeQualifier) indexedQualifier.getValue());
                }
                this.returnType = PairFactory.of(type, new ValueType(qualifierMap));
            }

            public final void addParameter(@NotNull String type, @NotNull TypeQualifier... qualifiers) {
                Intrinsics.checkNotNullParameter(type, "type");
                Intrinsics.checkNotNullParameter(qualifiers, "qualifiers");
                Collection<HeaderPair<String, ValueType>> collection = this.parameters;
                HeaderPair<String, ValueType> of;
                ValueType valueType;
                // With no qualifiers the parameter gets null instead of an empty ValueType, so
                // build can put null entries into the parameter qualifier list.
                if (qualifiers.length == 0) {
                    valueType = null;
                } else {
                    Iterable indexedQualifiers = ArrayFunctionsKt.withIndex(qualifiers);
                    int capacity = MathUtils.coerceAtLeast(MapFactory.mapCapacity(CollectionsKt.collectionSizeOrDefault(indexedQualifiers, 10)), 16);
                    Map qualifierMap = new LinkedHashMap<>(capacity);
                    for (IndexedValue indexedQualifier : (Iterable<IndexedValue>) indexedQualifiers) {
                        qualifierMap.put(indexedQualifier.getIndex(), (TypeQualifier) indexedQualifier.getValue());
                    }
                    valueType = new ValueType(qualifierMap);
                }
                of = PairFactory.of(type, valueType);
                collection.add(of);
            }

            @NotNull
            public final HeaderPair<String, CallableSignature> build() {
                ModuleMapper mapper = ModuleMapper.INSTANCE;
                String owner = getClassName();
                String name = this.functionName;
                Iterable<HeaderPair<String, ValueType>> list = this.parameters;
                // Only the type strings feed the descriptor, while qualifiers are gathered
                // separately in the same order, so index i in both lists refers to the same
                // parameter.
                Collection<String> parameterTypes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                for (HeaderPair<String, ValueType> parameter : list) {
                    parameterTypes.add(parameter.getFirst());
                }
                String sig = mapper.methodDescriptor(name, (List) parameterTypes, this.returnType.getFirst());
                // The map key combines the owner class name with the method descriptor.
                String signature = mapper.jvmSignature(owner, sig);
                ValueType returnQualifiers = this.returnType.getSecond();
                Iterable<HeaderPair<String, ValueType>> parameterList = this.parameters;
                ArrayList<ValueType> parameterQualifiers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parameterList, 10));
                for (HeaderPair<String, ValueType> parameter : parameterList) {
                    parameterQualifiers.add(parameter.getSecond());
                }
                HeaderPair<String, CallableSignature> of = PairFactory.of(
                        signature,
                        new CallableSignature(returnQualifiers, parameterQualifiers)
                );
                return of;
            }
        }

        public ClassBuilder(@NotNull String className) {
            Intrinsics.checkNotNullParameter(className, "className");
            this.className = className;
        }

        /**
         * The init function must finish configuring the builder before build runs, because changes
         * made to it afterwards are not recorded. The result is put into the outer registry's map,
         * where a matching signature overwrites the earlier entry.
         */
        public final void addFunction(@NotNull String name, @NotNull Function1<? super FunctionBuilder, UnitValue> init) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(init, "init");
            Map signatures = getClasses();
            FunctionBuilder builder = new FunctionBuilder(name);
            init.invoke(builder);
            HeaderPair<String, CallableSignature> build = builder.build();
            signatures.put(build.getFirst(), build.getSecond());
        }

        @NotNull
        public final String getClassName() {
            return this.className;
        }
    }
}
