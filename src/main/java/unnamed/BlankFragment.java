package unnamed;

/**
 * A route that shows nothing: it fills the sign-in screen's route while that screen finishes.
 */
public final class BlankFragment extends RoutedFragment {
}
