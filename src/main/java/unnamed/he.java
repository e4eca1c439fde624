package unnamed;

/**
 * A launcher of a registered activity-result request; a(input) starts it with the input.
 */
public abstract class he<I> extends androidx.activity.result.ActivityResultLauncher<I> {

    public void a(I input) {
        launch(input);
    }
}
