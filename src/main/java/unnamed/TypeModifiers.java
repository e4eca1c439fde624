/*
 * Holds an immutable set of type-modifier flags plus up to three linked TypeModifiers, one used
 * per variance. selectByVariance returns the linked instance for a given variance, falling back to
 * itself. The twelve-argument constructor takes a bit mask: each set bit swaps one argument for a
 * fixed default, and the predefined constants are built that way. withDefinitelyNotNull derives a
 * copy through that same constructor.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.Variance;

public final class TypeModifiers {

    public final boolean definitelyNotNull;

    public final boolean nullable;

    public final boolean variant;

    public final boolean reified;

    public final boolean dynamic;

    public final boolean annotated;

    public final boolean locked;

    /**
     * Returned by selectByVariance for out and any other non-in, non-invariant variance; the mask
     * constructor also uses it as the default for the other two links.
     */
    public final TypeModifiers outVariance;

    public final TypeModifiers inVarianceType;

    public final TypeModifiers invariantType;

    public static final Companion companion = new Companion(null);

    /**
     * Mask 1023 sets all ten bits, giving definitelyNotNull, nullable and annotated true, every
     * link null and locked false.
     */
    public static final TypeModifiers defaultFlags = new TypeModifiers(
            false, false, false, false, false, null, false, null, null, false, 1023, null
    );

    /**
     * Mask 511 leaves bit 512 clear, so the passed locked=true survives; otherwise it matches
     * defaultFlags.
     */
    public static final TypeModifiers defaultFlagsNonNull = new TypeModifiers(
            false, false, false, false, false, null, false, null, null, true, 511, null
    );

    public static final TypeModifiers openFlags = new TypeModifiers(
            false, true, false, false, false, null, false, null, null, false, 1021, null
    );

    /**
     * Mask 988 sets bits 4, 8, 16, 64, 128, 256 and 512 but not 32. outVariance therefore stays
     * defaultFlags, and both other links copy it. annotated is true, and both null flags stay
     * false.
     */
    public static final TypeModifiers inheritedFlags = new TypeModifiers(
            false, false, false, false, false, defaultFlags, false, null, null, false, 988, null
    );

    public static final TypeModifiers inheritedNonNull = new TypeModifiers(
            false, false, false, false, false, defaultFlagsNonNull, false, null, null, true, 476, null
    );

    public static final TypeModifiers openInherited = new TypeModifiers(
            false, true, false, false, false, defaultFlags, false, null, null, false, 988, null
    );

    public static final TypeModifiers nullableFlags = new TypeModifiers(
            false, false, false, true, false, defaultFlags, false, null, null, false, 983, null
    );

    public static final TypeModifiers nullableInherited = new TypeModifiers(
            false, false, false, true, false, defaultFlags, false, null, null, false, 919, null
    );

    /**
     * Mask 984 leaves bit 4 clear, so variant stays true; selectByVariance with
     * isInvariantSelection then returns this instance itself.
     */
    public static final TypeModifiers invariantFlags = new TypeModifiers(
            false, false, true, false, false, defaultFlags, false, null, null, false, 984, null
    );

    public TypeModifiers(boolean definitelyNotNull, boolean nullable, boolean variant, boolean reified, boolean dynamic, TypeModifiers outVariance, boolean annotated, TypeModifiers inVarianceType, TypeModifiers invariantType, boolean locked) {
        this.definitelyNotNull = definitelyNotNull;
        this.nullable = nullable;
        this.variant = variant;
        this.reified = reified;
        this.dynamic = dynamic;
        this.outVariance = outVariance;
        this.annotated = annotated;
        this.inVarianceType = inVarianceType;
        this.invariantType = invariantType;
        this.locked = locked;
    }

    // Each set bit in i replaces the matching argument with its default value
    public TypeModifiers(boolean definitelyNotNull, boolean nullable, boolean variant, boolean reified, boolean dynamic, TypeModifiers outVariance, boolean annotated, TypeModifiers inVarianceType, TypeModifiers invariantType, boolean locked, int i, DefaultConstructorMarker2 defaultConstructorMarker) {
        // Bits 128 and 256 default to outVariance only after bit 32 has been applied, so with bit
        // 32 set all three links become null.
        this((i & 1) != 0 ? true : definitelyNotNull,
                (i & 2) != 0 ? true : nullable,
                (i & 4) != 0 ? false : variant, (i & 8) != 0 ? false : reified, (i & 16) != 0 ? false : dynamic, (i & 32) != 0 ? null : outVariance, (i & 64) != 0 || annotated, (i & 128) != 0 ? (i & 32) != 0 ? null : outVariance : inVarianceType, (i & 256) != 0 ? (i & 32) != 0 ? null : outVariance : invariantType, (i & 512) != 0 ? false : locked);
    }

    public final boolean getAnnotated() {
        return this.annotated;
    }

    public final boolean getLocked() {
        return this.locked;
    }

    public final boolean getDefinitelyNotNull() {
        return this.definitelyNotNull;
    }

    public final boolean getNullable() {
        return this.nullable;
    }

    public final boolean getVariant() {
        return this.variant;
    }

    public final TypeModifiers selectByVariance(Variance effectiveVariance, boolean isInvariantSelection) {
        TypeModifiers typeModifiers;
        NullChecks.checkParameter(effectiveVariance, "effectiveVariance");
        // When both isInvariantSelection and variant are true, the links are skipped and this
        // instance is returned.
        if (!isInvariantSelection || !this.variant) {
            switch (effectiveVariance) {
                case IN_VARIANCE:
                    typeModifiers = this.inVarianceType;
                    if (typeModifiers != null) {
                        return typeModifiers;
                    }
                    break;
                case INVARIANT:
                    typeModifiers = this.invariantType;
                    if (typeModifiers != null) {
                        return typeModifiers;
                    }
                    break;
                // Covers OUT_VARIANCE and any other value; every branch falls back to this when
                // its link is null.
                default:
                    typeModifiers = this.outVariance;
                    if (typeModifiers != null) {
                        return typeModifiers;
                    }
                    break;
            }
        }
        return this;
    }

    public final TypeModifiers withDefinitelyNotNull() {
        // The copy has nullable set to true and locked false; all other fields and links are
        // carried over, and mask 512 touches only locked.
        return new TypeModifiers(
                this.definitelyNotNull,
                true,
                this.variant,
                this.reified,
                this.dynamic,
                this.outVariance,
                this.annotated,
                this.inVarianceType,
                this.invariantType,
                false,
                512, null
        );
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker2 defaultConstructorMarker) {
            this();
        }
    }
}
