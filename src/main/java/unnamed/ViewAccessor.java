/*
 * Wraps a view in an accessor whose class is picked from the platform version at construction
 * time. The chosen accessor is then kept in a final field.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public final class ViewAccessor {

	public static class ViewAccessorBase {

	}

	public static class LegacyViewAccessor extends ViewAccessorBase {
		public final View view;

		public LegacyViewAccessor(View view) {
			super();
			this.view = view;
		}

	}

	public static class ApiThirtyViewAccessor extends LegacyViewAccessor {

		public View view2;

		public ApiThirtyViewAccessor(View view) {
			super(view);
			view2 = view;
		}

	}

	public final ViewAccessorBase accessor;

	public ViewAccessor(View view) {
		// API level R (30) and above get ApiThirtyViewAccessor, which stores the view both in its
		// own field and in the inherited one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			this.accessor = new ApiThirtyViewAccessor(view);
		} else {
			this.accessor = new LegacyViewAccessor(view);
		}

	}

}
