/*
 * Wraps text for display inside a surrounding paragraph of known direction so that its own
 * direction survives bidirectional layout. wrapWithDirection asks a CharSequenceMatcher whether
 * the whole text is right-to-left, encloses it in an embedding and closing mark when that differs
 * from the formatter's context, and adds LRM or RLM marks before and after it based on the
 * direction of its first and last strong characters. Those edge directions come from
 * DirectionalityEstimator, which walks the text by Character.getDirectionality while tracking
 * embedding levels. Builder takes its context from the default locale and returns one of two
 * shared instances for default settings.
 */
package unnamed;

import android.text.SpannableStringBuilder;

import java.util.Locale;

public final class TextDirectionFormatter {

    /**
     * Only bit tested by isStereoResetEnabled; when set, wrapWithDirection may add a leading mark.
     * Both shared instances and every new Builder start with it.
     */
    private static final int FLAG_STEREO_RESET = 2;

    /**
     * Heuristic used by wrapString and wrapCharSequence, and the object build compares against by
     * identity to decide whether a shared instance can be returned.
     */
    public static final CharSequenceMatcher DEFAULT_HEURISTIC = DirectionHeuristics.DEFAULT;

    public static final String LRM_STRING = Character.toString('\u200e');
    public static final String RLM_STRING = Character.toString('\u200f');

    /**
     * Shared instances handed out by Builder.build and Builder.getInstance; all their fields are
     * final.
     */
    public static final TextDirectionFormatter DEFAULT_LTR = new TextDirectionFormatter(false, FLAG_STEREO_RESET, DEFAULT_HEURISTIC);
    public static final TextDirectionFormatter DEFAULT_RTL = new TextDirectionFormatter(true, FLAG_STEREO_RESET, DEFAULT_HEURISTIC);

    /**
     * Direction of the surrounding text, true meaning right-to-left; text whose detected direction
     * differs from this gets an explicit embedding.
     */
    public final boolean isRtlContext;
    public final int flags;
    public final CharSequenceMatcher textDirectionHeuristic;

    public TextDirectionFormatter(boolean isRtlContext, int flags, CharSequenceMatcher textDirectionHeuristic) {
        this.isRtlContext = isRtlContext;
        this.flags = flags;
        this.textDirectionHeuristic = textDirectionHeuristic;
    }

    /**
     * Uses the formatter's own heuristic and asks for marks on both sides.
     */
    public String wrapString(String str) {
        return this.wrapStringWithDirection(str, textDirectionHeuristic, true);
    }

    public String wrapStringWithDirection(String str, CharSequenceMatcher textDirectionHeuristic, boolean isMaintainSpace) {
        // Null passes through as null; otherwise the builder's content becomes a plain String,
        // dropping the Spannable type.
        return str == null ? null : this.wrapWithDirection(str, textDirectionHeuristic, isMaintainSpace).toString();
    }

    public CharSequence wrapCharSequence(CharSequence charSequence) {
        return this.wrapWithDirection(charSequence, textDirectionHeuristic, true);
    }

    /**
     * Example in a left-to-right context with text detected as right-to-left: the leading mark (if
     * the flag is set), then RLE, the text, PDF, then the trailing mark. With isMaintainSpace
     * false no marks are added at either end and only the embedding remains.
     */
    public CharSequence wrapWithDirection(CharSequence charSequence,
                                          CharSequenceMatcher textDirectionHeuristic, boolean isMaintainSpace) {
        if (charSequence == null) return null;

        // Evaluated once over the whole range 0..length; an empty sequence is passed as an empty
        // range.
        boolean isRtlText = textDirectionHeuristic.matches(charSequence, 0, charSequence.length());

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        if (this.isStereoResetEnabled() && isMaintainSpace) {
            // The mark methods get DirectionHeuristics.RTL or .LTR picked from the result above
            // rather than the caller's heuristic, so that heuristic is not run again.
            spannableStringBuilder.append(getLeadingMark(charSequence, isRtlText ? DirectionHeuristics.RTL : DirectionHeuristics.LTR));
        }

        // Only a mismatch between text and context needs an explicit embedding; matching text is
        // appended unchanged.
        if (isRtlText != isRtlContext) {
            // RLE or LRE, the text, then PDF
            spannableStringBuilder.append(isRtlText ? '\u202b' : '\u202a');
            spannableStringBuilder.append(charSequence);
            spannableStringBuilder.append('\u202c');
        } else {
            spannableStringBuilder.append(charSequence);
        }

        // Unlike the leading mark, the trailing mark does not depend on the stereo-reset flag.
        if (isMaintainSpace) {
            spannableStringBuilder.append(getTrailingMark(charSequence, isRtlText ? DirectionHeuristics.RTL : DirectionHeuristics.LTR));
        }

        return spannableStringBuilder;
    }

    public boolean isStereoResetEnabled() {
        // With the default flags value of 2 this is true; a flags value without bit 2, such as 0,
        // turns leading marks off.
        return (flags & FLAG_STEREO_RESET) != 0;
    }

    /**
     * Returns LRM in a left-to-right context when the text is right-to-left or starts with a
     * right-to-left strong character (entry direction 1), RLM in a right-to-left context when the
     * text is not right-to-left or starts left-to-right (entry direction -1), else an empty
     * string. Short-circuiting means the estimator only runs when the heuristic alone does not
     * decide. Example: LTR context, heuristic false, text "abc": entry direction is -1, so the
     * result is empty.
     */
    public final String getLeadingMark(CharSequence charSequence, CharSequenceMatcher heuristic) {
        boolean isRtlText = heuristic.matches(charSequence, 0, charSequence.length());

        if (!isRtlContext && (isRtlText || (getEntryDirection(charSequence) == 1))) {
            return LRM_STRING;
        } else if (isRtlContext && (!isRtlText || (getEntryDirection(charSequence) == -1))) {
            return RLM_STRING;
        } else {
            return "";
        }
    }

    /**
     * Mirror of getLeadingMark that looks at the last strong character via getExitDirection, so
     * text ending in the opposite direction gets a mark after it.
     */
    public final String getTrailingMark(CharSequence charSequence, CharSequenceMatcher heuristic) {
        boolean isRtlText = heuristic.matches(charSequence, 0, charSequence.length());

        if (!isRtlContext && (isRtlText || (getExitDirection(charSequence) == 1))) {
            return LRM_STRING;
        } else if (isRtlContext && (!isRtlText || (getExitDirection(charSequence) == -1))) {
            return RLM_STRING;
        } else {
            return "";
        }
    }


    /**
     * A fresh estimator per call, because its scan position is mutable; HTML skipping is off, so
     * '<' and '&' count as ordinary characters.
     */
    public static int getEntryDirection(CharSequence charSequence) {
        return new DirectionalityEstimator(charSequence, false).checkDirectionForward();
    }

    public static int getExitDirection(CharSequence charSequence) {
        return new DirectionalityEstimator(charSequence, false).checkDirectionBackward();
    }

    /**
     * Same as a default Builder, so it returns DEFAULT_LTR or DEFAULT_RTL according to the default
     * locale at call time.
     */
    public static TextDirectionFormatter newInstance() {
        return new TextDirectionFormatter.Builder().build();
    }

    public static boolean isRtlLocale(Locale locale) {
        // A layout direction of 1 is treated as right-to-left; any other value as left-to-right.
        return TextHelper.getLayoutDirection(locale) == 1;
    }

    /**
     * Has no setter methods; the fields are public and can be changed directly between
     * construction and build.
     */
    public static final class Builder {
        public boolean isRtlContext;
        public int flags;
        public CharSequenceMatcher textDirectionHeuristic;

        public Builder() {
            this.initialize(isRtlLocale(Locale.getDefault()));
        }

        /**
         * Resets all three fields to their defaults, so anything set earlier is lost.
         */
        public final void initialize(boolean isRtlContext) {
            this.isRtlContext = isRtlContext;
            this.textDirectionHeuristic = TextDirectionFormatter.DEFAULT_HEURISTIC;
            this.flags = FLAG_STEREO_RESET;
        }

        public TextDirectionFormatter build() {
            // Both checks must pass for a shared instance: flags exactly 2 and the very same
            // heuristic object. Any other flags value or another heuristic yields a new formatter.
            return (this.flags == FLAG_STEREO_RESET) && (this.textDirectionHeuristic == DEFAULT_HEURISTIC) ?
                    getInstance(this.isRtlContext) :
                    new TextDirectionFormatter(this.isRtlContext, this.flags, this.textDirectionHeuristic);
        }

        public static TextDirectionFormatter getInstance(boolean isRtlContext) {
            return isRtlContext ? DEFAULT_RTL : DEFAULT_LTR;
        }

    }

    // Directionality codes: 0 = L, 1/2 = R/AL, 9 = BN, 12 = WS, 13 = ON,
    // 14/15 = LRE/LRO, 16/17 = RLE/RLO, 18 = PDF. Results: -1 = LTR, 1 = RTL, 0 = unknown.
    public static class DirectionalityEstimator {
        /**
         * Characters below this value read their directionality from the precomputed table. The
         * static initializer and getCachedDirectionality repeat the number as a literal, so all
         * three must change together.
         */
        private static final int DIR_TYPE_CACHE_SIZE = 1792;
        public static final byte[] DIR_TYPE_CACHE = new byte[DIR_TYPE_CACHE_SIZE];
        /**
         * Shared cursor for every scanning method: the index of the next character going forward,
         * one past the next going backward. Each check method resets it, so one estimator must not
         * be scanned from two threads at once.
         */
        public int position;
        public final boolean isHtml;
        public final CharSequence text;
        public final int length;
        /**
         * Last character read; the skip methods overwrite it when they move or restore the cursor.
         */
        public char lastChar;

        public DirectionalityEstimator(CharSequence text, boolean isHtml) {
            this.text = text;
            this.isHtml = isHtml;
            this.length = text.length();
        }

        /**
         * Returns the direction of the first strong character. A strong character at embedding
         * level 0 decides at once (L gives -1, R or AL gives 1). Embedding codes push a level and
         * remember its direction, PDF pops it, BN is ignored. Example: RLE then 'a' gives level 1
         * and levelDirection 1, so 1 is returned.
         */
        public int checkDirectionForward() {
            this.position = 0;
            int firstLevel = 0;
            int levelDirection = 0;
            int embeddingLevel = 0;

            // Ends when the text runs out or firstLevel becomes non-zero; a neutral character at
            // level 0 leaves firstLevel at 0 and scanning goes on.
            while (this.position < this.length && firstLevel == 0) {
                byte direction = nextDirectionality();
                if (direction != 0) {
                    if (direction != 1 && direction != 2) {
                        if (direction == 9) {
                            continue;
                        }
                        switch (direction) {
                            case 14:
                            case 15:
                                embeddingLevel++;
                                levelDirection = -1;
                                continue;
                            case 16:
                            case 17:
                                embeddingLevel++;
                                levelDirection = 1;
                                continue;
                            case 18:
                                embeddingLevel--;
                                levelDirection = 0;
                                continue;
                            default:
                                break;
                        }
                    } else if (embeddingLevel == 0) {
                        return 1;
                    }
                } else if (embeddingLevel == 0) {
                    return -1;
                }
                // Reached by strong characters inside an embedding and by every type not handled
                // above; at level 0 this keeps the loop going.
                firstLevel = embeddingLevel;
            }

            // No character found inside an embedding, as with empty text or text of only neutrals:
            // direction unknown.
            if (firstLevel == 0) {
                return 0;
            }
            // The most recent code was an opener, not PDF, so that opener's direction is the
            // answer.
            if (levelDirection != 0) {
                return levelDirection;
            }

            // After a PDF, the opener that owns firstLevel must be found by scanning back.
            // Example: LRE, RLE, PDF, 'a' leaves level 1 with levelDirection 0; going back, PDF
            // raises the level to 2, RLE at level 2 does not match firstLevel 1 and lowers it to
            // 1, and LRE then matches, returning -1.
            while (this.position > 0) {
                switch (previousDirectionality()) {
                    case 14:
                    case 15:
                        if (firstLevel == embeddingLevel) {
                            return -1;
                        }
                        break;
                    case 16:
                    case 17:
                        if (firstLevel == embeddingLevel) {
                            return 1;
                        }
                        break;
                    case 18:
                        embeddingLevel++;
                        continue;
                    default:
                        continue;
                }
                embeddingLevel--;
            }

            return 0;
        }

        /**
         * Returns the direction of the last strong character, scanning from the end; going
         * backward, PDF enters an embedding and an opener leaves it. lastLevel takes the level of
         * the rightmost character that is not BN or an embedding code. Example: RLE, 'a', PDF: PDF
         * raises the level to 1, 'a' sets lastLevel 1, and RLE at level 1 returns 1. Empty text
         * returns 0.
         */
        public int checkDirectionBackward() {
            this.position = this.length;
            int embeddingLevel = 0;
            int lastLevel = 0;

            while (this.position > 0) {
                byte direction = previousDirectionality();
                if (direction != 0) {
                    if (direction != 1 && direction != 2) {
                        if (direction == 9) {
                            continue;
                        }
                        switch (direction) {
                            case 14:
                            case 15:
                                // An opener at the level of the last character gives that
                                // character's direction; other openers just close their embedding.
                                if (lastLevel == embeddingLevel) {
                                    return -1;
                                }
                                embeddingLevel--;
                                continue;
                            case 16:
                            case 17:
                                if (lastLevel == embeddingLevel) {
                                    return 1;
                                }
                                embeddingLevel--;
                                continue;
                            case 18:
                                embeddingLevel++;
                                continue;
                            default:
                                // Neutral types only matter while lastLevel is still 0; at level 0
                                // they leave it at 0.
                                if (lastLevel == 0) {
                                    break;
                                }
                                continue;
                        }
                    } else {
                        if (embeddingLevel == 0) {
                            return 1;
                        }
                        if (lastLevel != 0) {
                            continue;
                        }
                    }
                } else {
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    if (lastLevel != 0) {
                        continue;
                    }
                }
                lastLevel = embeddingLevel;
            }

            return 0;
        }

        /**
         * Called after '<' was consumed in HTML mode. Consumes up to and including the next '>',
         * ignoring any '>' inside quoted values, and reports the whole tag as whitespace (12).
         * With no closing '>' before the end, the cursor goes back to just after '<' and the '<'
         * counts as other neutral (13).
         */
        public final byte skipTagForward() {
            int start = this.position;
            while (true) {
                int current = this.position;
                if (current >= this.length) {
                    break;
                }
                this.position = current + 1;
                char ch = text.charAt(current);
                lastChar = ch;
                if (ch == '>') {
                    return 12;
                }
                if (ch != '"' && ch != '\'') {
                    continue;
                }
                // skip a quoted attribute value
                int quoted;
                // Runs until the matching quote; an unclosed quote reaches the end, which then
                // ends the outer loop without a tag.
                do {
                    quoted = this.position;
                    if (quoted >= this.length) {
                        break;
                    }
                    this.position = quoted + 1;
                } while ((lastChar = text.charAt(quoted)) != ch);
            }
            this.position = start;
            lastChar = '<';
            return 13;
        }

        /**
         * Backward counterpart, called after '>' was stepped over: stops on '<' with the cursor at
         * it and returns whitespace. Meeting another '>' or the start first means no tag: cursor
         * restored and '>' reported as other neutral.
         */
        public final byte skipTagBackward() {
            int start = this.position;
            while (true) {
                int current = this.position;
                if (current <= 0) {
                    break;
                }
                current--;
                this.position = current;
                char ch = text.charAt(current);
                lastChar = ch;
                if (ch == '<') {
                    return 12;
                }
                if (ch == '>') {
                    break;
                }
                if (ch != '"' && ch != '\'') {
                    continue;
                }
                // skip a quoted attribute value
                int quoted;
                do {
                    quoted = this.position;
                    if (quoted <= 0) {
                        break;
                    }
                    quoted--;
                    this.position = quoted;
                } while ((lastChar = text.charAt(quoted)) != ch);
            }
            this.position = start;
            lastChar = '>';
            return 13;
        }

        /**
         * Consumes through the next ';' and always reports whitespace; without a ';' it consumes
         * the rest of the text.
         */
        public final byte skipEntityForward() {
            int current;
            do {
                current = position;
                if (current >= length) {
                    return 12;
                }
                position = current + 1;
            } while ((lastChar = text.charAt(current)) != ';');

            return 12;
        }

        /**
         * Backward after ';': finding '&' marks an entity and returns whitespace with the cursor
         * on '&'. If another ';' or the start comes first, the cursor is restored and ';' is
         * reported as other neutral.
         */
        public final byte skipEntityBackward() {
            int start = position;
            char ch;
            do {
                int current = position;
                if (current <= 0) {
                    break;
                }
                current--;
                position = current;
                ch = text.charAt(current);
                lastChar = ch;
                if (ch == '&') {
                    return 12;
                }
            } while (ch != ';');

            position = start;
            lastChar = ';';
            return 13;
        }

        static {

            // Filled once at class load with Character.getDirectionality for each code below the
            // table size.
            for (int i = 0; i < 1792; ++i) {
                DIR_TYPE_CACHE[i] = Character.getDirectionality(i);
            }
        }

        public static byte getCachedDirectionality(char text) {
            // Table and direct call give the same value; the table only avoids the call for the
            // lower range.
            return text < 1792 ? DIR_TYPE_CACHE[text] : Character.getDirectionality(text);
        }

        /**
         * Requires position > 0. A low surrogate is combined with a high surrogate before it when
         * present, stepping back 2 (1 if unpaired), and such characters skip the HTML handling.
         */
        public byte previousDirectionality() {
            lastChar = text.charAt(position - 1);
            if (Character.isLowSurrogate(lastChar)) {
                int codePoint = Character.codePointBefore(text, position);
                position -= Character.charCount(codePoint);
                return Character.getDirectionality(codePoint);
            }
            --position;
            byte direction = getCachedDirectionality(lastChar);
            // Only in HTML mode, a '>' or ';' may close a tag or entity, and the skip result
            // replaces the character's own type.
            if (isHtml) {
                char ch = lastChar;
                if (ch == '>') {
                    direction = skipTagBackward();
                } else if (ch == ';') {
                    direction = skipEntityBackward();
                }
            }

            return direction;
        }

        /**
         * Requires position < length; mirror of previousDirectionality, with a high surrogate read
         * as one code point and '<' or '&' starting HTML skips.
         */
        public byte nextDirectionality() {
            lastChar = text.charAt(position);
            if (Character.isHighSurrogate(lastChar)) {
                int codePoint = Character.codePointAt(text, position);
                position += Character.charCount(codePoint);
                return Character.getDirectionality(codePoint);
            }
            ++position;
            byte direction = getCachedDirectionality(lastChar);
            if (isHtml) {
                char ch = lastChar;
                if (ch == '<') {
                    direction = skipTagForward();
                } else if (ch == '&') {
                    direction = skipEntityForward();
                }
            }

            return direction;
        }
    }

}
