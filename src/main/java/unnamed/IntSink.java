package unnamed;

/**
 * Static no-op methods taking an int.
 */
public class IntSink {

    /**
     * All three bodies are empty, so calls only evaluate their argument.
     */
    public static void acceptFirst(int value) {}

    public static void acceptSecond(int value) {}

    public static void acceptThird(int value) {}
}
