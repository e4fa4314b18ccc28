/*
 * Stand-in for LinkedME deep links com.microquation.linkedme.android.indexing.LMUniversalObject: the
 * LinkedME SDK and its link service cannot run here. The content object a deep-link Intent carries
 * (Parcelable); its callers read nothing from it.
 */
package com.microquation.linkedme.android.indexing;

import android.os.Parcel;
import android.os.Parcelable;

public class LMUniversalObject implements Parcelable {

    public LMUniversalObject() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<LMUniversalObject> CREATOR = new Creator<LMUniversalObject>() {
        @Override
        public LMUniversalObject createFromParcel(Parcel in) {
            return new LMUniversalObject();
        }

        @Override
        public LMUniversalObject[] newArray(int size) {
            return new LMUniversalObject[size];
        }
    };
}
