/*
 * Adds caching setters and an ellipsis fit pass to a text view. Each setter records its inputs in
 * the public source fields: the resource id, plural id and quantity, format arguments, raw text
 * and HTML flag. A repeat call with identical inputs then sets no text. Before each measure,
 * ellipsizeToFit binary-searches how many characters of every EllipsisSpan range to keep, and
 * displays the shortened copy. While that copy is shown, getText returns the full text. HTML is
 * parsed either by HtmlCompat or by the tag-handler parser, depending on htmlCompatMode.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;
import androidx.core.text.HtmlCompat;

import unnamed.AppSettingKey;
import unnamed.FormattedText2;
import unnamed.HtmlSpanBuilder;
import unnamed.HtmlTagHandler;
import unnamed.HtmlTagHandler2;
import unnamed.ObjectUtils;
import unnamed.ResourceAttributes;
import unnamed.RichTextView;
import unnamed.StringUtils;
import unnamed.TextHelper;
import unnamed.TypefaceManager;
import unnamed.ViewFinder;

public class TextView extends BaseTextView implements RichTextView {
    /**
     * Exposes the current text color as a Property, so property animators can read it with
     * getCurrentTextColor and drive it with setTextColor.
     */
    public static final Property<TextView, Integer> textColorProperty =
            new Property<TextView, Integer>(int.class, "textColor") {
                @Override
                public Integer get(TextView view) {
                    return view.getCurrentTextColor();
                }

                @Override
                public void set(TextView view, Integer color) {
                    view.setTextColor(color);
                }
            };

    /**
     * These fields remember the inputs of the last setter call; each setter compares its arguments
     * against them and skips super.setText when nothing has changed.
     */
    public CharSequence textString = null;
    public int stringResId = 0;
    public int pluralResId = 0;
    public int quantity = 0;
    public Object[] formatArgs = null;
    public boolean html;
    public HtmlTagHandler tagHandler = null;
    /**
     * Changed only through setUsingHtmlCompatMode, which does not re-render; the new mode applies
     * from the next HTML setter call that actually sets text.
     */
    public int htmlCompatMode = -1;
    public FormattedText2 richText;

    // Truncation tracking
    public CharSequence ellipsizedText;
    /**
     * Marker object spanned over the whole shortened text; getText treats its presence at index 0
     * as proof that the displayed text is the ellipsized copy.
     */
    public final Object ellipsisMarker = new Object();

    // Public API
    public void setRemoteConfigString(AppSettingKey key) {
        setRemoteConfigString(key, false);
    }

    /**
     * Goes through setText(FormattedText2), which does nothing when the resulting value equals the
     * current richText.
     */
    public void setRemoteConfigString(AppSettingKey key, boolean escape) {
        FormattedText2 t = FormattedText2.ofObject(key);
        setText(escape ? t.wrap() : t);
    }

    public void setString(int resId, Object... args) {
        // Re-renders if any input differs or the previous text came from a plural, raw text or
        // HTML. For example, setString(R.string.x, 3) called twice formats and sets the text once.
        // A resId of 0 clears the text.
        if (stringResId != resId || !argsEqual(formatArgs, args)
                || pluralResId != 0 || textString != null || html) {
            stringResId = resId; formatArgs = args;
            pluralResId = 0; textString = null; html = false;
            if (resId != 0) super.setText(getResources().getString(resId, args));
            else super.setText(null);
        }
    }

    public void setStringHtml(int resId, Object... args) {
        if (stringResId != resId || !argsEqual(formatArgs, args)
                || pluralResId != 0 || textString != null || !html) {
            stringResId = resId; formatArgs = args;
            pluralResId = 0; textString = null; html = true;
            // Arguments are HTML-escaped before formatting, so a value containing '<' shows
            // literally, while the resource string's own markup is still parsed.
            if (resId != 0) super.setText(fromHtml(getResources().getString(resId, escapeArgs(args))));
            else super.setText(null);
        }
    }

    /**
     * Calls setString with no format arguments, which gives an empty array; argsEqual treats that
     * the same as null.
     */
    public void setTextResource(int resId) { setString(resId); }

    public void setStringHtml(String text) {
        if (!StringUtils.equal(textString, text) || stringResId != 0
                || !argsEqual(formatArgs, formatArgs) || pluralResId != 0 || !html) {
            // The raw text is parsed as-is, without escaping; a null text clears the view.
            textString = text; formatArgs = null; pluralResId = 0; html = true;

            if (text != null) super.setText(fromHtml(text));
            else super.setText(null);
        }
    }

    /**
     * Quantity is part of the cache key. setPlural(id, 1) followed by setPlural(id, 2) re-renders,
     * but a second setPlural(id, 2) does not. getQuantityString picks the plural form from q and
     * formats it with args.
     */
    public void setPlural(int resId, int q, Object... args) {
        if (pluralResId != resId || quantity != q || !argsEqual(formatArgs, args)
                || stringResId != 0 || textString != null || html) {
            pluralResId=resId; quantity=q; formatArgs=args;
            stringResId=0; textString=null; html=false;
            if (resId != 0) super.setText(getResources().getQuantityString(resId,q,args));
            else super.setText(null);
        }
    }

    /**
     * HTML variant of setPlural; the args are escaped by escapeArgs before the plural string is
     * formatted and parsed.
     */
    public void setPluralHtml(int resId, int q, Object... args) {
        if (pluralResId != resId || quantity != q || !argsEqual(formatArgs, args)
                || stringResId != 0 || textString != null || !html) {
            pluralResId=resId; quantity=q; formatArgs=args;
            stringResId=0; textString=null; html=true;
            if (resId != 0) super.setText(fromHtml(getResources().getQuantityString(resId,q,escapeArgs(args))));
            else super.setText(null);
        }
    }

    @Override
    public void setText(FormattedText2 text) {
        // Equal values, as judged by ObjectUtils.equalsNullSafe, skip the conversion. Otherwise
        // the rich text is rendered with the instance tag handler, or defaultTagHandler, and
        // passed to setText(CharSequence).
        if (!ObjectUtils.equalsNullSafe(richText, text)) {
            richText = text;
            CharSequence c = richText == null ? null
                    : richText.toText(getContext(), tagHandler != null ? tagHandler : defaultTagHandler);
            setText(c);
        }
    }

    public void setTextString(CharSequence text) {
        if (!StringUtils.equal(textString, text) ||
                stringResId != 0 ||
                pluralResId != 0 ||
                html || richText != null) {
            // Resets every other source field, including quantity and richText, so that a later
            // resource or rich-text setter sees a change and re-renders.
            textString = text; stringResId = 0; pluralResId = 0; quantity = 0;
            formatArgs = null; html = false; richText = null;
            super.setText(text);
        }
    }

    public void setUsingHtmlCompatMode(int mode) { htmlCompatMode = mode; }

    public void setTagHandler(HtmlTagHandler handler) { this.tagHandler = handler; }
    
    // Ellipsis handling

    @Override public CharSequence getText() {
        // Returns the stored full text only while the marker is still present. Once text without
        // the marker has been set, a stale ellipsizedText is ignored.
        CharSequence superText = super.getText();
        return ellipsizedText != null && superText instanceof Spanned
                && ((Spanned) superText).getSpanStart(ellipsisMarker) == 0
                ? ellipsizedText : superText;
    }

    /**
     * Keeps the first shrink characters of each range, trims space characters just before the cut,
     * and replaces the rest of the range with one ellipsis character. inserted counts the
     * characters already removed, which maps later ranges into builder positions; this needs
     * ranges in ascending, non-overlapping order. Example: range [5,20) with shrink 4 keeps
     * indices 5..8, replaces [9,20) of 11 characters with one, and inserted grows by 10.
     */
    public final SpannableStringBuilder buildEllipsized(CharSequence source, int[] from, int[] endMarts, int shrink) {
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        int inserted = 0;
        for (int i = 0; i < from.length; i++) {
            int start = from[i]+shrink, end = endMarts[i];
            // A range no longer than shrink is left as it is; for example, a range of 3 characters
            // with shrink 5 gets no ellipsis.
            if (start < end) {
                while (start-1 >= from[i] && Character.isSpaceChar(source.charAt(start-1))) start--;
                builder.replace(start - inserted, end - inserted, "\u2026"); // ellipsis
                inserted += end - start - 1;
            }
        }
        return builder;
    }
    
    public final boolean fits(CharSequence text, int availableWidth, int availableHeight) {
        // Lays the candidate out with the view's paint, alignment and line spacing at the given
        // width, with includePad false. The candidate fails if it is taller than availableHeight
        // or, when maxLines is set (getMaxLines is not -1), if it has more lines than that.
        StaticLayout layout = new StaticLayout(text, getPaint(), availableWidth,
                getLayoutAlignment(), getLineSpacingMultiplier(), getLineSpacingExtra(),
                false);

        if (layout.getHeight() > availableHeight) return false;

        if (getMaxLines() != -1) {
            if (layout.getLineCount() > getMaxLines()) return false;
        }
        return true;
    }

    public final int getAvailableWidth(int widthMeasureSpec) {
        // A non-UNSPECIFIED spec contributes its size; the size is then capped by maxWidth and
        // reduced by the compound padding. Example: AT_MOST 400 with 16 px padding on each side
        // gives 368.
        int widthSize = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                ? Math.min(MeasureSpec.getSize(widthMeasureSpec), Integer.MAX_VALUE)
                : Integer.MAX_VALUE;
        if (getMaxWidth() != -1) widthSize = Math.min(getMaxWidth(), widthSize);
        return widthSize - getCompoundPaddingLeft() - getCompoundPaddingRight();
    }

    public final int getAvailableHeight(int heightMeasureSpec) {
        // Same derivation as getAvailableWidth, using maxHeight and the top and bottom compound
        // padding.
        int heightSize = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
                ? Math.min(MeasureSpec.getSize(heightMeasureSpec), Integer.MAX_VALUE)
                : Integer.MAX_VALUE;
        if (getMaxHeight() != -1) heightSize = Math.min(getMaxHeight(), heightSize);
        return heightSize - getCompoundPaddingTop() - getCompoundPaddingBottom();
    }

    // Shortens the text inside ellipsis spans as little as possible so that it fits
    public final void ellipsizeToFit(int widthMeasureSpec, int heightMeasureSpec) {
        // Reads through getText, so a repeat measure searches over the original full text, not the
        // copy shortened on the previous pass.
        CharSequence text = getText();
        if (!(text instanceof Spanned)) return;

        int availableWidth = getAvailableWidth(widthMeasureSpec);
        int availableHeight = getAvailableHeight(heightMeasureSpec);
        boolean widthBound = availableWidth > 0 && availableWidth < Integer.MAX_VALUE;
        boolean heightBound = (availableHeight > 0 && availableHeight < Integer.MAX_VALUE)
                || getMaxLines() != -1;
        // Needs a finite width plus either a finite height or a maxLines limit; without both, the
        // text is left unchanged.
        if (!widthBound || !heightBound) return;

        Spanned spanned = (Spanned) text;
        EllipsisSpan[] ellipsizeSpans = spanned.getSpans(0, text.length(), EllipsisSpan.class);
        int numSpans = ellipsizeSpans != null ? ellipsizeSpans.length : 0;
        if (numSpans == 0) return;

        int[] from = new int[numSpans];
        int[] endMarts = new int[numSpans];
        for (int i = 0; i < numSpans; i++) {
            from[i] = spanned.getSpanStart(ellipsizeSpans[i]);
            endMarts[i] = spanned.getSpanEnd(ellipsizeSpans[i]);
        }

        // The longest range is the search's upper bound: at shrink equal to maxLen, no range is
        // cut.
        int maxLen = 0;
        for (int i = 0; i < numSpans; i++) maxLen = Math.max(maxLen, endMarts[i] - from[i]);

        int lo = 0, hi = maxLen;
        SpannableStringBuilder best = null;
        SpannableStringBuilder overflow = null;
        // Binary search for the largest shrink whose candidate fits, assuming that larger shrinks
        // only make the text longer. Example with maxLen 10: it tries 5; if that fits it tries 8,
        // otherwise 2, and continues until lo passes hi.
        while (lo <= hi) {
            int mid = (lo + hi) / 2;
            SpannableStringBuilder candidate = buildEllipsized(text, from, endMarts, mid);
            if (fits(candidate, availableWidth, availableHeight)) {
                best = candidate;
                lo = mid + 1;
            } else {
                overflow = candidate;
                hi = mid - 1;
            }
        }
        // If nothing fits, the search ends after trying shrink 0, so the copy with each range cut
        // down to a bare ellipsis is shown anyway.
        if (best == null) best = overflow;

        if (best != null) {
            // Stores the full text for getText and marks the whole copy, so getText can recognise
            // the copy while it is displayed.
            ellipsizedText = text;
            best.setSpan(ellipsisMarker, 0, best.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setText(best);
        }
    }

    private Layout.Alignment getLayoutAlignment() {
        // Only CENTER_HORIZONTAL and RIGHT map to special alignments; every other masked value
        // gives ALIGN_NORMAL.
        int gravity = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
        switch (gravity) {
            case Gravity.CENTER_HORIZONTAL:
                return Layout.Alignment.ALIGN_CENTER;
            case Gravity.RIGHT:
                return Layout.Alignment.ALIGN_OPPOSITE;
            default:
                return Layout.Alignment.ALIGN_NORMAL;
        }
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shortening runs before the platform measure, so the measured size reflects the
        // ellipsized text.
        ellipsizeToFit(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Layout layout = getLayout();
        // For multi-line, left-gravity text with a non-exact width, narrows the measured width to
        // the rightmost line end plus compound padding. Example: lines ending at 180.4 px and
        // 210.2 px give 211 plus padding, while the height and its state are kept.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
                && layout != null && layout.getLineCount() > 1
                && (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            // Try to shrink width to wrap lines
            int maxLineWidth = 0;
            for (int iLine = 0; iLine < layout.getLineCount(); iLine++)
                maxLineWidth = Math.max(maxLineWidth, (int) Math.ceil(layout.getLineRight(iLine)));
            setMeasuredDimension(
                    getCompoundPaddingLeft() + maxLineWidth + getCompoundPaddingRight(),
                    getMeasuredHeightAndState());
        }
    }

    // Helpers

    public static boolean argsEqual(Object[] a, Object[] b) {
        // Null and empty arrays count as equal. Elements are compared by reference, then by
        // equals, so {1, "a"} equals {1, "a"}, but {null} does not equal {"a"}.
        int aLen = a != null ? a.length : 0, bLen = b != null ? b.length : 0;
        if (aLen != bLen) return false;
        if (aLen == 0) return true;
        for (int i = 0; i < aLen; i++)
            if (a[i] != b[i] && (a[i] == null || !a[i].equals(b[i])))
                return false;
        return true;
    }

    public final Object[] escapeArgs(Object[] args) {
        if (args == null) return null;
        Object[] escapedArgs = new Object[args.length];
        for (int i = 0; i < escapedArgs.length; i++) {
            Object arg = args[i];
            // null, Boolean and Number values pass through unchanged, so format specifiers such as
            // %d still receive numbers; any other value is HTML-encoded from its toString.
            escapedArgs[i] = arg == null || arg instanceof Boolean || arg instanceof Number
                    ? arg : TextHelper.encodeHtml(arg.toString());
        }
        return escapedArgs;
    }

    public final CharSequence fromHtml(String html) {
        // -1 selects parsing with the tag handler. Any other value is handed to
        // HtmlCompat.fromHtml as its mode.
        if (htmlCompatMode != -1)
            return HtmlCompat.fromHtml(html, htmlCompatMode);
        else {
            // Uses the same fallback to defaultTagHandler as setText(FormattedText2).
            HtmlTagHandler t = tagHandler == null ? defaultTagHandler : tagHandler;
            return new HtmlSpanBuilder(html, t).toSpanned();
        }
    }

    // Other overrides

    @Override public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        // Reads this class's own attribute set from the same style resource, so a text appearance
        // can also choose a typeface; a missing value yields -1 and leaves the typeface unchanged.
        TypedArray ta = context.obtainStyledAttributes(resid, ResourceAttributes.View);
        // typeface attribute
        int typefaceId = ta.getInteger(8, -1);
        if (typefaceId >= 0)
            TypefaceManager.applyTypeface(this, typefaceId);
        // The TypedArray is recycled once the value has been read, as the platform requires.
        ta.recycle();
    }

    // Constructor and inflation

    public TextView(Context context) { this(context, null); }
    public TextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the superclass has read its own attributes from the same AttributeSet.
        ViewFinder.applyAttributes(this, attrs, defStyleAttr);
    }

    /**
     * Marker span with no behaviour: only text ranges it covers are shortened by ellipsizeToFit.
     */
    public static class EllipsisSpan { }

    /**
     * Builds spans for defaultTagHandler: i gives italic, u gives underline, em gives bold and big
     * gives 1.3 times the size. Any other tag returns null.
     */
    public static Object createTagSpan(String tag) {
        switch (tag) {
            case "i":
                return new StyleSpan(android.graphics.Typeface.ITALIC);
            case "u":
                return new UnderlineSpan();
            case "em":
                return new StyleSpan(android.graphics.Typeface.BOLD);
            case "big":
                return new RelativeSizeSpan(1.3f);
            default:
                return null;
        }
    }

    /**
     * Shared by every instance whose tagHandler is null.
     */
    public static final HtmlTagHandler defaultTagHandler = new HtmlTagHandler2(tag -> createTagSpan(tag));
}
