package unnamed;

/**
 * The tablet picker's home page: the photos and videos of the timeline, grouped by month, to pick
 * from (the picker grid of PhotoPickerFragment2).
 */
public final class PickerHomeFragment extends PhotoPickerFragment2 {
}
