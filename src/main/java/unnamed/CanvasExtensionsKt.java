/*
 * Static helpers that forward to Canvas2 drawing and clipping calls. One helper unpacks a Rect2
 * into its four edges, and two fill in a default clip operation when a bit mask marks that
 * argument as omitted.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public final class CanvasExtensionsKt {
    public static void drawRect(Canvas2 canvas2, Rect2 rect, Paint2 paint) {
        Intrinsics.checkNotNullParameter(rect, "rect");
        Intrinsics.checkNotNullParameter(paint, "paint");
        canvas2.drawRect(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom(), paint);
    }

    public static void clipPath$default(Canvas2 canvas2, Path2 path2, int clipOp, int defaultMask, Object obj) {
        // A non-null trailing object makes the call throw UnsupportedOperationException before any
        // clipping happens.
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: clipPath-mtrdD-E");
        }
        // Bit value 2 (1 << 1) marks the clipOp argument, the second after the receiver, as
        // omitted, so it becomes DirectionValue.companion.getEnd().
        if ((defaultMask & 2) != 0) {
            clipOp = DirectionValue.companion.getEnd();
        }
        canvas2.clipPath(path2, clipOp);
    }

    public static void clipRect$default(Canvas2 canvas2, float left, float top, float right, float bottom, int clipOp, int defaultMask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: clipRect-N_I0leg");
        }
        // Here clipOp is the fifth argument after the receiver, so its omission bit is 1 << 4 =
        // 16.
        if ((defaultMask & 16) != 0) {
            clipOp = DirectionValue.companion.getEnd();
        }
        canvas2.clipRect(left, top, right, bottom, clipOp);
    }
}
