/*
 * Throws IllegalStateException when a check fails: either a false condition, with a plain or
 * String.format message, or a null value, whose message gets " is null" appended. checkNotNull
 * returns the value when it is set.
 */
package unnamed;

public class Preconditions2 {

    public static void checkArgument(boolean expression, String errorMessage){
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

    public static void checkArgumentFormat(boolean expression, String errorMessageTemplate, Object errorMessageArgs)
    {
        if(!expression)
            throw new IllegalStateException(String.format(errorMessageTemplate,errorMessageArgs));
    }

    public static <T> T checkNotNull(T argument, String errorMessage)
    {
        if(argument == null)
            throw new IllegalStateException(errorMessage+" is null");
        return argument;
    }
}
