/*
 * Carries seven MediaStore columns, each set once; only the path has a getter, and the rest travel
 * only through the parcel.
 */
package com.galrono.picker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One MediaStore image row; handed back to StartActivity in the picker's result intent.
 */
public class Photo implements Parcelable {
    private final String id;
    private final String name;
    /**
     * Value of the ORIENTATION column, in degrees.
     */
    private final int orientation;
    private final String path;
    private final String bucketId;
    private final String bucketName;
    /**
     * DATE_ADDED as MediaLoader reads it, which MediaStore keeps in seconds.
     */
    private final long date;

    public Photo(String id, String name, int orientation, String path, String bucketId,
            String bucketName, long date) {
        this.id = id;
        this.name = name;
        this.orientation = orientation;
        this.path = path;
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.date = date;
    }

    Photo(Parcel in) {
        // Arguments are read left to right, matching writeToParcel; a field added to one must go
        // to the same place in the other, or every later value is misread.
        this(in.readString(), in.readString(), in.readInt(), in.readString(), in.readString(),
                in.readString(), in.readLong());
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        // 0, because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Same order as the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(orientation);
        dest.writeString(path);
        dest.writeString(bucketId);
        dest.writeString(bucketName);
        dest.writeLong(date);
    }

    /**
     * The Parcelable machinery finds this field by name to rebuild a Photo from an intent extra.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
