/*
 * Wraps a possibly null AutofillId, keeping it as a plain Object and casting it back on read.
 */
package unnamed;

import android.os.Build;
import android.view.autofill.AutofillId;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.O)
public class AutofillIdHolder {
	public final @Nullable Object value;

	public AutofillIdHolder(@Nullable AutofillId value) {
		this.value = value;
	}

	public static @NonNull AutofillIdHolder of(@Nullable AutofillId value) {
		return new AutofillIdHolder(value);
	}

	@Nullable
	public AutofillId getAutofillId() {
		// The cast cannot fail: the final field is set only by the constructor, which accepts only
		// an AutofillId or null.
		return (AutofillId) value;
	}
}
