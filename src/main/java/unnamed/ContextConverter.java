/*
 * Defines a conversion from one type to another that also receives an Android Context.
 */
package unnamed;

import android.content.Context;

public interface ContextConverter<From, To> {
    To convert(From in, Context context);
}
