/*
 * Checks that SqliteKeyStore round-trips keys. insertAll stores MACs without colons, and findByMac
 * accepts the colon form. A stored rssi of 0 reads back as -55, while other rssi values are kept.
 * An unknown MAC gives null, and deleteAll returns the number of rows it removed and leaves
 * nothing to find.
 */
package com.brarolia.library.keydb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brarolia.library.module.LocalKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SqliteKeyStoreTest {
    /**
     * Cipher key, model and extra are fixed, so only id, mac and rssi vary between keys.
     */
    private static LocalKey key(String id, String mac, int rssi) {
        LocalKey key = new LocalKey();
        key.setId(id);
        key.setMac(mac);
        key.setCipherKey("00112233445566778899aabbccddeeff");
        key.setRssi(rssi);
        key.setModel("ISD4");
        key.setExtra("0");
        return key;
    }

    @Test
    public void findsByMacWithColonsStoresZeroRssiAsMinus55AndDeletesAll() {
        SqliteKeyStore store = new SqliteKeyStore(RuntimeEnvironment.getApplication());
        store.insertAll(Arrays.asList(key("k1", "AABBCCDDEEFF", 0), key("k2", "112233445566", -70)));

        LocalKey found = store.findByMac("AA:BB:CC:DD:EE:FF");
        assertEquals("k1", found.getId());
        // k1 was inserted with rssi 0 and reads back as -55. k2's -70 is checked next as
        // unchanged.
        assertEquals(-55, found.getRssi());
        assertEquals("00112233445566778899aabbccddeeff", found.getCipherKey());
        assertEquals("0", found.getExtra());
        assertEquals(-70, store.findByMac("11:22:33:44:55:66").getRssi());
        assertNull(store.findByMac("00:00:00:00:00:00"));

        // Two keys were inserted, so deleteAll reports 2.
        assertEquals(2, store.deleteAll());
        assertNull(store.findByMac("AA:BB:CC:DD:EE:FF"));
    }
}
