/*
 * A Parcelable with no fields. Writing puts nothing in the parcel, and reading back always yields
 * a new empty item, so a report can still carry it through a parcel.
 */
package com.mivorio.dev837006.app949978;

import android.os.Parcel;
import android.os.Parcelable;

/** The audio item a playback report carries. */
public class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
