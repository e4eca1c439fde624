/*
 * A static lookup of picker behaviour by integer mode id. It answers which modes are upload,
 * fixed-source, single-source or file-typed, and gives the selection limit, sort order, column
 * count, and the string resources for the title and sources. Each method tests the id against its
 * own literal sets, so adding a mode means updating every method that should know about it.
 * Unknown ids fall to the default branches.
 */
package unnamed;

import com.brirotix.orbic.R;

public class PickerMappings {

    public static boolean isUploadPickerMode(int modeId) {
        return modeId == 1 || modeId == 2 || modeId == 13;
    }

    public static boolean isFixedSource(int modeId) {
        return modeId == 13 || modeId == 14;
    }

    public static int getSelectionLimit(int modeId) {
        // This set is wider than the one in isUploadCapable because it also includes 9 and 10, so
        // those modes are capped at 2 without counting as upload capable.
        boolean isUploadCapable = modeId == 1 || modeId == 2 || modeId == 3 || modeId == 5 ||
                modeId == 8 || modeId == 9 || modeId == 10 || modeId == 11 ||
                modeId == 12 || modeId == 13;
        if (isUploadCapable) {
            return 2;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    public static boolean isAddFilesMode(int modeId) {
        return modeId == 12;
    }

    public static int getSortOrder(int modeId) {
        if (modeId == 7 || modeId == 11) {
            return 1;
        }
        return -1;
    }

    public static boolean isFileMediaType(int modeId) {
        return modeId == 7 || modeId == 9 || modeId == 11;
    }

    public static boolean isUploadCapable(int modeId) {
        return modeId == 1 || modeId == 2 || modeId == 13 || modeId == 3 || modeId == 5 ||
                modeId == 8 || modeId == 11 || modeId == 12;
    }

    public static int getColumnCount(int modeId) {
        // Example: 8 gives 59 like 3, 5 and 12 do, 14 gives 0, and an unlisted id such as 99 gives
        // 32.
        switch (modeId) {
            case 3:
            case 5:
            case 12:
                return 59;
            case 9:
            case 10:
                return 27;
            case 11:
                return 43;
            case 14:
                return 0;
            case 8:
                return 59;
            default:
                return 32;
        }
    }

    public static boolean isSourceEnabled(int modeId) {
        return modeId != 14;
    }

    public static boolean isSingleSourceMode(int modeId) {
        return modeId == 1 | modeId == 14;
    }

    public static int getTitleResId(int modeId) {
        // A return of 0 means no title resource; that covers 7, 14 and any id not listed.
        switch (modeId) {
            case 1:
            case 2:
            case 13:
                return R.string.upload_picker_navigation_bar_title;
            case 3:
            case 4:
            case 5:
            case 6:
            case 12:
                return R.string.upload_picker_add_files;
            case 9:
                return R.string.file_picker_title_single;
            case 10:
                return R.string.file_picker_title_multiple;
            case 11:
                return R.string.file_picker_choose_avatar_title;
            case 8:
                return R.string.upload_picker_assign_to_this_tag;
            default:
                return 0;
        }
    }

    public static int getSourceDeviceResId(int modeId) {
        if (modeId == 1 || modeId == 2 || modeId == 13) {
            return R.string.media_picker_source_device_upload_picker;
        }
        // Mode 14 has no source labels, which matches isSourceEnabled returning false only for it.
        if (modeId == 14) return 0;
        return R.string.media_picker_source_device;
    }

    public static int getExternalServicesResId(int modeId) {
        if (modeId == 1 || modeId == 2 || modeId == 13) {
            return R.string.media_picker_source_external_services_upload_picker;
        }
        if (modeId == 14) return 0;
        return R.string.media_picker_source_external_services;
    }

    public static int getUploadSourceHintResId(int modeId) {
        if (modeId == 1 || modeId == 2 || modeId == 13) {
            return R.string.media_picker_upload_source_hint;
        }
        return 0;
    }
}
