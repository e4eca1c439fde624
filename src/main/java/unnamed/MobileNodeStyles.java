/*
 * Turns a tree of ViewNode objects into ElementNode trees for HTML output. buildNode recurses over
 * children and takes each node's attribute map from buildNodeStyles. buildNodeStyles combines
 * position, colors, font, clipping, radii, transform and background into one inline style string.
 * It also records each background image in the caller's imageContent list under a generated class
 * name. buildImageRule writes a CSS class rule holding base64 WebP data, and joinStyles and
 * buildStyle serialize key/value pairs to key:value; text.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import static kotlin.TuplesKt.to;

import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Builds the CSS styles and HTML attributes of mobile view nodes.
 */
public final class MobileNodeStyles {

    /**
     * Inline styles appended for clickable nodes: a fixed background color, a centered placeholder
     * image and a dotted red border; Kotlin's mapOf keeps this insertion order when serialized.
     */
    public static final Map placeholderStyles = MapsKt.mapOf(
            to("background-color", "#DEDFE2"),
            to("background-image", "url(https://static.amplitude" +
                    ".com/onenav/static/img/image-not-supported.svg)"),
            to("background-size", "clamp(64px, 20%, 80%)"),
            to("background-repeat", "no-repeat"),
            to("background-position", "center"),
            to("border", "dotted"),
            to("border-width", "2px"),
            to("border-color", "red"));

    /**
     * Produces one CSS rule for the class named by identifier, with encodedImage.data embedded as
     * a base64 WebP background followed by fixed flex and background styles. One extra declaration
     * is added when the data equals the icon URL, and one when the label is the ImageButton value.
     * For identifier bg-1 the rule starts with .bg-1 { background-image:
     * url(data:image/webp;base64,
     */
    public String buildImageRule(final ImagePayload encodedImage, final String identifier) {
        Intrinsics.checkNotNullParameter(encodedImage, "encodedImage");
        Intrinsics.checkNotNullParameter(identifier, "identifier");

        final ImageFormat imageExtension = ImageFormat.WEBP;
        String baseStyles = buildStyle(
                to("display", "flex"),
                to("align-items", "stretch"),
                to("justify-content", "center"),
                to("background-size", "contain"),
                to("background-repeat", "no-repeat")
        );
        List<String> styleDeclaration = new ArrayList<>();

        // This is a plain string comparison against the same icon URL that buildNodeStyles assigns
        // to image nodes without a script.
        if (Intrinsics.areEqual(encodedImage.data, "https://static.amplitude" +
                ".com/onenav/static" +
                "/img/image-icon.svg")) {
            styleDeclaration.add(buildStyle(to("background", "#ebf5ff")));
        }
        if (Intrinsics.areEqual(
                encodedImage.label,
                NodeType.ImageButton.getValue())) {
            styleDeclaration.add(buildStyle(to("object-fit", "contain")));
        }
        // The extra declarations are joined with newlines; with none, the string is empty and the
        // rule ends with a space before the closing brace.
        String additionalStyles =
                CollectionsKt.joinToString(styleDeclaration, "\n", "", "", -1, "...", null);

        return "." + identifier + " { background-image: url(data:image/webp;base64,"
                + encodedImage.data + "); " + baseStyles + " " + additionalStyles + "}";
    }


    /**
     * Concatenates entries in the map's iteration order as key, colon, value, unit and semicolon,
     * and skips null values. With unit px, {a=4, b=null} gives a:4px;
     */
    public static String joinStyles(Map styles, String unit) {
        String styleAttributes = "";
        for (Iterator it = styles.keySet().iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            Object value = styles.get(key);
            if (value != null) {
                styleAttributes += key + ":" + value + unit + ";";
            }
        }
        return styleAttributes;
    }

    public static String buildStyle(final Pair... styles) {
        // Pairs are collected into a LinkedHashMap, so the output keeps argument order. A repeated
        // key replaces the earlier value in its original position, and no pairs give an empty
        // string.
        return !(styles.length == 0) ? joinStyles(MapsKt.toMap(styles,
                new LinkedHashMap()), "") : "";
    }

    /**
     * Builds one node's attributes: id, style, data-view-class, mobile-id and data-resource-name
     * always. Sandbox and scrolling are added for iframes, class when a background image was
     * registered, and data-handler when the node has a name. As a side effect, it appends an
     * ImageItem to imageContent.
     */
    public Map buildNodeStyles(final ViewNode mobileNode,
                                      List imageContent) {
        Intrinsics.checkNotNullParameter(mobileNode, "mobileNode");
        Intrinsics.checkNotNullParameter(imageContent, "imageContent");

        List classNames = new ArrayList();
        // Null entries stay in the map and are dropped by joinStyles, so absent properties produce
        // no CSS. Font-size is truncated to an int, and text-transform is set only for an explicit
        // TRUE.
        Map styles =
                MapsKt.mutableMapOf(
                        to("color",
                                mobileNode.getZIndex() != null ?
                                        CssColors.format(mobileNode.getZIndex()) : null),
                        to("background-color",
                                mobileNode.getMaxLines() != null ? CssColors.format(mobileNode.getMaxLines()) :
                                        null),
                        to("font-size", mobileNode.getOpacity() != null ?
                                mobileNode.getOpacity().intValue() : null),
                        to("font-family", mobileNode.getHref()),
                        to("text-transform", mobileNode.getVisible() != null && (mobileNode.getVisible()).equals(Boolean.TRUE) ? "uppercase" :
                                null)
                );

        boolean contentShifted = false;

        // Negative margins pull the content back by its offset. Offsets x=20 and y=5 give
        // margin-left -20 and margin-top -5, with no unit, because this map is joined with an
        // empty unit.
        if (mobileNode.getOffsetX() != 0 || mobileNode.getOffsetY() != 0) {
            contentShifted = true;
            styles.put("margin-top", String.valueOf(-mobileNode.getOffsetY()));
            styles.put("margin-left", String.valueOf(-mobileNode.getOffsetX()));
        }

        if (mobileNode.getRatioValue() != null) {
            styles.put("zoom",
                    mobileNode.getRatioValue());
        }

        // A shifted node is clipped with a rectangle starting at its offset; an unshifted node
        // uses overflow clip. The size is getWidth() by getHeight(), as for right and bottom below.
        if (mobileNode.isChecked()) {
            if (contentShifted) {
                styles.put("clip-path",
                        "xywh(" + mobileNode.getOffsetX() + "px " + mobileNode.getOffsetY() + "px " + mobileNode.getWidth() + "px " + mobileNode.getHeight() + "px)");
            } else {
                styles.put("overflow", "clip");
            }
        }
        if (mobileNode.getColSpan() != null) {
            styles.put("font-weight", mobileNode.getColSpan());
        }

        // The border's left, top, right and bottom values fill the corners clockwise from
        // top-left, and the map is serialized with the px unit.
        Map borderStyles = MapsKt.mutableMapOf(
                to(
                        "border-top-left-radius",
                        mobileNode.getBorder() != null ?
                                mobileNode.getBorder().left : null
                ),
                to(
                        "border-top-right-radius",
                        mobileNode.getBorder() != null ?
                                mobileNode.getBorder().top : null
                ),
                to(
                        "border-bottom-right-radius",
                        mobileNode.getBorder() != null ?
                                mobileNode.getBorder().right : null
                ),
                to(
                        "border-bottom-left-radius",
                        mobileNode.getBorder() != null ?
                                mobileNode.getBorder().bottom : null
                )
        );

        // The background insets shrink the box. x=10, getWidth()=100 and left and right insets of
        // 5 give left 15 and width 90.
        int left = mobileNode.getX();
        int top = mobileNode.getY();
        int right = mobileNode.getX() + mobileNode.getWidth();
        int bottom = mobileNode.getY() + mobileNode.getHeight();

        // Each inset applies only when the background and that side are non-null; top and left
        // move inward by adding, bottom and right by subtracting.
        final RectOptions background = mobileNode.getBackground();
        if ((background != null ? background.top : null) != null) {
            top += background.top.intValue();
        }

        if ((background != null ? background.left : null) != null) {
            left += background.left.intValue();
        }

        if ((background != null ? background.bottom : null) != null) {
            bottom -= background.bottom.intValue();
        }

        if ((background != null ? background.right : null) != null) {
            right -= background.right.intValue();
        }

        // Alpha is truncated to an int for z-index, so 2.7 becomes 2, and 0 or null emits no
        // z-index.
        int depth = mobileNode.getAlpha() != null ? (int) ((Number) mobileNode.getAlpha()).floatValue() : (int) 0;
        String dimensions = buildStyle
                (
                        to("position", "absolute"),
                        to("left", left + "px"),
                        to("top", top + "px"),
                        to("width", right - left + "px"),
                        to("height", bottom - top + "px")
                );


        if (depth != 0) {
            styles.put("z-index", depth);
        }

        Map transformStyles = new LinkedHashMap();
        Matrix transform = mobileNode.getTransform();

        // An identity matrix adds nothing. Otherwise the Android values go into CSS matrix(a, b,
        // c, d, e, f) order as scale-x, skew-y, skew-x, scale-y, translate-x and translate-y, with
        // the origin at the top-left corner.
        if (transform != null) {
            if (!transform.isIdentity()) {
                float[] transformMat = new float[9];
                transform.getValues(transformMat);

                Pair<String, String> transformMatrix = to("transform", "matrix(" + transformMat[0] + ", " + transformMat[3] + ", " + transformMat[1] + ", " + transformMat[4] + ", " + transformMat[2] + ", " + transformMat[5] + ")");
                transformStyles.put(transformMatrix.getFirst(), transformMatrix.getSecond());

                Pair<String, String> transformOrigin = to("transform-origin", "0 0");
                transformStyles.put(transformOrigin.getFirst(), transformOrigin.getSecond());
            }
        }

        String src = null;
        // A script source takes priority, image nodes without one fall back to the icon URL, and
        // any other node gets no background image.
        if (mobileNode.getScript() != null) {
            src = mobileNode.getScript();
        } else if (Intrinsics.areEqual(
                mobileNode.getCssClass(),
                NodeType.ImageNode.getValue())) {
            src = "https://static.amplitude.com/onenav/static/img/image-icon.svg";
        }

        if (src != null) {
            PayloadCache payloadCache = ImagePayloads.cache;
            // The class is named bg- plus the payload hash and is stored with the payload in
            // imageContent; the background then stretches to 100% of the box.
            ImagePayload imageCache = ImageCacheKeys.create(src,
                    mobileNode.getCssClass());
            String className =
                    "bg-" + imageCache.hash;
            classNames.add(className);
            imageContent.add(new ImageItem(imageCache, className));

            Pair<String, String> backgroundRepeat = to("background-repeat", "no-repeat");
            transformStyles.put(backgroundRepeat.getFirst(), backgroundRepeat.getSecond());
            Pair<String, String> backgroundPos = to("background-position", "center");
            transformStyles.put(backgroundPos.getFirst(), backgroundPos.getSecond());
            Pair<String, String> backgroundSize = to("background-size", "100% 100%");
            transformStyles.put(backgroundSize.getFirst(), backgroundSize.getSecond());
        }

        // The final style order is dimensions, then transform and background, then radii in px,
        // then the remaining properties; clickable nodes get the placeholder styles at the end.
        String style =
                dimensions + joinStyles(transformStyles,
                        "") + joinStyles(borderStyles, "px") + joinStyles(styles, "");

        String fullStyle = style + (mobileNode.isClickable() ?
                joinStyles(placeholderStyles, "") : "");
        String hash = String.valueOf(mobileNode.getNodeId());

        Pair<String, String> id = to("id", hash);
        Pair<String, String> cssRules = to("style", fullStyle);
        Pair<String, String> mobileId = to("mobile-id", String.valueOf(mobileNode.getNodeId()));
        Pair<String, String> viewClassName = to("data-view-class", mobileNode.getViewClassName());

        Regex unusedPattern = ResourceNameCleaner.firstPattern;
        String resourceName = null;
        String text = mobileNode.getText();

        // Null text leaves data-resource-name null; otherwise all three patterns use the same
        // replacement.
        if (text != null) {
            // Each pattern is applied in turn to the node text
            String replacement = ResourceNameCleaner.replacement;
            String afterFirst = ResourceNameCleaner.firstPattern.replace(text, replacement);
            if (afterFirst != null) {
                String afterSecond = ResourceNameCleaner.secondPattern.replace(afterFirst, replacement);
                if (afterSecond != null) {
                    resourceName = ResourceNameCleaner.thirdPattern.replace(afterSecond, replacement);
                }
            }
        }

        Map nodeCollection =
                MapsKt.mutableMapOf(id, cssRules, viewClassName, mobileId,
                        to("data-resource-name", resourceName));
        // MapsKt.plus returns a new map each time, so nodeCollection is reassigned, not mutated.
        if (Intrinsics.areEqual(mobileNode.getTag(), "iframe")) {
            Pair<String, String> sandbox = to("sandbox", "allow-same-origin");
            Pair<String, String> scrolling = to("scrolling", "no");
            nodeCollection = MapsKt.plus(MapsKt.plus(nodeCollection, sandbox), scrolling);
        }
        if (!classNames.isEmpty()) {
            nodeCollection =
                    MapsKt.plus(nodeCollection, to("class",
                            CollectionsKt.joinToString(classNames, " ", "", "", -1, "...", null)));
        }
        if (mobileNode.getName() != null) {
            Pair<String, String> name = to("data-handler", mobileNode.getName());
            nodeCollection = MapsKt.plus(nodeCollection, name);
        }
        return nodeCollection;
    }


    /**
     * Children are built first, depth-first, so their images enter imageContent before the
     * parent's own.
     */
    public ElementNode buildNode(final ViewNode mobileNode,
                                        List imageContent) {
        Intrinsics.checkNotNullParameter(mobileNode, "mobileNode");
        Intrinsics.checkNotNullParameter(imageContent, "imageContent");

        List totalChildren = new ArrayList();
        // A null or empty child list gives an empty children list.
        if (mobileNode.getChildren() != null && !((Collection) mobileNode.getChildren()).isEmpty()) {
            for (ViewNode viewNode : mobileNode.getChildren()) {
                totalChildren.add(buildNode(viewNode, imageContent));
            }
        }
        return new ElementNode(mobileNode.getNodeId(), mobileNode.getTag(), buildNodeStyles(mobileNode, imageContent), totalChildren, 112);
    }

}
