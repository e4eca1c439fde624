package unnamed;

/**
 * Where the create-a-drive flow stands: idle (0), creating (1) or created (2). The value is what
 * the fragment keeps in its saved state.
 */
public final class CreateState {
    public static final int IDLE = 0;
    public static final int CREATING = 1;
    public static final int CREATED = 2;

    public final int value;

    public CreateState(int value) {
        this.value = value;
    }

    public static CreateState idle() {
        return new CreateState(IDLE);
    }

    public static CreateState creating() {
        return new CreateState(CREATING);
    }

    public static CreateState created() {
        return new CreateState(CREATED);
    }

    /** An unknown value reads as idle. */
    public static CreateState fromValue(int value) {
        return value == CREATING || value == CREATED ? new CreateState(value) : idle();
    }

    public int getValue() {
        return value;
    }

    public boolean isIdle() {
        return value == IDLE;
    }

    public boolean isCreating() {
        return value == CREATING;
    }

    public boolean isCreated() {
        return value == CREATED;
    }
}
