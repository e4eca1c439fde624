/*
 * Represents one element node of a tree, carrying its id, view class name, text, geometry, style,
 * accessibility attributes and links to its parent and siblings, and passes its id and the element
 * type code to TypedItem2. Children sit in a mutable list. addChild keeps each child's parentIndex
 * and the nextIndex chain of sibling ids in step with list order, while the parent reference is
 * set separately through setParent. copy yields a node without children, sibling link, style set
 * or parent. equals and hashCode cover every field declared here; toString covers only a few.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class ViewNode extends TypedItem2 {
	/**
	 * Marked transient, so Java serialization and any serializer that honours the modifier skip
	 * cssClass and script, yet equals, hashCode and copy still carry both.
	 */
	public transient String cssClass;
	/**
	 * Null until addChild creates a NodeList or a list is passed in; addChild keeps it in sibling
	 * order.
	 */
	public List<ViewNode> children;
	/**
	 * tag, x, y, width, height, offsetX, offsetY and alpha are final, so changing any of them
	 * needs a new node built through a constructor.
	 */
	public final String tag;
	public NodeAttributes styleSet;
	public RectOptions border;
	public Integer maxLines;
	public String locale;
	/**
	 * Set only by the constructor or setParent; addChild records the parent's id in parentIndex
	 * but leaves this reference alone, and copy drops it.
	 */
	public ViewNode parent;
	public String viewClassName;
	public boolean checked;
	@Nullable
	public RectOptions background;
	@Nullable
	public String name;
	public boolean clickable;
	public int nodeId;
	public final int width;
	public final int x;
	public Integer zIndex;
	@Nullable
	public Integer parentIndex;
	public final Float alpha;
	/**
	 * Holds the id of the following sibling; addChild writes it only when a sibling follows, so
	 * the last child keeps whatever value it had.
	 */
	public Integer nextIndex;
	@Nullable
	public String text;
	public final int y;
	@Nullable
	public Matrix transform;
	@Nullable
	public transient String script;
	public final int offsetX;
	public final int offsetY;
	@Nullable
	public Float ratio;
	public final int height;
	@Nullable
	public NodeKind kind;
	@Nullable
	public String source;
	@Nullable
	public Float opacity;
	@Nullable
	public Boolean visible;
	@Nullable
	public String href;
	@Nullable
	public Integer colSpan;
	@Nullable
	public String alt;
	@Nullable
	public String title;
	@Nullable
	public String ariaLabel;
	@Nullable
	public String role;

	public ViewNode(
		final int nodeId,
		@NonNull final String viewClassName,
		@Nullable final String text,
		@Nullable final String name,
		final boolean clickable,
		@NonNull final String tagName,
		final int x,
		final int y,
		@Nullable final Float alpha,
		final int width,
		final int height,
		final int offsetX,
		final int offsetY,
		@Nullable final Matrix transform,
		@Nullable final RectOptions background,
		@Nullable final RectOptions border,
		@Nullable final NodeKind kind,
		@Nullable final String source,
		@Nullable final Integer zIndex,
		@Nullable final Integer maxLines,
		@Nullable final Float opacity,
		@Nullable final Boolean visible,
		@Nullable final String href,
		@Nullable final Integer colSpan,
		@Nullable final String alt,
		@Nullable final String title,
		@Nullable final String ariaLabel,
		@Nullable final String role,
		@Nullable final String locale,
		@Nullable final Integer parentIndex,
		@Nullable final Integer nextIndex,
		@Nullable final List<ViewNode> children,
		final boolean checked,
		@Nullable final String script,
		@Nullable final String cssClass,
		@Nullable final NodeAttributes styleSet,
		@Nullable final ViewNode parent,
		@Nullable final Float ratio
	) {
		super(nodeId, NodeType.Element.getCode());
		this.nodeId = nodeId;
		this.viewClassName = viewClassName;
		this.text = text;
		this.name = name;
		this.clickable = clickable;
		this.tag = tagName;
		this.x = x;
		this.y = y;
		this.alpha = alpha;
		this.width = width;
		this.height = height;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.transform = transform;
		this.background = background;
		this.border = border;
		this.kind = kind;
		this.source = source;
		this.zIndex = zIndex;
		this.maxLines = maxLines;
		this.opacity = opacity;
		this.visible = visible;
		this.href = href;
		this.colSpan = colSpan;
		this.alt = alt;
		this.title = title;
		this.ariaLabel = ariaLabel;
		this.role = role;
		this.locale = locale;
		this.parentIndex = parentIndex;
		this.nextIndex = nextIndex;
		this.children = children;
		this.checked = checked;
		this.script = script;
		this.cssClass = cssClass;
		this.styleSet = styleSet;
		this.parent = parent;
		this.ratio = ratio;
	}

	// Default-arguments constructor: set bits in mask and mask2 mark arguments that take their default values.
	public ViewNode(int nodeId, String viewClassName, String text, boolean clickable, String tagName, int x, int y, Float alpha, int width, int height, int offsetX, int offsetY, Matrix transform, String locale, NodeList children, NodeAttributes styleSet, Float ratio, int mask, int mask2) {
		// Worked example: mask 33 (bits 1 and 32) gives a new id from IdGenerator.nextId() and the
		// tag "div", and every other masked argument is taken as passed. viewClassName, x, y,
		// width and height have no bit and are always used. Every field with no parameter here,
		// such as name, background, zIndex, parentIndex or parent, starts null, and checked starts
		// false. mask2 bit 8 replaces styleSet with a new NodeAttributes(null, 15).
		this((mask & 1) != 0 ? IdGenerator.nextId() : nodeId, viewClassName, (mask & 4) != 0 ? null : text, null, (mask & 16) != 0 ? false : clickable, (mask & 32) != 0 ? "div" : tagName, x, y, (mask & 256) != 0 ? null : alpha, width, height, (mask & 2048) != 0 ? 0 : offsetX, (mask & 4096) != 0 ? 0 : offsetY, (mask & 8192) != 0 ? null : transform, null, null, null, null, null, null, null, null, null, null, null, null, null, null, (mask & 268435456) != 0 ? null : locale, null, null, (mask & Integer.MIN_VALUE) != 0 ? null : children, false, null, null, (mask2 & 8) != 0 ? new NodeAttributes(null, 15) : styleSet, null, (mask2 & 32) != 0 ? null : ratio);
	}

	public final int getNodeId() {
		return this.nodeId;
	}

	@NonNull
	public final String getViewClassName() {
		return this.viewClassName;
	}

	@Nullable
	public final String getText() {
		return this.text;
	}

	@Nullable
	public final String getName() {
		return this.name;
	}

	public final boolean isClickable() {
		return this.clickable;
	}

	@NonNull
	public final String getTag() {
		return this.tag;
	}

	public final int getX() {
		return this.x;
	}

	public final int getY() {
		return this.y;
	}

	@Nullable
	public final Float getAlpha() {
		return this.alpha;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final int getOffsetX() {
		return this.offsetX;
	}

	public final int getOffsetY() {
		return this.offsetY;
	}

	@Nullable
	public final Matrix getTransform() {
		return this.transform;
	}

	@Nullable
	public final RectOptions getBackground() {
		return this.background;
	}

	@Nullable
	public final RectOptions getBorder() {
		return this.border;
	}

	@Nullable
	public final Integer getZIndex() {
		return this.zIndex;
	}

	@Nullable
	public final Integer getMaxLines() {
		return this.maxLines;
	}

	@Nullable
	public final Float getOpacity() {
		return this.opacity;
	}

	@Nullable
	public final Boolean getVisible() {
		return this.visible;
	}

	@Nullable
	public final String getHref() {
		return this.href;
	}

	@Nullable
	public final Integer getColSpan() {
		return this.colSpan;
	}

	@Nullable
	public final String getAriaLabel() {
		return this.ariaLabel;
	}

	@Nullable
	public final String getLocale() {
		return this.locale;
	}

	@Nullable
	public final Integer getParentIndex() {
		return this.parentIndex;
	}

	@Nullable
	public final Integer getNextIndex() {
		return this.nextIndex;
	}

	@Nullable
	public final List<ViewNode> getChildren() {
		return this.children;
	}

	@Nullable
	public final String getScript() {
		return this.script;
	}

	@Nullable
	public final String getCssClass() {
		return this.cssClass;
	}

	@Nullable
	public final NodeAttributes getStyleSet() {
		return this.styleSet;
	}

	public final void setLocale(@Nullable String locale) {
		this.locale = locale;
	}

	public final void setBackground(@Nullable RectOptions background) {
		this.background = background;
	}

	public final void setBorder(@Nullable RectOptions border) {
		this.border = border;
	}

	public final void setMaxLines(@Nullable Integer maxLines) {
		this.maxLines = maxLines;
	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
	}

	public final void setScript(@Nullable String script) {
		this.script = script;
	}

	/**
	 * Takes a NodeList while getChildren returns a List. Swapping the list does not touch the
	 * children's parentIndex or nextIndex, so those keep what addChild last wrote.
	 */
	public final void setChildren(@Nullable NodeList children) {
		this.children = children;
	}

	public final boolean isChecked() {
		return this.checked;
	}

	/**
	 * Inserts child at index, or appends it when index is negative, and links it in. The child's
	 * parentIndex becomes this node's getId(), the sibling before it points its nextIndex at the
	 * child, and the child points at the sibling after it. A null child is ignored, and the list
	 * is created on first use. A non-negative index must lie between 0 and the current size, as
	 * List.get and List.add require.
	 */
	public final void addChild(@Nullable ViewNode child, int index) {
		if (child != null) {
			if (this.children == null) {
				this.children = new NodeList<>();
			}

			child.parentIndex = this.getId();
			if (index >= 0) {
				// Example: with children [A, B], addChild(C, 1) sets A.nextIndex to C's id and
				// gives [A, C, B]; since 1 < 2 it then sets C.nextIndex to B's id, and B's links
				// are unchanged.
				if (index > 0) {
					List<ViewNode> previousList = this.children;
					Intrinsics.checkNotNull(previousList);
					previousList.get(index - 1).nextIndex = child.getId();
				}

				List<ViewNode> list = this.children;
				Intrinsics.checkNotNull(list);
				list.add(index, child);
				List<ViewNode> sizeList = this.children;
				Intrinsics.checkNotNull(sizeList);
				// Checked after the insert, so size already counts the child; at an index equal to
				// the old size no sibling follows, and the child's nextIndex is left as it was.
				if (index < sizeList.size() - 1) {
					List<ViewNode> nextList = this.children;
					Intrinsics.checkNotNull(nextList);
					child.nextIndex = nextList.get(index + 1).getId();
				}
			} else {
				// Negative index: the current last child, if any, points its nextIndex at the new
				// child, which is then added at the end with its own nextIndex untouched.
				List<ViewNode> list = this.children;
				Intrinsics.checkNotNull(list);
				ViewNode last = (ViewNode) CollectionsKt.lastOrNull(list);
				if (last != null) {
					last.nextIndex = child.getId();
				}

				List<ViewNode> appendList = this.children;
				Intrinsics.checkNotNull(appendList);
				appendList.add(child);
			}

		}
	}

	public final void setParent(@Nullable ViewNode parent) {
		this.parent = parent;
	}

	/**
	 * Returns a new node with the same id, text, geometry, attributes, parentIndex, checked state,
	 * script, cssClass and ratio, but with nextIndex, children, styleSet and parent set to null,
	 * so it is detached from the tree. The Matrix and RectOptions objects are shared with the
	 * original, not duplicated, so mutating the copy's transform also changes the original's. A
	 * node that had any of the dropped fields set is not equal to its copy.
	 */
	@NonNull
	public final ViewNode copy() {
		int nodeId = this.nodeId;
		String viewClassName = this.viewClassName;
		String text = this.text;
		String name = this.name;
		boolean clickable = this.clickable;
		String tag = this.tag;
		int x = this.x;
		int y = this.y;
		Float alpha = this.alpha;
		int width = this.width;
		int height = this.height;
		int offsetX = this.offsetX;
		int offsetY = this.offsetY;
		Matrix transform = this.transform;
		RectOptions background = this.background;
		RectOptions border = this.border;
		NodeKind kind = this.kind;
		String source = this.source;
		Integer zIndex = this.zIndex;
		Integer maxLines = this.maxLines;
		Float opacity = this.opacity;
		Boolean visible = this.visible;
		String href = this.href;
		Integer colSpan = this.colSpan;
		String alt = this.alt;
		String title = this.title;
		String ariaLabel = this.ariaLabel;
		String role = this.role;
		String locale = this.locale;
		Integer parentIndex = this.parentIndex;
		boolean checked = this.checked;
		String script = this.script;
		String cssClass = this.cssClass;
		Float ratio = this.ratio;
		// Fails at this point when viewClassName or tag is null, which the constructors do not
		// prevent.
		Intrinsics.checkNotNullParameter(viewClassName, "viewClassName");
		Intrinsics.checkNotNullParameter(tag, "tagName");
		return new ViewNode(nodeId, viewClassName, text, name, clickable, tag, x, y, alpha, width, height, offsetX, offsetY, transform, background, border, kind, source, zIndex, maxLines, opacity, visible, href, colSpan, alt, title, ariaLabel, role, locale, parentIndex, null, null, checked, script, cssClass, null, null, ratio);
	}

	public final Float getRatioValue() {
		return this.ratio;
	}

	/**
	 * Compares every field declared in this class and nothing from TypedItem2; the transient
	 * cssClass and script count too. children and parent are compared with their own equals, so
	 * the comparison descends into child and parent nodes.
	 */
	@Override
	public final boolean equals(@Nullable Object o) {
		if (this == o) {
			return true;
		} else if (!(o instanceof ViewNode)) {
			return false;
		} else {
			ViewNode other = (ViewNode)o;
			if (this.nodeId != other.nodeId) {
				return false;
			} else if (!Intrinsics.areEqual(this.viewClassName, other.viewClassName)) {
				return false;
			} else if (!Intrinsics.areEqual(this.text, other.text)) {
				return false;
			} else if (!Intrinsics.areEqual(this.name, other.name)) {
				return false;
			} else if (this.clickable != other.clickable) {
				return false;
			} else if (!Intrinsics.areEqual(this.tag, other.tag)) {
				return false;
			} else if (this.x != other.x) {
				return false;
			} else if (this.y != other.y) {
				return false;
			} else if (!Intrinsics.areEqual(this.alpha, other.alpha)) {
				return false;
			} else if (this.width != other.width) {
				return false;
			} else if (this.height != other.height) {
				return false;
			} else if (this.offsetX != other.offsetX) {
				return false;
			} else if (this.offsetY != other.offsetY) {
				return false;
			} else if (!Intrinsics.areEqual(this.transform, other.transform)) {
				return false;
			} else if (!Intrinsics.areEqual(this.background, other.background)) {
				return false;
			} else if (!Intrinsics.areEqual(this.border, other.border)) {
				return false;
			} else if (this.kind != other.kind) {
				return false;
			} else if (!Intrinsics.areEqual(this.source, other.source)) {
				return false;
			} else if (!Intrinsics.areEqual(this.zIndex, other.zIndex)) {
				return false;
			} else if (!Intrinsics.areEqual(this.maxLines, other.maxLines)) {
				return false;
			} else if (!Intrinsics.areEqual(this.opacity, other.opacity)) {
				return false;
			} else if (!Intrinsics.areEqual(this.visible, other.visible)) {
				return false;
			} else if (!Intrinsics.areEqual(this.href, other.href)) {
				return false;
			} else if (!Intrinsics.areEqual(this.colSpan, other.colSpan)) {
				return false;
			} else if (!Intrinsics.areEqual(this.alt, other.alt)) {
				return false;
			} else if (!Intrinsics.areEqual(this.title, other.title)) {
				return false;
			} else if (!Intrinsics.areEqual(this.ariaLabel, other.ariaLabel)) {
				return false;
			} else if (!Intrinsics.areEqual(this.role, other.role)) {
				return false;
			} else if (!Intrinsics.areEqual(this.locale, other.locale)) {
				return false;
			} else if (!Intrinsics.areEqual(this.parentIndex, other.parentIndex)) {
				return false;
			} else if (!Intrinsics.areEqual(this.nextIndex, other.nextIndex)) {
				return false;
			} else if (!Intrinsics.areEqual(this.children, other.children)) {
				return false;
			} else if (this.checked != other.checked) {
				return false;
			} else if (!Intrinsics.areEqual(this.script, other.script)) {
				return false;
			} else if (!Intrinsics.areEqual(this.cssClass, other.cssClass)) {
				return false;
			} else if (!Intrinsics.areEqual(this.styleSet, other.styleSet)) {
				return false;
			} else if (!Intrinsics.areEqual(this.parent, other.parent)) {
				return false;
			} else {
				return Intrinsics.areEqual(this.ratio, other.ratio);
			}
		}
	}

	/**
	 * Folds the same fields as equals, in the same order. Each step adds the field's hash (0 for
	 * null, Boolean.hashCode for booleans, the raw value for ints) and multiplies by 31, and int
	 * overflow simply wraps. Example: nodeId 2 starts at 62, and adding a viewClassName hash of 10
	 * then gives (10 + 62) * 31 = 2232.
	 */
	@Override
	public final int hashCode() {
		int result = this.nodeId * 31;
		result = (this.viewClassName.hashCode() + result) * 31;
		result = (result + (this.text == null ? 0 : this.text.hashCode())) * 31;
		result = (result + (this.name == null ? 0 : this.name.hashCode())) * 31;
		result = (Boolean.hashCode(this.clickable) + result) * 31;
		result = (this.tag.hashCode() + result) * 31;
		result = (this.x + result) * 31;
		result = (this.y + result) * 31;
		result = (result + (this.alpha == null ? 0 : this.alpha.hashCode())) * 31;
		result = (this.width + result) * 31;
		result = (this.height + result) * 31;
		result = (this.offsetX + result) * 31;
		result = (this.offsetY + result) * 31;
		result = (result + (this.transform == null ? 0 : this.transform.hashCode())) * 31;
		result = (result + (this.background == null ? 0 : this.background.hashCode())) * 31;
		result = (result + (this.border == null ? 0 : this.border.hashCode())) * 31;
		result = (result + (this.kind == null ? 0 : this.kind.hashCode())) * 31;
		result = (result + (this.source == null ? 0 : this.source.hashCode())) * 31;
		result = (result + (this.zIndex == null ? 0 : this.zIndex.hashCode())) * 31;
		result = (result + (this.maxLines == null ? 0 : this.maxLines.hashCode())) * 31;
		result = (result + (this.opacity == null ? 0 : this.opacity.hashCode())) * 31;
		result = (result + (this.visible == null ? 0 : this.visible.hashCode())) * 31;
		result = (result + (this.href == null ? 0 : this.href.hashCode())) * 31;
		result = (result + (this.colSpan == null ? 0 : this.colSpan.hashCode())) * 31;
		result = (result + (this.alt == null ? 0 : this.alt.hashCode())) * 31;
		result = (result + (this.title == null ? 0 : this.title.hashCode())) * 31;
		result = (result + (this.ariaLabel == null ? 0 : this.ariaLabel.hashCode())) * 31;
		result = (result + (this.role == null ? 0 : this.role.hashCode())) * 31;
		result = (result + (this.locale == null ? 0 : this.locale.hashCode())) * 31;
		result = (result + (this.parentIndex == null ? 0 : this.parentIndex.hashCode())) * 31;
		result = (result + (this.nextIndex == null ? 0 : this.nextIndex.hashCode())) * 31;
		result = (result + (this.children == null ? 0 : this.children.hashCode())) * 31;
		result = (Boolean.hashCode(this.checked) + result) * 31;
		result = (result + (this.script == null ? 0 : this.script.hashCode())) * 31;
		result = (result + (this.cssClass == null ? 0 : this.cssClass.hashCode())) * 31;
		result = (result + (this.styleSet == null ? 0 : this.styleSet.hashCode())) * 31;
		result = (result + (this.parent == null ? 0 : this.parent.hashCode())) * 31;
		// The last term, ratio, is added without the extra multiply by 31.
		return result + (this.ratio == null ? 0 : this.ratio.hashCode());
	}

	/**
	 * Shows only class name, text, position and size. For example, class TextView, text Hi, x 10,
	 * y 20, width 100 and height 40 print as [TextView Hi] [xy=10,20] [wh=100x40], and a null text
	 * prints as null.
	 */
	@NonNull
	@Override
	public final String toString() {
		StringBuilder builder = (new StringBuilder()).append('[');
		builder = builder.append(this.viewClassName).append(' ');
		return builder.append(this.text).append("] [xy=").append(this.x).append(',').append(this.y).append(']').append(" [wh=").append(this.width).append('x').append(this.height).append(']').toString();
	}
}
