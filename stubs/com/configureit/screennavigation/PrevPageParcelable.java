/* Stand-in for the screen framework's argument holder (not served by any registry): carries an object to the next screen in process. */
package com.configureit.screennavigation;

import android.os.Parcel;
import android.os.Parcelable;

public class PrevPageParcelable implements Parcelable {
    private final Object objectValue;

    public PrevPageParcelable(Object objectValue) {
        this.objectValue = objectValue;
    }

    public Object getObjectValue() {
        return objectValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(objectValue);
    }

    public static final Creator<PrevPageParcelable> CREATOR = new Creator<PrevPageParcelable>() {
        @Override
        public PrevPageParcelable createFromParcel(Parcel in) {
            return new PrevPageParcelable(in.readValue(PrevPageParcelable.class.getClassLoader()));
        }

        @Override
        public PrevPageParcelable[] newArray(int size) {
            return new PrevPageParcelable[size];
        }
    };
}
