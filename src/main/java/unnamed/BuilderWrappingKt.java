/*
 * wrap forwards to wrapUnmanaged, which passes the builder to makeNotNullable$default with false,
 * 1 and null, so both give the same result.
 */
package unnamed;

public final class BuilderWrappingKt {
    public static final BaseBuilder wrap(BaseBuilder $this$wrap) {
		return wrapUnmanaged($this$wrap);
	}

    public static final BaseBuilder wrapUnmanaged(BaseBuilder $this$wrapUnmanaged) {
        return AbbreviationUtilsKt2.makeNotNullable$default($this$wrapUnmanaged, false, 1, null);
    }
}
