package unnamed;

/**
 * A screen that a presenter drives (see ImagePickerView).
 */
public interface BaseView {
}
