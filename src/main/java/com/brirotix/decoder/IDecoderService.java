/*
 * Defines the binder protocol between clients and the decoder service: the operations, a
 * service-side stub that unpacks each call and dispatches it, and a client-side proxy that packs
 * it. A call goes from a proxy method through IBinder.transact, tagged with a numeric transaction
 * code, to the stub's onTransact. That method reads the arguments in the order the proxy wrote
 * them, runs the implementation and writes the reply the proxy then reads. Each proxy method and
 * its matching case must keep the same field order, transaction code and descriptor. Nullable
 * parcelables travel behind a 1/0 presence flag written by ParcelUtils, so a null argument or
 * result arrives as null.
 */
package com.brirotix.decoder;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import unnamed.ImageSize;

public interface IDecoderService extends IInterface {

    /**
     * Opens a region decoder for the content at uri and returns its id, or -1 when it can't be
     * opened; as implemented by the service binder, the id stays valid until recycleDecoder2.
     */
    int initDecoder2(Uri uri) throws RemoteException;

    /**
     * Full width and height of an open decoder's image, or null for an unknown id.
     */
    Point decodeDimensions2(int decoderId) throws RemoteException;

    /**
     * Decodes rect, given in full-image pixels, from an open decoder, scaled down by sampleSize;
     * null on failure.
     */
    Bitmap decodeRegion2(int decoderId, Rect rect, int sampleSize) throws RemoteException;

    /**
     * Frees the decoder for this id; an id that is not registered is ignored.
     */
    void recycleDecoder2(int decoderId) throws RemoteException;

    ImageSize getPhotoMetadata2(Uri uri) throws RemoteException;

    ImageSize getVideoMetadata2(Uri uri) throws RemoteException;

    Bitmap decodeVideoThumbnail2(Uri uri) throws RemoteException;

    Bitmap getMediaStoreVideoThumbnail2(long videoId) throws RemoteException;

    /**
     * Decodes the whole image at uri in one pass, scaled down by sampleSize.
     */
    Bitmap decodeSampledBitmap(Uri uri, int sampleSize) throws RemoteException;

    /**
     * Same output as decodeSampledBitmap, but produced through a temporary region decoder that
     * covers the whole image.
     */
    Bitmap decodeFullRegion(Uri uri, int sampleSize) throws RemoteException;

    /**
     * Metadata for one track of the media at uri, chosen by its index; null on failure.
     */
    ImageSize getTrackMetadata2(Uri uri, int track) throws RemoteException;

    /**
     * Writes and reads parcelables behind an int presence flag: 1 followed by the object's fields,
     * or a lone 0 for null. Reader and writer must both use these helpers for the same value.
     */
    class ParcelUtils {
        /**
         * Untyped form used by the stub and proxy; each caller casts the result to the creator's
         * type.
         */
        public static Object readValue(Parcel parcel, Parcelable.Creator creator) {
            return readParcelable(parcel, creator);
        }

        public static void writeValue(Parcel parcel, Parcelable parcelable, int flags) {
            writeParcelable(parcel, parcelable, flags);
        }

        public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            // Consumes the flag first; only a nonzero flag lets the creator read the fields that
            // follow.
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        public static <T extends Parcelable> void writeParcelable(Parcel parcel, T parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                // The flags are passed on to the object, e.g. PARCELABLE_WRITE_RETURN_VALUE when a
                // reply value is written.
                parcelable.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    /**
     * Server-side base: a subclass supplies the operations, and this class turns incoming
     * transactions into calls on them.
     */
    abstract class DecoderServiceStub extends Binder implements IDecoderService {

        /**
         * Wire codes; each must equal the code the proxy passes to transact for the same method,
         * or calls land on the wrong case.
         */
        static final int TRANSACTION_initDecoder2 = 1;
        static final int TRANSACTION_decodeDimensions2 = 2;
        static final int TRANSACTION_decodeRegion2 = 3;
        static final int TRANSACTION_recycleDecoder2 = 4;
        static final int TRANSACTION_decodeSampledBitmap = 5;
        static final int TRANSACTION_decodeFullRegion = 6;
        static final int TRANSACTION_decodeVideoThumbnail2 = 7;
        static final int TRANSACTION_getMediaStoreVideoThumbnail2 = 8;
        static final int TRANSACTION_getPhotoMetadata2 = 9;
        static final int TRANSACTION_getVideoMetadata2 = 10;
        static final int TRANSACTION_getTrackMetadata2 = 11;
        /**
         * Interface token that every proxy call writes first and the stub checks, and the key
         * under which the local object is registered.
         */
        static final String DESCRIPTOR = "com.brirotix.decoder.IDecoderService";

        public DecoderServiceStub() {
            // Registers this object under DESCRIPTOR so that a lookup from the same process
            // returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in, null out. A binder living in this process yields the stub itself, so calls run
         * directly without parceling; any other binder is wrapped in a proxy.
         */
        public static IDecoderService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface service = binder.queryLocalInterface(DESCRIPTOR);
                if (service != null && service instanceof IDecoderService) {
                    return ((IDecoderService) service);
                } else {
                    return new DecoderServiceProxy(binder);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 to 11 lie in the call range, so each of them must carry the descriptor
            // token; enforceInterface throws SecurityException on a mismatch.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                // System query for the interface name; it lies outside the call range, so no token
                // is checked before the reply.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_decodeDimensions2: {
                    int _arg0 = data.readInt();
                    Point _result = this.decodeDimensions2(_arg0);
                    // Writes the success header that the proxy's readException consumes; it has to
                    // come before the result.
                    reply.writeNoException();
                    ParcelUtils.writeValue(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_decodeRegion2: {
                    int _arg0_rgn = data.readInt();
                    // The presence flag and Rect are read between the id and the sample size, the
                    // position the proxy writes them in.
                    Rect _arg1_rgn = (Rect) ParcelUtils.readValue(data, Rect.CREATOR);
                    int _arg2_rgn = data.readInt();
                    Bitmap _result_rgn = this.decodeRegion2(_arg0_rgn, _arg1_rgn, _arg2_rgn);
                    reply.writeNoException();
                    ParcelUtils.writeValue(reply, _result_rgn, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_recycleDecoder2: {
                    int _arg0_rcl = data.readInt();
                    // Nothing to return, but the success header is still written so the proxy's
                    // readException finds it.
                    this.recycleDecoder2(_arg0_rcl);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPhotoMetadata2: {
                    Uri _arg0_pm = (Uri) ParcelUtils.readValue(data, Uri.CREATOR);
                    ImageSize _result_pm = this.getPhotoMetadata2(_arg0_pm);
                    reply.writeNoException();
                    ParcelUtils.writeValue(reply, _result_pm, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getVideoMetadata2: {
                    Uri _arg0_vm = (Uri) ParcelUtils.readValue(data, Uri.CREATOR);
                    ImageSize _result_vm = this.getVideoMetadata2(_arg0_vm);
                    reply.writeNoException();
                    ParcelUtils.writeValue(reply, _result_vm, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_decodeVideoThumbnail2: {
                    Uri _arg0_vt = (Uri) ParcelUtils.readValue(data, Uri.CREATOR);
                    Bitmap _result_vt = this.decodeVideoThumbnail2(_arg0_vt);
                    reply.writeNoException();
                    ParcelUtils.writeValue(reply, _result_vt, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getMediaStoreVideoThumbnail2: {
                    // Read as a long to match writeLong in the proxy; reading an int here would
                    // shift every later field.
                    long _arg0_mst = data.readLong();
                    Bitmap _result_mst = this.getMediaStoreVideoThumbnail2(_arg0_mst);
                    reply.writeNoException();
                    ParcelUtils.writeValue(reply, _result_mst, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_initDecoder2: {
                    Uri _arg0_init = (Uri) ParcelUtils.readValue(data, Uri.CREATOR);
                    int _result_init = this.initDecoder2(_arg0_init);
                    reply.writeNoException();
                    // A plain int with no presence flag; the binder sends -1 to signal failure.
                    reply.writeInt(_result_init);
                    return true;
                }
                case TRANSACTION_decodeSampledBitmap: {
                    Uri _arg0_sb = (Uri) ParcelUtils.readValue(data, Uri.CREATOR);
                    int _arg1_sb = data.readInt();
                    Bitmap _result_sb = this.decodeSampledBitmap(_arg0_sb, _arg1_sb);
                    reply.writeNoException();
                    ParcelUtils.writeValue(reply, _result_sb, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_decodeFullRegion: {
                    Uri _arg0_fr = (Uri) ParcelUtils.readValue(data, Uri.CREATOR);
                    int _arg1_fr = data.readInt();
                    Bitmap _result_fr = this.decodeFullRegion(_arg0_fr, _arg1_fr);
                    reply.writeNoException();
                    ParcelUtils.writeValue(reply, _result_fr, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getTrackMetadata2: {
                    Uri _arg0_tm = (Uri) ParcelUtils.readValue(data, Uri.CREATOR);
                    int _arg1_tm = data.readInt();
                    ImageSize _result_tm = this.getTrackMetadata2(_arg0_tm, _arg1_tm);
                    reply.writeNoException();
                    ParcelUtils.writeValue(reply, _result_tm, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                default:
                    // Unrecognized codes go to Binder, which handles the standard system
                    // transactions and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side for a binder in another process: each method writes the token and arguments,
         * makes a two-way transact call and reads the reply.
         */
        public static class DecoderServiceProxy implements IDecoderService {
            /**
             * Binder of the service; every call on this proxy goes through it.
             */
            public IBinder remote;

            public DecoderServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int initDecoder2(Uri uri) throws RemoteException {
                // Both parcels come from the system pool and are recycled in finally on every
                // path, including when transact throws RemoteException.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    data.writeInterfaceToken(IDecoderService.DecoderServiceStub.DESCRIPTOR);
                    ParcelUtils.writeValue(data, uri, 0);
                    // Flags 0 makes this a two-way call, so the thread waits until the service has
                    // written the reply.
                    this.remote.transact(IDecoderService.DecoderServiceStub.TRANSACTION_initDecoder2, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply; otherwise it
                    // consumes the success header so the result read comes next.
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public Point decodeDimensions2(int decoderId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Point _result;
                try {
                    data.writeInterfaceToken(IDecoderService.DecoderServiceStub.DESCRIPTOR);
                    data.writeInt(decoderId);
                    this.remote.transact(IDecoderService.DecoderServiceStub.TRANSACTION_decodeDimensions2, data, reply, 0);
                    reply.readException();
                    // Reads the 1/0 flag and then the Point; a null from the service comes back as
                    // null.
                    _result = (Point) ParcelUtils.readValue(reply, Point.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public Bitmap decodeRegion2(int decoderId, Rect rect, int sampleSize) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Bitmap _result;
                try {
                    data.writeInterfaceToken(IDecoderService.DecoderServiceStub.DESCRIPTOR);
                    data.writeInt(decoderId);
                    // rect goes between the two ints, matching the stub's read order.
                    ParcelUtils.writeValue(data, rect, 0);
                    data.writeInt(sampleSize);
                    this.remote.transact(IDecoderService.DecoderServiceStub.TRANSACTION_decodeRegion2, data, reply, 0);
                    reply.readException();
                    _result = (Bitmap) ParcelUtils.readValue(reply, Bitmap.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public void recycleDecoder2(int decoderId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(IDecoderService.DecoderServiceStub.DESCRIPTOR);
                    data.writeInt(decoderId);
                    this.remote.transact(IDecoderService.DecoderServiceStub.TRANSACTION_recycleDecoder2, data, reply, 0);
                    // The reply carries no value but is still read, so an exception on the service
                    // side surfaces here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public ImageSize getPhotoMetadata2(Uri imageUri) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                ImageSize _result;
                try {
                    data.writeInterfaceToken(IDecoderService.DecoderServiceStub.DESCRIPTOR);
                    ParcelUtils.writeValue(data, imageUri, 0);
                    this.remote.transact(IDecoderService.DecoderServiceStub.TRANSACTION_getPhotoMetadata2, data, reply, 0);
                    reply.readException();
                    // ImageSize.CREATOR must read the fields in the order ImageSize writes them,
                    // since the stub sends the value with writeToParcel.
                    _result = (ImageSize) ParcelUtils.readValue(reply, ImageSize.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public ImageSize getVideoMetadata2(Uri videoUri) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                ImageSize _result;
                try {
                    data.writeInterfaceToken(IDecoderService.DecoderServiceStub.DESCRIPTOR);
                    ParcelUtils.writeValue(data, videoUri, 0);
                    this.remote.transact(IDecoderService.DecoderServiceStub.TRANSACTION_getVideoMetadata2, data, reply, 0);
                    reply.readException();
                    _result = (ImageSize) ParcelUtils.readValue(reply, ImageSize.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public Bitmap decodeVideoThumbnail2(Uri videoUri) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Bitmap _result;
                try {
                    data.writeInterfaceToken(IDecoderService.DecoderServiceStub.DESCRIPTOR);
                    ParcelUtils.writeValue(data, videoUri, 0);
                    this.remote.transact(IDecoderService.DecoderServiceStub.TRANSACTION_decodeVideoThumbnail2, data, reply, 0);
                    reply.readException();
                    _result = (Bitmap) ParcelUtils.readValue(reply, Bitmap.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public Bitmap getMediaStoreVideoThumbnail2(long videoId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Bitmap _result;
                try {
                    data.writeInterfaceToken(IDecoderService.DecoderServiceStub.DESCRIPTOR);
                    // Written as a long; the stub reads it back with readLong.
                    data.writeLong(videoId);
                    this.remote.transact(IDecoderService.DecoderServiceStub.TRANSACTION_getMediaStoreVideoThumbnail2, data, reply, 0);
                    reply.readException();
                    _result = (Bitmap) ParcelUtils.readValue(reply, Bitmap.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public Bitmap decodeSampledBitmap(Uri imagePath, int sampleSize) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Bitmap _result;
                try {
                    data.writeInterfaceToken(IDecoderService.DecoderServiceStub.DESCRIPTOR);
                    ParcelUtils.writeValue(data, imagePath, 0);
                    // sampleSize follows the uri, the same order the stub reads them in.
                    data.writeInt(sampleSize);
                    this.remote.transact(IDecoderService.DecoderServiceStub.TRANSACTION_decodeSampledBitmap, data, reply, 0);
                    reply.readException();
                    _result = (Bitmap) ParcelUtils.readValue(reply, Bitmap.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public Bitmap decodeFullRegion(Uri imagePath, int sampleSize) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Bitmap _result;
                try {
                    data.writeInterfaceToken(IDecoderService.DecoderServiceStub.DESCRIPTOR);
                    ParcelUtils.writeValue(data, imagePath, 0);
                    // sampleSize follows the uri, matching the stub's read order.
                    data.writeInt(sampleSize);
                    this.remote.transact(IDecoderService.DecoderServiceStub.TRANSACTION_decodeFullRegion, data, reply, 0);
                    reply.readException();
                    _result = (Bitmap) ParcelUtils.readValue(reply, Bitmap.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public ImageSize getTrackMetadata2(Uri videoPath, int trackIndex) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                ImageSize _result;
                try {
                    data.writeInterfaceToken(IDecoderService.DecoderServiceStub.DESCRIPTOR);
                    ParcelUtils.writeValue(data, videoPath, 0);
                    // The track index follows the uri, matching the stub's read order.
                    data.writeInt(trackIndex);
                    this.remote.transact(IDecoderService.DecoderServiceStub.TRANSACTION_getTrackMetadata2, data, reply, 0);
                    reply.readException();
                    _result = (ImageSize) ParcelUtils.readValue(reply, ImageSize.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }
        }
    }
}
