/*
 * Movement method that reacts to the span of a chosen type nearest the touch point, not only to a
 * span hit exactly. On touch down it selects that span's text. On touch up it passes the span to
 * the click listener and clears the selection 64 ms later. Touches with no span within 48 dp
 * remove the selection. Every event that does not hit a span goes to Touch.onTouchEvent.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class TypedLinkMovementMethod<T> extends LinkMovementMethod {

    /**
     * Created lazily by getInstance. The shared instance works on ClickableSpan and calls each
     * span's own onClick.
     */
    public static TypedLinkMovementMethod<ClickableSpan> instance;

    public final Class<T> spanType;
    public final PairConsumer<View, T> clickListener;

    public static TypedLinkMovementMethod<ClickableSpan> getInstance() {
        if (instance == null) {
            instance = new TypedLinkMovementMethod<>(ClickableSpan.class, TypedLinkMovementMethod::onSpanClick);
        }
        return instance;
    }

    public static void onSpanClick(View widget, ClickableSpan span) {
        span.onClick(widget);
    }

    public static void clearSelection(Spannable buffer) {
        Selection.removeSelection(buffer);
    }

    public TypedLinkMovementMethod(Class<T> spanType, PairConsumer<View, T> clickListener) {
        this.spanType = spanType;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
        	action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns view coordinates into layout coordinates by removing padding and adding
            // scroll, the same space that the Layout offsets use.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            T target = null;
            float best = Float.MAX_VALUE;
            // Pick the span whose bounds on any of its lines lie closest to the touch point
            for (Object span : buffer.getSpans(0, buffer.length(), spanType)) {
                int start = buffer.getSpanStart(span);
                int end = buffer.getSpanEnd(span);
                int startLine = layout.getLineForOffset(start);
                int endLine = layout.getLineForOffset(end);
                // On each line the span covers, its box runs from the start offset, or from 0 on
                // later lines. It ends at the end offset on the last line, or at the layout width
                // on earlier lines.
                for (int line = startLine; line <= endLine; line++) {
                    float left = line == startLine ? layout.getPrimaryHorizontal(start) : 0;
                    float top = layout.getLineTop(line);
                    float right = line == endLine ? layout.getPrimaryHorizontal(end) : layout.getWidth();
                    float bottom = layout.getLineBottom(line);
                    // Each axis gives 0 inside the box and the gap to the nearest edge outside it.
                    // For example, left 100, right 200 and x 250 gives 250 - 200 = 50. The two
                    // gaps are summed.
                    float distX = Math.max(left, x) - Math.min(right, x);
                    float distY = Math.max(top, y) - Math.min(bottom, y);
                    float distance = distX + distY;
                    if (distance < best) {
                        best = distance;
                        target = (T) span;
                    }
                }
            }
            if (target != null &&
            	best <= 48 * widget.getResources().getDisplayMetrics().density) {
                if (action == MotionEvent.ACTION_UP){
                    clickListener.accept(widget, target);
                    // The delay lets the selected span show briefly before it is cleared.
                    widget.postDelayed(() -> clearSelection(buffer), 64);
                } else {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(target),
                            buffer.getSpanEnd(target));
                }

                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
