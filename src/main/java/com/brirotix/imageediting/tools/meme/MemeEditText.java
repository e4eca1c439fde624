/*
 * An EditText that picks the largest text size fitting its padded area and paints its own text,
 * white with a black outline, centered line by line. Changes to the text, bounds, line limit or
 * requested size call fitTextSize, which binary-searches sizes from minTextSize up to textSize
 * using sizeChecker and caches results by text length in sizeCache. The paints used for measuring
 * and drawing are created in setTypeface, so it must run before fitting or drawing. The cursor is
 * held at the end of the text by the selection overrides.
 */
package com.brirotix.imageediting.tools.meme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemeEditText extends EditText {
    /**
     * Stored in maxLines to mean no line limit; sizeChecker skips the line-count test for it.
     */
    private static final int NO_LINE_LIMIT = -1;
    public final RectF textBounds = new RectF();
    /**
     * Maps text length to the fitted size, and a 0 from get means no entry. Texts of equal length
     * share one entry; the map is cleared when the bounds, the requested size, the line limit or
     * the cache setting change.
     */
    public final SparseIntArray sizeCache = new SparseIntArray();
    public final SizeChecker sizeChecker;
    public TextPaint fillPaint;
    public TextPaint strokePaint;
    public int maxLines;
    public float minTextSize;
    public float lineSpacingMultiplier;
    public float lineSpacingExtra;
    public boolean sizeCacheEnabled;
    /**
     * Requested text size in pixels; it is the exclusive upper end of the size search, while the
     * size actually shown is set by fitTextSize.
     */
    public float textSize;
    /**
     * Stays false until sizeChecker exists, so fitTextSize does nothing when overrides run from
     * the superclass constructor.
     */
    public boolean sizeFitReady;
    public int availableWidth;

    public MemeEditText(final Context context) {
        this(context, null);
    }

    public MemeEditText(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineSpacingMultiplier = 1f;
        lineSpacingExtra = 0f;
        sizeCacheEnabled = true;
        sizeFitReady = false;
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        textSize = getTextSize();
        // maxLines has no initializer, so a value stored by an override called from the superclass
        // constructor is kept; 0 means nothing was stored, and it becomes NO_LINE_LIMIT.
        if (maxLines == 0) maxLines = NO_LINE_LIMIT;
        sizeChecker = new SizeChecker() {

            private final RectF measured = new RectF();

            @Override
            public int check(int size, RectF bounds) {
                getFillPaint(MemeEditText.this).setTextSize(size);
                String text = MemeEditText.this.getText().toString();
                // Single-line text is measured as one run: font spacing for the height and the
                // full text width for the width.
                if (MemeEditText.this.getMaxLines() == 1) {
                    measured.bottom = getFillPaint(MemeEditText.this).getFontSpacing();
                    measured.right = getFillPaint(MemeEditText.this).measureText(text);
                } else {
                    StaticLayout layout = new StaticLayout(text, getFillPaint(MemeEditText.this), getAvailableWidth(MemeEditText.this), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(MemeEditText.this), getLineSpacingExtra(MemeEditText.this), true);
                    // Wrapping into more lines than the limit counts as too large, whatever the
                    // height.
                    if (MemeEditText.this.getMaxLines() != MemeEditText.NO_LINE_LIMIT && layout.getLineCount() > MemeEditText.this.getMaxLines()) {
                        return 1;
                    }
                    measured.bottom = layout.getHeight();
                    // The block width is the widest wrapped line, not the layout width.
                    int maxWidth = -1;
                    for (int i = 0; i < layout.getLineCount(); i++) {
                        if (maxWidth < layout.getLineWidth(i)) {
                            maxWidth = (int) layout.getLineWidth(i);
                        }
                    }
                    measured.right = maxWidth;
                }
                // Moved to the origin so contains compares it with bounds, whose left and top stay
                // 0.
                measured.offsetTo(0, 0);
                if (bounds.contains(measured)) 
                    return -1;
                else 
                    return 1;

            }
        };
        sizeFitReady = true;
    }

    public static float getLineSpacingExtra(MemeEditText text) {
        return text.lineSpacingExtra;
    }

    public static float getLineSpacingMultiplier(MemeEditText text) {
        return text.lineSpacingMultiplier;
    }

    public static int getAvailableWidth(MemeEditText text) {
        return text.availableWidth;
    }

    public static TextPaint getFillPaint(MemeEditText text) {
        return text.fillPaint;
    }

    public final void fitTextSize() {
        if (!sizeFitReady) return;
        // The lower bound is truncated to whole pixels, so 1 sp of 2.625 px becomes 2.
        int minTextSize = (int) this.minTextSize;
        int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        int widthLimit = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        availableWidth = widthLimit;
        // Skipped until the view has room inside its padding; availableWidth is still stored for
        // the multi-line check.
        if (widthLimit <= 0) return;
        textBounds.right = widthLimit;
        textBounds.bottom = heightLimit;
        int optimalTextSize = findCachedTextSize(minTextSize, (int) textSize, sizeChecker, textBounds);
        // super is used so the overrides in this class, which overwrite textSize and clear the
        // cache, are bypassed.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, optimalTextSize);
    }

    // Binary search for the largest text size that still fits the available space
    public final int searchTextSize(int start, int end, SizeChecker sizeTester, RectF availableSpace) {
        // end is exclusive. Trace for start 1, end 10 where sizes up to 5 fit: mid 5 fits and lo
        // becomes 6; mid 7 is too large, so hi is 6; mid 6 is too large, so hi and lastBest are 5;
        // lo now exceeds hi and 5 is returned. The mid-return branch needs a checker that can
        // return 0.
        int lastBest = start;
        int lo = start;
        int hi = end - 1;
        int mid;
        while (lo <= hi) {
            mid = (lo + hi) >>> 1;
            int midValSign = sizeTester.check(mid, availableSpace);
            if (midValSign < 0) {
                lastBest = lo;
                lo = mid + 1;
            } else if (midValSign > 0) {
                hi = mid - 1;
                lastBest = hi;
            } else {
                return mid;
            }
        }
        return lastBest;
    }

    public final int findCachedTextSize(int start, int end, SizeChecker sizeTester, RectF availableSpace) {
        if (!sizeCacheEnabled) {
            return searchTextSize(start, end, sizeTester, availableSpace);
        }
        String text = getText().toString();
        int key = (text == null) ? 0 : text.length();
        int size = sizeCache.get(key);
        // A zero here means no entry, so a search runs and its result is stored under the text
        // length.
        if (size != 0) {
            return size;
        }
        size = searchTextSize(start, end, sizeTester, availableSpace);
        sizeCache.put(key, size);
        return size;
    }

    public final int getCenteredX(String line, Paint paint) {
        float lineWidth = paint.measureText(line);
        // For a 400 px wide view and a 300 px line this gives 50.
        return (int) ((float) (getWidth() - lineWidth) / 2);
    }

    public final void refitText() {
        fitTextSize();
    }

    /**
     * Cuts the layout's text at each line end, so each entry is one displayed line, including any
     * break or spaces wrapping left at its end; the list is empty before the view has a layout.
     */
    public List<String> getLines() {
        List<String> lines = new ArrayList<>();
        Layout layout = getLayout();
        if (layout != null) {
            int lineCount = layout.getLineCount();
            CharSequence text = layout.getText();
            int lineStart = 0;
            for (int i = 0; i < lineCount; i++) {
                int lineEnd = layout.getLineEnd(i);
                CharSequence line = text.subSequence(lineStart, lineEnd);
                lineStart = lineEnd;
                lines.add(line.toString());
            }
        }
        return lines;
    }

    @Override
    public int getMaxLines() {
        // Returns the stored limit, -1 when unlimited, which is the value sizeChecker tests
        // against.
        return maxLines;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the widget's normal text is not drawn; each line is
        // painted here twice, white fill and then a black outline one thirtieth of the text size
        // wide.
        fillPaint.setColor(Color.WHITE);
        fillPaint.setTextSize(getTextSize());
        strokePaint.set(fillPaint);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(getTextSize() / 30);
        strokePaint.setStyle(Paint.Style.STROKE);
        float lineHeight = (fillPaint.descent() - fillPaint.ascent());
        // With bottom gravity the lines go from the last upward, the last baseline half a line
        // above the canvas bottom; otherwise the first baseline sits one line height below the
        // top.
        if ((getGravity() & Gravity.BOTTOM) == Gravity.BOTTOM) {
            List<String> list = getLines();
            Collections.reverse(list);
            float y = (float) canvas.getHeight() - lineHeight / 2;
            for (CharSequence line : list) {
                canvas.drawText(line.toString(), getCenteredX(line.toString(), fillPaint), y, fillPaint);
                canvas.drawText(line.toString(), getCenteredX(line.toString(), strokePaint), y, strokePaint);
                y -= lineHeight;
            }
        } else {
            float y = lineHeight;
            for (CharSequence line : getLines()) {
                canvas.drawText(line.toString(), getCenteredX(line.toString(), fillPaint), y, fillPaint);
                canvas.drawText(line.toString(), getCenteredX(line.toString(), strokePaint), y, strokePaint);
                y += lineHeight;
            }
        }
        canvas.save();
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // Any selection change is sent back to the end of the text.
        setSelection(length());
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Cached sizes belong to the old bounds, so the cache is emptied even when the size is
        // unchanged.
        sizeCache.clear();
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width != oldWidth || height != oldHeight)
            refitText();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Each edit refits, so the size follows the text as it is typed, looked up by the new
        // length.
        refitText();
    }

    public void setEnableSizeCache(boolean enable) {
        sizeCacheEnabled = enable;
        sizeCache.clear();
        fitTextSize();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        maxLines = lines;
        refitText();
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        // Cached sizes depend on the line limit, so they are dropped before refitting.
        if (sizeCache != null) sizeCache.clear();
        refitText();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        refitText();
    }

    @Override
    public void setSelection(int start) {
        // The requested start is ignored; the cursor is placed at the end of the text.
        super.setSelection(getText().length());
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        refitText();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine)
            maxLines = 1;
        else
            maxLines = NO_LINE_LIMIT;
        refitText();
    }

    @Override
    public void setTextSize(float size) {
        // The value is kept as the search's upper bound in pixels rather than applied; fitTextSize
        // sets the size shown.
        textSize = size;
        sizeCache.clear();
        fitTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context c = getContext();
        Resources r;
        if (c == null)
            r = Resources.getSystem();
        else
            r = c.getResources();
        // Converted to pixels with the context's display metrics, or the system's when there is no
        // context.
        textSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        sizeCache.clear();
        fitTextSize();
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // The paints are made on first call as copies of the widget's paint; until then
        // sizeChecker and onDraw have none to use.
        if (fillPaint == null)
            fillPaint = new TextPaint(getPaint());
        if (strokePaint == null)
            strokePaint = new TextPaint(getPaint());
        strokePaint.setTypeface(typeface);
        fillPaint.setTypeface(typeface);
        super.setTypeface(typeface);
    }

    /**
     * The checker built in the constructor returns only -1 or 1.
     */
    public interface SizeChecker {
        /**
         * Checks the size of a text
         *
         * @param size           Size of the text
         * @param availableSpace RectF for the available Space
         * @return -1 if the size is too small, 1 if too large 0 if it's okay
         */
        int check(int size, RectF availableSpace);
    }
}
