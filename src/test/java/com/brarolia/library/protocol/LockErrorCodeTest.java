/*
 * Pins two mappings. The first takes lock status bytes from SunLockGattHandler.toLockErrorCode to
 * negative SDK codes. The second takes codes from the ErrorMessages and CardErrorMessages tables
 * to text.
 */
package com.brarolia.library.protocol;

import static org.junit.Assert.assertEquals;

import com.brarolia.library.keydb.CardErrorMessages;
import com.brarolia.library.keydb.ErrorMessages;

import org.junit.Test;

public class LockErrorCodeTest {
    @Test
    public void statusBytesMapToSdkCodes() {
        SunLockGattHandler handler = new SunLockGattHandler();
        // The values come straight from the asserts. For example 0x80 gives -127 and 0x89 gives
        // -136, while 0x00 gives -116 rather than success.
        assertEquals(-127, handler.toLockErrorCode((byte) 0x80));
        assertEquals(-136, handler.toLockErrorCode((byte) 0x89));
        assertEquals(-100, handler.toLockErrorCode((byte) 0x01));
        assertEquals(-101, handler.toLockErrorCode((byte) 0x02));
        assertEquals(-107, handler.toLockErrorCode((byte) 0x08));
        assertEquals(-126, handler.toLockErrorCode((byte) 0x13));
        assertEquals(-116, handler.toLockErrorCode((byte) 0x00));
    }

    @Test
    public void messageTablesNameKnownCodesAndFormatUnknownOnes() {
        assertEquals("成功", ErrorMessages.getMessage(0));
        assertEquals("钥匙无效", ErrorMessages.getMessage(-12));
        assertEquals("连接设备失败", ErrorMessages.getMessage(-87));
        // A code missing from a table comes back as the table's unknown-error text followed by the
        // code in parentheses. ErrorMessages has an entry for 0 and for -12, but CardErrorMessages
        // has one only for -12, and its text differs.
        assertEquals("未知错误(-50)", ErrorMessages.getMessage(-50));
        assertEquals("卡未知或已被第三方使用", CardErrorMessages.getMessage(-12));
        assertEquals("未知错误(0)", CardErrorMessages.getMessage(0));
    }
}
