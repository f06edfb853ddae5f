/*
 * Read-only address entry parsed from the JSON array that loadAddresses returns; setDefaultAddress
 * changes the default flag on the server, not in this object.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

/**
 * One of the user's saved addresses.
 */
public class AddressDetailMeta {
    private String id;
    private String name;
    private String phone;
    private String address;
    private boolean isDefault;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
