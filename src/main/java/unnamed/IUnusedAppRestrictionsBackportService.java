/*
 * Declares a one-method Binder interface and its Stub. The Stub checks the interface descriptor on
 * incoming call transactions and answers descriptor queries. For call code 1 it unwraps the
 * callback binder through UnusedAppRestrictionsStub.asInterface and passes it to registerCallback.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUnusedAppRestrictionsBackportService extends IInterface {
    /**
     * The replace turns every dollar sign into a dot, so the descriptor reads as a dotted name.
     */
    String DESCRIPTOR
            = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportService".replace('$', '.');

    void registerCallback(UnusedAppRestrictionsCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IUnusedAppRestrictionsBackportService {
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Call transactions must carry this descriptor in the parcel header; enforceInterface
            // throws SecurityException otherwise.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }

            switch (code) {
                // Code 1 equals FIRST_CALL_TRANSACTION and maps to registerCallback, and nothing
                // is written to reply. Any other code falls through to the default Binder
                // handling.
                case 1: {
                    registerCallback(UnusedAppRestrictionsCallback.UnusedAppRestrictionsStub.asInterface(data.readStrongBinder()));
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
