package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a protect request covers: the local ids of the items to move behind the security code,
 * and the code once the user has chosen it (null before that).
 */
public final class ProtectParams implements Parcelable {
    public final long[] itemIds;
    public final CodeRequest code;

    public ProtectParams(long[] itemIds, CodeRequest code) {
        this.itemIds = itemIds != null ? itemIds : new long[0];
        this.code = code;
    }

    public long[] getItems() {
        return itemIds;
    }

    public CodeRequest getCode() {
        return code;
    }

    /** What waits on the security question being set: these params, items and code together. */
    public Parcelable getTarget() {
        return this;
    }

    public Builder toBuilder() {
        return new Builder().setItemIds(itemIds).withCode(code);
    }

    public static final class Builder {
        public long[] itemIds;
        public CodeRequest code;

        public Builder setItemIds(long[] itemIds) {
            this.itemIds = itemIds;
            return this;
        }

        public Builder withCode(CodeRequest code) {
            this.code = code;
            return this;
        }

        public ProtectParams build() {
            return new ProtectParams(itemIds, code);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLongArray(itemIds);
        out.writeString(code != null ? code.type : null);
        out.writeString(code != null ? code.code : null);
    }

    public static final Creator<ProtectParams> CREATOR = new Creator<ProtectParams>() {
        @Override
        public ProtectParams createFromParcel(Parcel in) {
            long[] itemIds = in.createLongArray();
            String type = in.readString();
            String code = in.readString();
            return new ProtectParams(itemIds, type != null ? new CodeRequest(type, code) : null);
        }

        @Override
        public ProtectParams[] newArray(int size) {
            return new ProtectParams[size];
        }
    };
}
