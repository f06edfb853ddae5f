/*
 * Holds one lock key record with its validity window, target lock details and cipher data. The
 * @SerializedName annotations map snake_case JSON names onto four fields for Gson, while the other
 * fields use their own names. As a Parcelable it travels between Android components: writeToParcel
 * and the Parcel constructor walk the same eleven fields in the same order, and LocalKeyCreator
 * calls that constructor.
 */
package com.brarolia.library.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LocalKey implements Parcelable {

    /**
     * 钥匙的唯一标识符
     */
    private String id;
    private String name;
    /**
     * 钥匙的有效期的开始时间
     */
    @SerializedName("valid_begin")
    private long validBegin;
    /**
     * 钥匙的有效期的结束时间
     */
    @SerializedName("valid_end")
    private long validEnd;
    /**
     * 钥匙的创建时间
     */
    @SerializedName("created_at")
    private long createdAt;
    /**
     * 钥匙所匹配的锁设备的 MAC 地址
     */
    private String mac;
    /**
     * 钥匙所匹配的锁设备型号
     */
    private String model;
    /**
     * Mapped from the JSON name cipher_id; cipherKey below has no annotation, so its JSON name is
     * the field name itself.
     */
    @SerializedName("cipher_id")
    private String cipherId;
    private String cipherKey;
    /**
     * 钥匙所匹配的锁设备信号
     */
    private int rssi;

    /**
     * 钥匙的额外信息
     */
    private String extra;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getValidBegin() {
        return validBegin;
    }

    public void setValidBegin(long validBegin) {
        this.validBegin = validBegin;
    }

    public long getValidEnd() {
        return validEnd;
    }

    public void setValidEnd(long validEnd) {
        this.validEnd = validEnd;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getCipherId() {
        return cipherId;
    }

    public void setCipherId(String cipherId) {
        this.cipherId = cipherId;
    }

    public String getCipherKey() {
        return cipherKey;
    }

    public void setCipherKey(String cipherKey) {
        this.cipherKey = cipherKey;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Leaves every field at its Java default; values come from the setters or from
     * deserialization.
     */
    public LocalKey() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match LocalKey(Parcel) field for field, with each long and int read by
        // readLong and readInt; any mismatch shifts every later value.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.validBegin);
        dest.writeLong(this.validEnd);
        dest.writeLong(this.createdAt);
        dest.writeString(this.mac);
        dest.writeString(this.model);
        dest.writeString(this.cipherId);
        dest.writeString(this.cipherKey);
        dest.writeInt(this.rssi);
        dest.writeString(this.extra);
    }

    /**
     * Delegates to LocalKeyCreator, which calls the protected Parcel constructor.
     */
    public static final Creator<LocalKey> CREATOR = new LocalKeyCreator();

    /**
     * Reads in the write order of writeToParcel; protected access also lets LocalKeyCreator, in
     * the same package, call it.
     */
    protected LocalKey(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.validBegin = in.readLong();
        this.validEnd = in.readLong();
        this.createdAt = in.readLong();
        this.mac = in.readString();
        this.model = in.readString();
        this.cipherId = in.readString();
        this.cipherKey = in.readString();
        this.rssi = in.readInt();
        this.extra = in.readString();
    }
}
