/*
 * Creates and migrates the SQLite database that holds locally stored keys in a single table named
 * keys. Android's SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored
 * version is below 2. Each statement goes through an instrumentation wrapper when the database
 * reference is non-null.
 */
package com.brarolia.library.keydb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class KeyDatabaseHelper extends SQLiteOpenHelper {
    public KeyDatabaseHelper(Context context)
    {
        // The framework compares this version with the one stored in the file to choose between
        // onCreate and onUpgrade.
        super(context, "lekai_open.db", null, 2); //根据需求修改表结构，必须递增version
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // For a non-null database the instanceof test holds, so the SQL runs through the
        // instrumentation wrapper. The else branch runs the same statement directly.
        if (sqLiteDatabase instanceof SQLiteDatabase) {
            // A new database gets all twelve columns at once and onUpgrade is not called. id
            // autoincrements and is the only unique column, and the three time columns default to
            // 0.
            NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, "CREATE TABLE keys(id INTEGER PRIMARY KEY AUTOINCREMENT,key_id TEXT,mac TEXT,cipher_id TEXT,aeskey TEXT,rssi INTEGER,name TEXT,created_at LONG DEFAULT 0,valid_begin LONG DEFAULT 0,valid_end LONG DEFAULT 0,model TEXT,device_type TEXT)");
        } else {
            sqLiteDatabase.execSQL("CREATE TABLE keys(id INTEGER PRIMARY KEY AUTOINCREMENT,key_id TEXT,mac TEXT,cipher_id TEXT,aeskey TEXT,rssi INTEGER,name TEXT,created_at LONG DEFAULT 0,valid_begin LONG DEFAULT 0,valid_end LONG DEFAULT 0,model TEXT,device_type TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only an upgrade whose target is version 2 adds the six columns; any other newVersion
        // leaves the schema as it is. Rows already present get 0 in created_at, valid_begin and
        // valid_end, and null in name, model and device_type.
        if (newVersion == 2) {
            if (sqLiteDatabase instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, "ALTER TABLE keys ADD name TEXT");
            } else {
                sqLiteDatabase.execSQL("ALTER TABLE keys ADD name TEXT");
            }
            if (sqLiteDatabase instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, "ALTER TABLE keys ADD created_at LONG DEFAULT 0");
            } else {
                sqLiteDatabase.execSQL("ALTER TABLE keys ADD created_at LONG DEFAULT 0");
            }
            if (sqLiteDatabase instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, "ALTER TABLE keys ADD valid_begin LONG DEFAULT 0");
            } else {
                sqLiteDatabase.execSQL("ALTER TABLE keys ADD valid_begin LONG DEFAULT 0");
            }
            if (sqLiteDatabase instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, "ALTER TABLE keys ADD valid_end LONG DEFAULT 0");
            } else {
                sqLiteDatabase.execSQL("ALTER TABLE keys ADD valid_end LONG DEFAULT 0");
            }
            if (sqLiteDatabase instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, "ALTER TABLE keys ADD model TEXT");
            } else {
                sqLiteDatabase.execSQL("ALTER TABLE keys ADD model TEXT");
            }
            if (sqLiteDatabase instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, "ALTER TABLE keys ADD device_type TEXT");
            } else {
                sqLiteDatabase.execSQL("ALTER TABLE keys ADD device_type TEXT");
            }
        }
    }
}
