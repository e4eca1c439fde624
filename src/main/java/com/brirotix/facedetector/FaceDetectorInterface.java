/*
 * Defines a Binder IPC contract with three calls: an availability check, and two face-detection
 * calls that take a content Uri and a sample size and return a list of face regions.
 * FaceDetectorStub is the receiving side; onTransact unpacks each numbered call, invokes the
 * implementation and writes the reply. FaceDetectorProxy is the calling side and writes the same
 * fields in the same order, then reads the reply. ParcelHelper writes nullable objects and lists
 * with int presence markers so that both sides agree on the byte layout.
 */
package com.brirotix.facedetector;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import unnamed.FaceRegion;

public interface FaceDetectorInterface extends IInterface {

    boolean isAvailable() throws RemoteException;

    List<FaceRegion> detectFaces(Uri uri, int sampleSize) throws RemoteException;

    List<FaceRegion> detectFacesFallback(Uri uri, int sampleSize) throws RemoteException;

    class ParcelHelper {

        /**
         * Raw-type wrapper that lets the stub read a Uri through Uri.CREATOR and cast the result.
         */
        public static Object readParcelable(Parcel in, Parcelable.Creator creator) {
            return readNullableParcelable(in, creator);
        }

        /**
         * The layout written here is the one createTypedArrayList reads in the proxy: a size, then
         * a marker and body per element. For example, two regions give 2, 1, region, 1, region.
         */
        public static void writeList(Parcel parcelOut, List list, int flags) {
            writeTypedList(parcelOut, list, flags);
        }

        public static void writeParcelable(Parcel dest, Parcelable parcelable, int flags) {
            writeNullableParcelable(dest, parcelable, flags);
        }

        /**
         * Reads a presence marker and, if it is non-zero, creates the object with the given creator.
         *
         * @return the object read, or null if the marker is 0
         */
        public static <T> T readNullableParcelable(Parcel in, Parcelable.Creator<T> creator) {
            int parcelableMarker = in.readInt();
            if (parcelableMarker != 0) {
                return creator.createFromParcel(in);
            }
            return null;
        }

        /**
         * Writes the list size (-1 for a null list) followed by every element with its presence marker.
         *
         * @param val   The list of objects to be written.
         * @param flags Additional flags about how the objects should be written.
         */
        public static <T extends Parcelable> void writeTypedList(Parcel parcelOut, List<T> val, int flags) {
            // A size of -1 lets the reader tell a null list apart from an empty one, which has
            // size 0.
            if (val == null) {
                parcelOut.writeInt(-1);
                return;
            }
            final int N = val.size();
            parcelOut.writeInt(N);
            for (int i = 0; i < N; i++) {
                T item = val.get(i);
                writeNullableParcelable(parcelOut, item, flags);
            }
        }

        /**
         * Writes 1 followed by the object, or only 0 if the object is null.
         *
         * @param val   the object to be written
         * @param flags Additional flags about how the object should be written.
         */
        public static <T extends Parcelable> void writeNullableParcelable(Parcel parcelOut, T val, int flags) {
            if (val != null) {
                parcelOut.writeInt(1);
                val.writeToParcel(parcelOut, flags);
            } else {
                parcelOut.writeInt(0);
            }
        }
    }

    abstract class FaceDetectorStub extends Binder implements FaceDetectorInterface {

        public FaceDetectorStub() {
            // Registering the descriptor lets queryLocalInterface return this object when the
            // caller is in the same process.
            this.attachInterface(this, "com.brirotix.facedetector.IFaceDetectorService");
        }

        public static FaceDetectorInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the binder is the stub itself, so calls reach it directly
            // without parcelling; otherwise a proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface("com.brirotix.facedetector.IFaceDetectorService");
            if (iin != null && iin instanceof FaceDetectorInterface) {
                return (FaceDetectorInterface) iin;
            }
            return new FaceDetectorProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "com.brirotix.facedetector.IFaceDetectorService";
            // The range covers the user call codes from FIRST_CALL_TRANSACTION to
            // LAST_CALL_TRANSACTION, and each must begin with the interface token the proxy
            // writes, or enforceInterface throws. INTERFACE_TRANSACTION lies outside the range and
            // is answered without a token.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(descriptor);
            }

            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case 1:
                    boolean result = this.isAvailable();
                    reply.writeNoException();
                    // Booleans travel as an int: 1 for true, 0 for false.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 2:
                    // The Uri follows the presence marker written by the proxy's writeParcelable,
                    // so it can arrive as null.
                    Uri uri = (Uri) ParcelHelper.readParcelable(data, Uri.CREATOR);
                    int sampleSize = data.readInt();
                    List<FaceRegion> faces = this.detectFaces(uri, sampleSize);
                    reply.writeNoException();
                    // Flag 1 marks the list as a return value; a null result from the
                    // implementation goes out as size -1.
                    ParcelHelper.writeList(reply, faces, 1);
                    return true;
                case 3:
                    Uri fallbackUri = (Uri) ParcelHelper.readParcelable(data, Uri.CREATOR);
                    int fallbackSampleSize = data.readInt();
                    List<FaceRegion> fallbackFaces = this.detectFacesFallback(fallbackUri, fallbackSampleSize);
                    reply.writeNoException();
                    ParcelHelper.writeList(reply, fallbackFaces, 1);
                    return true;
                default:
                    // Codes not handled above go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class FaceDetectorProxy implements FaceDetectorInterface {
            public IBinder remote;

            public FaceDetectorProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isAvailable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result = false;
                try {
                    // Must match the descriptor that the stub's enforceInterface checks.
                    data.writeInterfaceToken("com.brirotix.facedetector.IFaceDetectorService");
                    remote.transact(1, data, reply, 0);
                    // Rethrows an exception the stub wrote into the reply in place of
                    // writeNoException.
                    reply.readException();
                    // Any non-zero int reads as true.
                    result = 0L != reply.readInt();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public List<FaceRegion> detectFaces(Uri uri, int sampleSize) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                List<FaceRegion> result;
                try {
                    data.writeInterfaceToken("com.brirotix.facedetector.IFaceDetectorService");
                    // The order here (marker and Uri, then sample size) must match the reads in
                    // onTransact case 2.
                    ParcelHelper.writeParcelable(data, uri, 0);
                    data.writeInt(sampleSize);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // Returns null when the stub wrote size -1; otherwise it returns a list built
                    // from each marked element.
                    result = reply.createTypedArrayList(FaceRegion.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public List<FaceRegion> detectFacesFallback(Uri uri, int sampleSize) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                List<FaceRegion> result;
                try {
                    data.writeInterfaceToken("com.brirotix.facedetector.IFaceDetectorService");
                    ParcelHelper.writeParcelable(data, uri, 0);
                    data.writeInt(sampleSize);
                    // Same layout as detectFaces; only the transaction code differs.
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    result = reply.createTypedArrayList(FaceRegion.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
