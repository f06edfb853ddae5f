/*
 * Static helpers that convert between byte arrays, hex text, binary text and big-endian integers,
 * such as the cipher key that BleDeviceManager decodes with hexToBytes. None of them keep state.
 * The hex and parse helpers return an empty result for null or empty input, while
 * bytesToIntVariable throws on null.
 */
package com.brarolia.library.codec;

import android.text.TextUtils;

public class ByteUtils {

    /**
     * 字节数组转十六进制字符串
     * @param b
     * @return
     */
    public static String toHex(byte[] b) {

        StringBuilder buffer = new StringBuilder();

        if(b == null) {
            return "";
        }

        for (int i = 0; i < b.length; i++) {

            // Masking with 0xFF reads the byte as unsigned, and the zero padding keeps two digits
            // per byte, so {0x0A, (byte)0xFF} gives "0aff".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if(hex.length() == 1) {
                hex = '0' + hex;
            }
            buffer.append(hex);
        }
        return buffer.toString();
    }

    public static String toHexUpper(byte[] b) {
        StringBuilder buffer = new StringBuilder();
        if(b == null) {
            return "";
        }

        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if(hex.length() == 1) {
                hex = '0' + hex;
            }
            buffer.append(hex);
        }

        // This uses the same encoding as toHex and upper-cases the text at the end, so {0x0A,
        // (byte)0xFF} gives "0AFF".
        return buffer.toString().toUpperCase();

    }


    //将HEX字符串转换为字节数组
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return new byte[0];
        }
        // Comma-separated input such as "1a,ff" goes to parseBytes instead of being read as packed
        // digit pairs.
        if (hex.contains(",")) {
            return parseBytes(hex);
        } else {
            // Each byte takes two characters, so with an odd length the last character is not
            // read.
            int length = hex.length() / 2;
            char[] hexChars = hex.toCharArray();
            byte[] d = new byte[length];
            try {
                for (int i = 0; i < length; i++) {
                    int pos = i * 2;
                    int first = "0123456789ABCDEF".indexOf(String.valueOf(hexChars[pos]).toUpperCase());
                    int last = "0123456789ABCDEF".indexOf(String.valueOf(hexChars[pos + 1]).toUpperCase());
                    // A single non-hex character discards the whole result and returns an empty
                    // array.
                    if (first == -1 || last == -1) {
                        return new byte[0];
                    }
                    // The high nibble comes first, then the low one: "1F" gives 1 << 4 | 15 = 31.
                    d[i] = (byte) (first << 4 | last);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return d;
        }
    }

    //转换字符串为16进制字节数组
    public static byte[] parseBytes(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return new byte[0];
        }
        if (hex.contains(",")) {
            //16进制形式
            String[] splitStrings = hex.split(",");
            int count = splitStrings.length;
            byte[] datas = new byte[count];
            for (int i = 0; i < count; i++) {
                // Each field is parsed as hex and cut to a byte, so "ff" gives 255, which is
                // stored as -1.
                datas[i] = Integer.valueOf(splitStrings[i], 16).byteValue();
            }
            return datas;
        } else {
            //字符串解析成字节
            byte[] tmpBytes = hex.getBytes();
            byte[] datas = new byte[tmpBytes.length];
            for (int i = 0; i < tmpBytes.length; i++) {
                // Subtracting 48, the code of '0', turns digit characters into their values, so
                // "123" gives {1, 2, 3}.
                datas[i] = (byte) (tmpBytes[i] - 48);
            }
            return datas;
        }
    }

    //bytes 转化为 Int
    public static int bytesToInt(byte[] data) {
        // Exactly four bytes are combined big-endian, so {0, 0, 1, 2} gives 258; any other length
        // returns 0.
        if (data.length == 4) {
            return (data[0] & 0xff) << 24 | (data[1] & 0xff) << 16 | (data[2] & 0xff) << 8 |
                    data[3] & 0xff;
        } else {
            return 0;
        }
    }

    public static byte[] packedHexToBytes(String source) {
        byte[] result = null;
        // Null or empty input returns null, not an empty array.
        if (source != null && source.length() != 0) {
            result = new byte[source.length() / 2];
            byte[] tmpBytes = source.getBytes();
            for (int i = 0; i < tmpBytes.length / 2; i++) {
                result[i] = combineNibbles(tmpBytes[i * 2], tmpBytes[i * 2 + 1]);
            }
        }
        return result;
    }

    public static byte combineNibbles(byte nibble1, byte nibble2) {
        // Each byte is an ASCII hex digit decoded by Byte.decode. For 'A' and '5', 10 shifted left
        // by 4 is 160; XOR with 5 and the byte cast give 0xA5.
        return (byte) (
                (byte) (Byte.decode("0x" + new String(new byte[]{nibble1})) << 4) ^
                        Byte.decode("0x" + new String(new byte[]{nibble2})));
    }

    // 三组值连接在一起
    public static String concatInts(int int1, int int2, int int3) {
        // The decimal texts are joined with no separator, so (1, 23, 4) gives "1234".
        return new StringBuffer().append(String.valueOf(int1)).append(String.valueOf(int2)).append(String.valueOf(int3)).toString();
    }


    public static byte binaryToByte(String bits) {
        byte ret = 0;
        if(bits == null) {
            return 0;
        }
        int len = bits.length();
        // Only strings of 4 or 8 characters are parsed; any other length returns 0.
        if(len == 4 || len == 8) {
            if(len == 8) {
                //positive number
                if (bits.charAt(0) == '0') {
                    ret = (byte) Integer.parseInt(bits, 2);
                    // negative number,calculate the complement
                } else {
                    // In eight bits a leading 1 is read as two's complement: "11111111" is 255,
                    // and minus 256 gives -1.
                    ret = (byte) (Integer.parseInt(bits, 2) - 256);
                }
            } else {
                ret = (byte) Integer.parseInt(bits, 2);
            }
        }
        return ret;
    }


    public static int bytesToIntVariable(byte[] value){
        if (value == null ) {
            throw new IllegalStateException("nonsupport bytes");
        }

        int length = value.length;
        int ret = 0;
        // Empty input, or more than four bytes, returns 0 so the value cannot overflow an int.
        if(length == 0 || length > 4) {
            return ret;
        }

        // 按大端序合并为整数
        for (int i = 0; i < length; i++) {
            // Byte i is shifted by 8 × (length − i − 1) bits, so {0x01, 0x02, 0x03} gives 0x010203
            // = 66051.
            ret = ret + ((value[i] & 0xFF) << 8 * (length - i - 1));
        }

        return ret;
    }
}
