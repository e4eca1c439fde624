/*
 * List item wrapping an XmpDirectory model whose getLabel only defers to BaseListItem.
 */
package unnamed;

public class ItemAdapter extends BaseListItem<XmpDirectory> {
    public ItemAdapter(XmpDirectory model) {
        super(model);
    }

    @Override
    public String getLabel(int i) {
        return super.getLabel(i);
    }
}
