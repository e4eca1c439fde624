/*
 * Runs the image and video decoding requested over the binder, inside the service process. Region
 * decoders opened by initDecoder2 are kept in a table keyed by integer ids, so a client can open a
 * file once, query its size, decode many regions from it and then free it with recycleDecoder2.
 * Most entry points catch every Throwable, log it and return null or -1, so a failed decode
 * reaches the client as an empty result. decodeSampledBitmap and decodeFullRegion differ: they
 * wrap I/O errors in RuntimeException and let other exceptions escape.
 */
package com.brirotix.decoder;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ImageSize;
import unnamed.Logger;
import unnamed.MediaFormatUtils;
import unnamed.PhotoMetadataReader;
import unnamed.Utilities;
import unnamed.VideoMetadataExtractor;
import unnamed.VideoThumbnailUtil;

public final class DecoderServiceBinder extends IDecoderService.DecoderServiceStub {
    public final Context context;
    /**
     * incrementAndGet makes the first id 1, and each later decoder gets the next integer, so
     * registered ids stay apart from the -1 failure value.
     */
    public final AtomicInteger nextDecoderId = new AtomicInteger();
    /**
     * SparseArray is not thread-safe and binder calls can arrive on several threads, so every
     * access locks on this array.
     */
    public final SparseArray<BitmapRegionDecoder> decoders = new SparseArray<>();

    public DecoderServiceBinder(Context context) {
        this.context = context;
    }

    @Override
    public Point decodeDimensions2(int decoderId) throws RemoteException {
        try {
            // An id that was never issued or was already recycled yields null, not an error.
            BitmapRegionDecoder decoder = getDecoder(decoderId);
            if (decoder != null) {
                return new Point(decoder.getWidth(), decoder.getHeight());
            }
        } catch (Throwable e) {
            Logger.error("DecoderServiceBinder", "decodeDimensions(%d)", e, decoderId);
        }
        return null;
    }

    @Override
    public ImageSize getVideoMetadata2(Uri uri) throws RemoteException {
        try {
            return VideoMetadataExtractor.retrieveMetadata(context, uri);
        } catch (Throwable e) {
            Logger.error("DecoderServiceBinder", "getVideoMetadata(%s)", e, uri);
        }
        return null;
    }

    @Override
    public void recycleDecoder2(int decoderId) throws RemoteException {
        try {
            releaseDecoder(decoderId);
        } catch (Throwable e) {
            Logger.error("DecoderServiceBinder", "recycleDecoder(%d)", e, decoderId);
        }
    }

    @Override
    public ImageSize getPhotoMetadata2(Uri uri) throws RemoteException {
        try {
            return PhotoMetadataReader.readMetadata(context, uri);
        } catch (Throwable e) {
            Logger.error("DecoderServiceBinder", "getPhotoMetadata(%s)", e, uri);
        }
        return null;
    }

    @Override
    public Bitmap decodeVideoThumbnail2(Uri uri) throws RemoteException {
        try {
            return VideoThumbnailUtil.createThumbnail(context, uri);
        } catch (Throwable e) {
            Logger.error("DecoderServiceBinder", "decodeVideoThumbnail(%s)", e, uri);
        }
        return null;
    }

    @Override
    public Bitmap getMediaStoreVideoThumbnail2(long videoId) throws RemoteException {
        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), videoId,
                    MediaStore.Images.Thumbnails.MINI_KIND, bmOptions);
        } catch (Throwable e) {
            Logger.error("DecoderServiceBinder", "getMediaStoreVideoThumbnail(%d)", e, videoId);
        }
        return null;
    }

    @Override
    public int initDecoder2(Uri uri) throws RemoteException {
        InputStream stream = null;
        try {
            stream = context.getContentResolver().openInputStream(uri);
            // With isShareable false the decoder keeps its own copy of the input, so the stream
            // can be closed in finally while the decoder stays registered.
            BitmapRegionDecoder newInstance = BitmapRegionDecoder.newInstance(stream, false);
            if (newInstance != null) {
                // Only a decoder that was really created gets an id; every other path ends at -1.
                return registerDecoder(newInstance);
            }
        } catch (Throwable e) {
            Logger.error("DecoderServiceBinder", "initDecoder(%s)", e, uri);
        } finally {
            Utilities.closeQuietly(stream);
        }
        return -1;
    }

    @Override
    public Bitmap decodeSampledBitmap(Uri uri, int sampleSize) throws RemoteException {
        AssetFileDescriptor afd = null;
        try {
            afd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            // A null descriptor becomes an exception that is not caught here and so reaches the
            // caller.
            if (afd == null) {
                throw new RuntimeException("fd is null");
            }
            BitmapFactory.Options opts;
            Bitmap bitmap;
            opts = new BitmapFactory.Options();
            // inSampleSize shrinks each side by that factor, e.g. 2 on a 4000x3000 image gives
            // about 2000x1500.
            opts.inSampleSize = sampleSize;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(afd.createInputStream(), null, opts);
            // A bitmap that reports no config is copied to ARGB_8888, so the client gets a known
            // pixel format.
            if (bitmap != null && bitmap.getConfig() == null) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
            return bitmap;
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            Utilities.closeFileDescriptorQuietly(afd);
        }
    }

    @Override
    public Bitmap decodeFullRegion(Uri uri, int sampleSize) throws RemoteException {
        AssetFileDescriptor afd = null;
        BitmapRegionDecoder decoder = null;
        try {
            afd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            if (afd == null) {
                throw new RuntimeException("fd is null");
            }
            // A temporary region decoder used only for this call and freed in finally, unlike the
            // ones from initDecoder2.
            decoder = BitmapRegionDecoder.newInstance(
                    afd.createInputStream(),
                    false
            );
            if (decoder == null) {
                throw new RuntimeException("decoder is null");
            }
            // Covers the whole image, so the result is the full picture scaled by sampleSize, e.g.
            // 4000x3000 with 4 gives about 1000x750.
            final Rect rect = new Rect(
                    0, 0,
                    decoder.getWidth(),
                    decoder.getHeight()
            );
            final BitmapFactory.Options opts;
            Bitmap bitmap;
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sampleSize;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = decoder.decodeRegion(rect, opts);
            return bitmap;
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            Utilities.closeFileDescriptorQuietly(afd);
            Utilities.recycleQuietly(decoder);
        }
    }

    @Override
    public Bitmap decodeRegion2(int decoderId, Rect rect, int sampleSize) throws RemoteException {
        try {
            // The decoder must come from an earlier initDecoder2; rect is in full-image pixels and
            // the output is scaled down by sampleSize.
            BitmapRegionDecoder decoder = getDecoder(decoderId);
            if (decoder != null) {
                BitmapFactory.Options opts;
                opts = new BitmapFactory.Options();
                opts.inSampleSize = sampleSize;
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                return decoder.decodeRegion(rect, opts);
            }
        } catch (Throwable e) {
            Logger.error("DecoderServiceBinder", "decodeRegion(%d, %s, %d)", e, decoderId, rect, sampleSize);
        }
        return null;
    }

    @Override
    public ImageSize getTrackMetadata2(Uri uri, int trackIndex) throws RemoteException {
        try {
            return MediaFormatUtils.retrieveTrackMetadata(context, uri, trackIndex);
        } catch (Throwable e) {
            Logger.error("DecoderServiceBinder", "getTrackMetadata(%s, %s)", e, uri, trackIndex);
        }
        return null;
    }

    public final BitmapRegionDecoder getDecoder(int decoderId) {
        synchronized (decoders) {
            return decoders.get(decoderId);
        }
    }

    public final int registerDecoder(BitmapRegionDecoder decoder) {
        // The id is taken outside the lock; the atomic counter alone keeps ids unique.
        int decoderId = nextDecoderId.incrementAndGet();
        synchronized (decoders) {
            decoders.put(decoderId, decoder);
        }
        return decoderId;
    }

    public final void releaseDecoder(int decoderId) {
        BitmapRegionDecoder decoder;
        // Get and remove happen in one locked step, so two releases of the same id can't both
        // obtain the decoder.
        synchronized (decoders) {
            decoder = decoders.get(decoderId);
            decoders.remove(decoderId);
        }
        // recycle runs outside the lock so freeing native memory doesn't block other lookups; an
        // unknown id does nothing.
        if (decoder != null) {
            decoder.recycle();
        }
    }
}
