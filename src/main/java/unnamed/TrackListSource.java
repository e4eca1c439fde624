/*
 * Turns border styles into invite bundles. toInviteBundle copies a style's pattern, size and
 * built-in flag into a TargetBundle, and loadInvites applies it to the styles array through an
 * Observable and returns the resulting Single list.
 */
package unnamed;

import java.util.List;

public final class TrackListSource implements InviteSource {
    public final BorderStyle[] styles;

    public TrackListSource(BorderStyle[] styles) {
        this.styles = styles;
    }

    @Override
    public Single<List<TargetBundle>> loadInvites() {
        Observable<BorderStyle> observable = Observable.E(styles);
        Single<List<TargetBundle>> single = observable.M(style -> toInviteBundle(style)).f0();
        return single;
    }

    public static TargetBundle toInviteBundle(BorderStyle style) throws Exception {
        return new TargetBundle(style.pattern, style.getSize(), style.isBuiltIn);
    }
}
