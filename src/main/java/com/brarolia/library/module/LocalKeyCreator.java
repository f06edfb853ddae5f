/*
 * Parcelable.Creator for LocalKey: createFromParcel delegates to LocalKey's Parcel constructor,
 * and newArray allocates an array of null slots of the requested size.
 */
package com.brarolia.library.module;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalKeyCreator implements Parcelable.Creator<LocalKey> {

    @Override
    public LocalKey createFromParcel(Parcel parcel) {
        return readLocalKey(parcel);
    }

    @Override
    public LocalKey[] newArray(int size) {
        return newLocalKeyArray(size);
    }

    public LocalKey readLocalKey(Parcel parcel) {
        LocalKey localKey = new LocalKey(parcel);
        return localKey;
    }

    public LocalKey[] newLocalKeyArray(int size) {
        return new LocalKey[size];
    }
}
