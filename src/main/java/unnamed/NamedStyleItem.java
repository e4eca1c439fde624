/*
 * An exception that carries a code and a name through CodedException, plus a style readable
 * through getStyle.
 */
package unnamed;

public class NamedStyleItem extends CodedException {
    public Style style;

    public NamedStyleItem(String code, String name, Style style) {
        super(code, name);
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }
}
