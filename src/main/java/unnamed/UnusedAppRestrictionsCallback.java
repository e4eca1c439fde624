/*
 * Binder interface for an unused-app-restrictions callback, with a stub whose asInterface returns
 * the local object when the binder lives in this process and a Proxy2 wrapper otherwise.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface UnusedAppRestrictionsCallback extends IInterface {
    /**
     * The descriptor is written with '$' and turned into its dotted name when the interface is
     * initialized.
     */
    public static final String DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportCallback".replace('$', '.');

    abstract class UnusedAppRestrictionsStub extends Binder implements UnusedAppRestrictionsCallback {
        public static UnusedAppRestrictionsCallback asInterface(IBinder binder) {
            // A null binder yields null instead of a proxy; Proxy2 keeps the binder only to return
            // it from asBinder.
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(UnusedAppRestrictionsCallback.DESCRIPTOR);
            if ((iInterface != null) && (iInterface instanceof UnusedAppRestrictionsCallback)) {
                return (UnusedAppRestrictionsCallback) iInterface;
            } else {
                return new Proxy2(binder);
            }
        }

        public static class Proxy2 implements UnusedAppRestrictionsCallback {

            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }

}
