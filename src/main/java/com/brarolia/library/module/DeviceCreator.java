/*
 * Rebuilds Device objects from a Parcel by reading fields in exactly the order
 * Device.writeToParcel writes them. Sharing Device's package lets it assign fields directly.
 */
package com.brarolia.library.module;

import android.os.Parcel;
import android.os.Parcelable;

final class DeviceCreator implements Parcelable.Creator<Device> {

    @Override
    public Device createFromParcel(Parcel parcel) {
        return readDevice(parcel);
    }

    @Override
    public Device[] newArray(int size) {
        return newDeviceArray(size);
    }

    /**
     * Starts from the package-private constructor, so extendedInfo and the decoded flags stay at
     * their defaults. Reordering any read without changing the writer shifts every later field.
     */
    public Device readDevice(Parcel parcel) {
        Device device = new Device();
        device.lockVersion = parcel.readString();
        device.bluetoothDevice = parcel.readParcelable(Thread.currentThread().getContextClassLoader());
        device.deviceCode = parcel.readString();
        device.lockRole = parcel.readInt();
        device.hasAdmin = parcel.readInt();
        device.needSettingTime = parcel.readInt();
        device.lockModel = parcel.readInt();
        device.settingMode = parcel.readInt();
        device.deviceType = parcel.readString();
        device.serialNumber = parcel.readString();
        device.parkLockState = parcel.readInt();
        device.protocolVersion = parcel.readString();
        device.rssi = parcel.readInt();
        return device;
    }

    public Device[] newDeviceArray(int size) {
        return new Device[size];
    }
}
