/*
 * Builds the photo sets for onboarding screens from the device's images, padding with bundled
 * drawables where too few qualify. loadInBackground queries non-private images newest first and
 * keeps JPEGs of at least one million pixels with aspect between 0.5 and 2 and a nonempty file. It
 * sorts them into all, landscape, portrait, geotagged and per-folder-per-day groups. From these it
 * fills four photo walls through pickRandom, a partial shuffle that also reorders the lists it
 * draws from. onStartLoading calls onContentChanged after the superclass starts loading.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.brirotix.orbic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class OnboardingPhotoLoader extends AsyncDataLoader<PhotoData> {

    /**
     * One Random shared by all instances and by every pickRandom call.
     */
    public static final Random random = new Random();

    /**
     * Columns are read by name through getColumnIndexOrThrow, so their order here does not matter.
     */
    public static final String[] projection = new String[]{
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.LATITUDE,
            MediaStore.Images.ImageColumns.LONGITUDE,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT};

    /**
     * Exactly nine entries, matching the nine-slot large wall, so indexing by the wall's current
     * size stays in range.
     */
    public static final int fallbackPhotos[] = new int[]{
            R.drawable.onboarding_photo_food,
            R.drawable.onboarding_photo_aaron_face,
            R.drawable.onboarding_photo_aaron_bed,
            R.drawable.onboarding_photo_aaron_walk,
            R.drawable.onboarding_photo_aaron_swing,
            R.drawable.onboarding_photo_tricycle,
            R.drawable.onboarding_photo_aaron_home,
            R.drawable.onboarding_photo_tree,
            R.drawable.onboarding_photo_concert};

    /**
     * Also nine entries, used to pad the small wall up to nine by its current size.
     */
    public static final int fallbackLandscapes[] = new int[]{
            R.drawable.onboarding_photo_landscape_4,
            R.drawable.onboarding_photo_landscape_3,
            R.drawable.onboarding_photo_landscape_2,
            R.drawable.onboarding_photo_landscape_1,
            R.drawable.onboarding_photo_aaron_5,
            R.drawable.onboarding_photo_aaron_4,
            R.drawable.onboarding_photo_aaron_3,
            R.drawable.onboarding_photo_aaron_2,
            R.drawable.onboarding_photo_aaron_1};

    public OnboardingPhotoLoader(Context context) {
        super(context);
    }

    @Override
    public PhotoData loadInBackground() {
        // Collect all of the photos
        ArrayList<OnboardingPhotoItem> all = new ArrayList<>();
        ArrayList<OnboardingPhotoItem> geo = new ArrayList<>();
        HashMap<String, ArrayList<OnboardingPhotoItem>> byBucket = new HashMap<>();
        ArrayList<OnboardingPhotoItem> landscapes = new ArrayList<>();
        ArrayList<OnboardingPhotoItem> portraits = new ArrayList<>();

        // IFNULL treats a missing isprivate value as 0, so only rows not marked private are
        // returned.
        final String selection = "IFNULL(isprivate, 0) = 0";

        Cursor c = StoragePermissions.queryMedia(getContext(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                null,
                MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

        // A null cursor leaves every list empty, and all walls then fall back to bundled
        // drawables.
        if (c != null) {
            while (c.moveToNext()) {

                String path = c.getString(c.getColumnIndexOrThrow(
                        MediaStore.Images.ImageColumns.DATA));
                if (path == null) {
                    continue;
                }

                // Takes the last five characters so both extensions fit. For example,
                // /x/IMG_1.JPEG gives .jpeg and /x/a.JPG gives b.jpg after lowercasing, and both
                // pass.
                String ext = path.substring(path.length() - 5).toLowerCase(Locale.US);
                if (!ext.endsWith(".jpg") && !ext.endsWith(".jpeg")) {
                    // Only support jpeg, not png, etc.
                    continue;
                }

                int width = c.getInt(c.getColumnIndexOrThrow(
                        MediaStore.Images.ImageColumns.WIDTH));
                int height = c.getInt(c.getColumnIndexOrThrow(
                        MediaStore.Images.ImageColumns.HEIGHT));

                float aspect = 0f;
                if (height != 0) {
                    aspect = ((float) width) / ((float) height);
                }
                // Zero height leaves aspect at 0, so such rows are skipped. For example, 4000x3000
                // is 12 million pixels at aspect 1.33 and is kept, while 1200x800 is 960,000
                // pixels and is dropped.
                if (width * height < 1000000 || aspect < .5f || aspect > 2.f) {
                    continue;
                }

                // Square images land in neither the landscape nor the portrait list.
                boolean isLandscape = width > height;
                boolean isPortrait = width < height;

                File f = new File(path);
                // File.length returns 0 for a missing file as well as an empty one, so both are
                // skipped.
                if (f.length() == 0) {
                    continue;
                }

                OnboardingPhotoItem item = new OnboardingPhotoItem(Uri.fromFile(f));
                item.lastModified = c.getLong(
                        c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN));
                item.fileSize = c.getLong(
                        c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN));
                item.latitude = c.getDouble(
                        c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.LATITUDE));
                item.longitude = c.getDouble(
                        c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.LONGITUDE));
                item.width = width;
                item.height = height;

                all.add(item);
                if (isLandscape) {
                    landscapes.add(item);
                }
                if (isPortrait) {
                    portraits.add(item);
                }

                // If GPS is valid, collect as a geo image
                double lat = item.latitude;
                double lon = item.longitude;
                // Latitude and longitude both 0 count as no location, even if they would pass
                // isValidLatLng.
                if ((lat != 0 || lon != 0) && Utilities.isValidLatLng(lat, lon)) {
                    geo.add(item);
                }

                String bucket = c.getString(
                        c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID));
                // Put different buckets in different days into different buckets
                bucket = bucket + '-' + (item.fileSize / (1000L * 60L * 60L * 24L));

                // Collect into the correct folder
                ArrayList<OnboardingPhotoItem> folder = byBucket.get(bucket);
                if (folder == null) {
                    folder = new ArrayList<OnboardingPhotoItem>();
                    byBucket.put(bucket, folder);
                }

                folder.add(item);
            }

            c.close();
        }

        // Remove all of the folders with very few photos
        Iterator<Map.Entry<String, ArrayList<OnboardingPhotoItem>>> i
                = byBucket.entrySet().iterator();
        while (i.hasNext()) {
            ArrayList<OnboardingPhotoItem> items = i.next().getValue();
            // Only folder-day groups with at least five photos survive. This lets the small wall
            // take four from one group and five from another.
            if (items.size() < 5) {
                i.remove();
            }
        }

        // Build the actual result
        ArrayList<OnboardingPhotoItem> photoWallLarge = new ArrayList<>();
        ArrayList<OnboardingPhotoItem> photoWallMedium = new ArrayList<>();
        ArrayList<OnboardingPhotoItem> photoWallSmall = new ArrayList<>();
        ArrayList<OnboardingPhotoItem> photoWallPortrait = new ArrayList<>();

        // Takes up to nine random photos, then pads by position. For example, six real photos
        // leave slots 6 to 8 filled by fallbackPhotos[6] to fallbackPhotos[8].
        pickRandom(all, photoWallLarge, 9);
        while (photoWallLarge.size() < 9) {
            photoWallLarge.add(new OnboardingPhotoItem(fallbackPhotos[photoWallLarge.size()]));
        }

        OnboardingPhotoItem defaultMedium = new OnboardingPhotoItem(R.drawable.onboarding_photo_beach);
        OnboardingPhotoItem defaultSmall = new OnboardingPhotoItem(R.drawable.onboarding_photo_guitar);
        OnboardingPhotoItem defaultSmallHigh = new OnboardingPhotoItem(R.drawable.onboarding_photo_miami);
        defaultSmallHigh.caption = "Miami, FL";

        // The medium slot is a random landscape, or the bundled beach image when there are none.
        OnboardingPhotoItem medium = landscapes.size() > 0 ? landscapes.get(random.nextInt(landscapes.size())) : defaultMedium;
        OnboardingPhotoItem small = defaultSmall;
        OnboardingPhotoItem photo;
        // Requires at least two photos, because with one photo equal to medium the loop could
        // never find a different one.
        if (all.size() > 1) {
            do {
                photo = all.get(random.nextInt(all.size()));
            } while (photo == medium);

            small = photo;
        }

        // The medium wall always holds three items in this order.
        photoWallMedium.addAll(Arrays.asList(small, medium, defaultSmallHigh));

        ArrayList<String> buckets = new ArrayList<>(byBucket.keySet());
        ArrayList<String> chosen = new ArrayList<>();
        pickRandom(buckets, chosen, 2);
        // With two surviving groups, the first gives four and the second five, filling all nine
        // slots. With fewer groups, the loop below pads from fallbackLandscapes.
        if (chosen.size() > 0) {
            ArrayList<OnboardingPhotoItem> bucket = byBucket.get(chosen.get(0));
            pickRandom(bucket, photoWallSmall, 4);
            if (chosen.size() > 1) {
                bucket = byBucket.get(chosen.get(1));
                pickRandom(bucket, photoWallSmall, 5);
            }
        }
        while (photoWallSmall.size() < 9) {
            photoWallSmall.add(new OnboardingPhotoItem(fallbackLandscapes[photoWallSmall.size()]));
        }

        if (portraits.size() > 0) {
            pickRandom(landscapes, photoWallPortrait, 3);
        } else {
            pickRandom(all, photoWallPortrait, 4);
        }
        // These checks pad the wall to three items with bundled drawables when fewer were picked.
        if (photoWallPortrait.size() == 0) {
            photoWallPortrait.add(new OnboardingPhotoItem(R.drawable.onboarding_photo_laptop));
        }
        if (photoWallPortrait.size() == 1) {
            photoWallPortrait.add(new OnboardingPhotoItem(R.drawable.onboarding_photo_monitor));
        }
        if (photoWallPortrait.size() == 2) {
            photoWallPortrait.add(new OnboardingPhotoItem(R.drawable.onboarding_photo_nexus));
        }

        // After padding, the wall ends with exactly four items in every case: either three plus
        // one portrait, or a fourth bundled image when no portraits exist and fewer than four
        // photos were picked.
        if (portraits.size() > 0) {
            pickRandom(portraits, photoWallPortrait, 1);
        }
        if (photoWallPortrait.size() == 3) {
            photoWallPortrait.add(new OnboardingPhotoItem(R.drawable.onboarding_photo_galaxy));
        }

        PhotoData result = new PhotoData();

        result.automaticUploadsPhotos = photoWallLarge.toArray(new OnboardingPhotoItem[photoWallLarge.size()]);
        result.miDrivePhotos = photoWallMedium.toArray(new OnboardingPhotoItem[photoWallMedium.size()]);
        result.collectionsPhotos = photoWallSmall.toArray(new OnboardingPhotoItem[photoWallSmall.size()]);
        result.enjoyAnywherePhotos = photoWallPortrait.toArray(new OnboardingPhotoItem[photoWallPortrait.size()]);
        result.portraitPhotos = all;
        result.landscapePhotos = landscapes;
        result.allPhotos = geo;
        result.fallbackLandscape = defaultMedium;
        result.fallbackPortrait = defaultSmall;
        result.defaultSmallHigh = defaultSmallHigh;
        // Geocoding is requested only when at least one photo has a usable location.
        result.needsGeocoding = geo.size() > 0;

        return result;
    }

    /**
     * Performs a partial Fisher-Yates shuffle: each step swaps a random remaining element into
     * position h, so picks are distinct and the input list's order changes. The count is capped at
     * the input size, and output is appended to, not cleared. For example, with 5 inputs and count
     * 2, the first j is 0 to 4 and the second is 1 to 4.
     */
    public final <E> void pickRandom(ArrayList<E> input, ArrayList<E> output, int count) {
        int choose = Math.min(count, input.size());
        for (int h = 0; h < choose; h++) {
            int j = h + random.nextInt(input.size() - h);

            E item = input.get(j);
            input.set(j, input.get(h));
            input.set(h, item);

            output.add(item);
        }
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        onContentChanged();
    }

}
