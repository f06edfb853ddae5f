/*
 * Implements the key store on the database from KeyDatabaseHelper. It opens a writable connection
 * in the constructor and keeps it for the object's life. insertAll writes each key as a row
 * through insert, findByMac reads one row back into a LocalKey, and deleteAll clears the table.
 * Columns map one to one onto LocalKey fields, with device_type holding the extra value.
 */
package com.brarolia.library.keydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brarolia.library.module.LocalKey;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

@NBSInstrumented
public class SqliteKeyStore implements KeyStore {

    private KeyDatabaseHelper helper;
    private SQLiteDatabase db;

    private Context mContext;

    public SqliteKeyStore(Context context) {
        mContext = context;
        helper = new KeyDatabaseHelper(context);
        // Opening the database here runs onCreate or onUpgrade before any other method, and later
        // calls reuse this handle.
        db = helper.getWritableDatabase();
    }

    @Override
    public int deleteAll() {
        if (db instanceof SQLiteDatabase) {
            // A null where clause deletes every row, and the return value is the number of rows
            // removed.
            return NBSSQLiteInstrumentation.delete(db, "keys", null, null);
        } else {
            return db.delete("keys", null, null);
        }
    }

    @Override
    public void insertAll(List<LocalKey> keys) {
        // A null or empty list does nothing. Each key is written as its own replace statement.
        if (null != keys && !keys.isEmpty()) {
            for (LocalKey key : keys) {
                insert(key);
            }
        }
    }

    @Override
    public LocalKey findByMac(String mac) {
        LocalKey key = null;
        Cursor cursor;
        String clause = "mac = ? ";
        // Colons are stripped, so "AA:BB:CC:DD:EE:FF" is looked up as "AABBCCDDEEFF". The stored
        // mac must be in that form to match.
        String[] param = {String.valueOf(mac.replaceAll(":", ""))};

        if (db instanceof SQLiteDatabase) {
            cursor = NBSSQLiteInstrumentation.query(db, "keys", null, clause, param, null, null, null);
        } else {
            cursor = db.query("keys", null, clause, param, null, null, null);
        }
        try {
            // Only the first row returned is read. Any exception while reading leaves the result
            // null, and the cursor is closed in every case.
            if (cursor.moveToFirst()) {
                // only hand out the key once every column has been read
                LocalKey found = new LocalKey();
                found.setId(cursor.getString(cursor.getColumnIndex("key_id")));
                found.setMac(cursor.getString(cursor.getColumnIndex("mac")));
                found.setCipherId(cursor.getString(cursor.getColumnIndex("cipher_id")));
                found.setCipherKey(cursor.getString(cursor.getColumnIndex("aeskey")));
                found.setRssi(cursor.getInt(cursor.getColumnIndex("rssi")));
                found.setName(cursor.getString(cursor.getColumnIndex("name")));
                found.setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
                found.setValidBegin(cursor.getLong(cursor.getColumnIndex("valid_begin")));
                found.setValidEnd(cursor.getLong(cursor.getColumnIndex("valid_end")));
                found.setModel(cursor.getString(cursor.getColumnIndex("model")));
                found.setExtra(cursor.getString(cursor.getColumnIndex("device_type")));
                key = found;
            }
        } catch (Exception e) {

        } finally {
            cursor.close();
        }

        return key;
    }


    public long insert(LocalKey key) {
        ContentValues values = new ContentValues();
        values.put("key_id", key.getId());
        values.put("mac", key.getMac());
        values.put("cipher_id", key.getCipherId());
        values.put("aeskey", key.getCipherKey());

        // An rssi of 0 is stored as -55; any other value is kept as given.
        if (key.getRssi() == 0) {
            values.put("rssi", -55);
        } else {
            values.put("rssi", key.getRssi());
        }

        values.put("name", key.getName());
        values.put("created_at", key.getCreatedAt());
        values.put("valid_begin", key.getValidBegin());
        values.put("valid_end", key.getValidEnd());
        values.put("model", key.getModel());
        values.put("device_type", key.getExtra());

        if (db instanceof SQLiteDatabase) {
            // id is left unset and no other column is unique, so replace adds a new row each time.
            // It returns the new row id, or -1 on failure.
            return NBSSQLiteInstrumentation.replace(db, "keys", null, values);
        } else {
            return db.replace("keys", null, values);
        }
    }

}
