/*
 * Turns a product type name into a one-character type code by matching its first three characters
 * against fixed prefixes.
 */
package com.brarolia.library.keydb;

import android.text.TextUtils;

public class DeviceTypeCodes {
    public static String getTypeCode(String productTypeName) {
        // A null or empty name returns an empty string rather than a code.
        if (TextUtils.isEmpty(productTypeName))
            return "";

        // This is the default when no prefix matches, so "XYZ1" gets "0", the same code as an ISD
        // name.
        String type = "0";
        // Prefixes are tested in order and are case-sensitive. The codes do not follow the order
        // of the tests: "ISH-100" gives "6", while an ISP name gives "2".
        if (productTypeName.startsWith("ISD")) {
            type = "0";
        } else if (productTypeName.startsWith("ISE")) {
            type = "1";
        } else if (productTypeName.startsWith("ISH")) {
            type = "6";
        } else if (productTypeName.startsWith("ISP")) {
            type = "2";
        } else if (productTypeName.startsWith("ISB")) {
            type = "3";
        } else if (productTypeName.startsWith("ISL")) {
            type = "4";
        } else if (productTypeName.startsWith("ISC")) {
            type = "5";
        } else if (productTypeName.startsWith("ISM")) {
            type = "7";
        } else if (productTypeName.startsWith("ISR")) {
            type = "8";
        } else if (productTypeName.startsWith("ISG")) {
            type = "9";
        }

        return type;
    }
}
