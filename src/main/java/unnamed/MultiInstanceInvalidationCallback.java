/*
 * Binder interface for passing table invalidation notices between processes: Stub unpacks incoming
 * transactions and calls onInvalidated, and Proxy2 packs onInvalidated calls into one-way
 * transactions on a remote binder. asInterface returns the local object when the binder lives in
 * the same process and a proxy otherwise. Both sides rely on the same descriptor string and
 * transaction code, so a mismatch makes the receiver reject or not recognize the call.
 */
package unnamed;

import android.os.IBinder;

/**
 * Callback interface for notifying multi instance invalidation.
 *
 */
public interface MultiInstanceInvalidationCallback extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements MultiInstanceInvalidationCallback {
        /**
         * The proxy writes this as the interface token, enforceInterface checks it on receipt, and
         * INTERFACE_TRANSACTION returns it.
         */
        private static final String DESCRIPTOR = "androidx.room.IMultiInstanceInvalidationCallback";

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface finds it in the
            // same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a
         * MultiInstanceInvalidationCallback interface,
         * generating a proxy for your object if necessary.
         */
        public static MultiInstanceInvalidationCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only for a binder in this process; a remote binder yields null and is
            // wrapped in a proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof MultiInstanceInvalidationCallback))) {
                return ((MultiInstanceInvalidationCallback) iin);
            }
            return new Proxy2(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Only codes in the user range carry an interface token; system codes such as
            // INTERFACE_TRANSACTION skip the check.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onInvalidated: {
                    String[] tables;
                    // Reads the array the proxy wrote with writeStringArray; reads must follow the
                    // order of the writes.
                    tables = data.createStringArray();
                    this.onInvalidated(tables);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy2 implements MultiInstanceInvalidationCallback {
            public android.os.IBinder remote;

            public Proxy2(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            /**
             * IPC call for remote procedure <code>onInvalidated</code>.
             */
            @Override
            public void onInvalidated(String[] tables) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringArray(tables);
                    // FLAG_ONEWAY with a null reply returns without waiting for the receiver to
                    // run onInvalidated.
                    remote.transact(TRANSACTION_onInvalidated, data, null, FLAG_ONEWAY);
                } finally {
                    // Returns the parcel to the pool even when transact throws.
                    data.recycle();
                }
            }
        }

        /**
         * First user-defined code; the proxy sends it and onTransact matches on it.
         */
        static final int TRANSACTION_onInvalidated = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    /**
     * Invoked when a table is invalidated.
     *
     * @param tables An array of invalid table names.
     */
    public void onInvalidated(String[] tables) throws android.os.RemoteException;
}
