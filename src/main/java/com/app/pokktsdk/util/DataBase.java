package com.app.pokktsdk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Wrapper around one SQLite table. open() must run before any other call, because sqLiteDb and
 * dbHelper stay null until then.
 */
public class DataBase {
    public static final int Int_transaction = 0;
    public static final String table_transaction = "tbl_transaction";
    /**
     * Raising this runs onUpgrade, which drops and recreates the table and loses every stored row.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "pokkt_sdk";
    private static final String TABLE_1_CREATE = "create table " + table_transaction + " (" +
            "sr_no integer primary key autoincrement," +
            "t_id text," +
            "coins text," +
            "type text," +
            "app_install_type text," +
            "package_name text," +

            "status text);";
    /**
     * Row 0 lists the transaction table's columns in schema order, with the key at index 0. Create
     * and update map values[i] to column i + 1, so values must follow this order and leave out
     * sr_no.
     */
    public static String[][] tables = {
            {
                    "sr_no",
                    "t_id",
                    "coins",
                    "type",
                    "app_install_type",
                    "package_name",
                    "status",
            },
            {
                    "_i",
            },
    };


    private Context HCtx = null;
    private SQLiteDatabase sqLiteDb;
    private DatabaseHelper dbHelper;

    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     *
     * @param ctx the Context within which to work
     */
    public DataBase(Context ctx) {
        this.HCtx = ctx;
    }

    public void clean() {
    }

    /**
     * deletes all alerts from the table
     */
    public void cleanTable(int table) {
        switch (table) {
            case Int_transaction:
                sqLiteDb.delete(table_transaction, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Close the database
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Create a new row using the values provided. If the row is
     * successfully created return the new rowId, otherwise return
     * a -1 to indicate failure.
     *
     * @return rowId or -1 if failed
     */
    public synchronized long createAlert(String tableName, int tableNo,
                                         String[] values) {
        ContentValues initialValues = new ContentValues();
        for (int i = 0; i < values.length; i++) {
            initialValues.put(tables[tableNo][(i + 1)], values[i]);
        }
        return sqLiteDb.insert(tableName, null, initialValues);
    }

    /**
     * Delete the alert with the given rowId
     *
     * @param rowId id of alert to delete
     * @return true if deleted, false otherwise
     */
    public boolean deleteAlert(String tableName, int tableNo, long rowId) {
        return sqLiteDb.delete(tableName,
                tables[tableNo][0] + "=" + rowId, null) > 0;
    }

    /**
     * Delete the alerts matching the given where condition
     *
     * @param where condition of the alerts to delete
     * @return true if deleted, false otherwise
     */
    public synchronized boolean deleteAlert(String tableName, int tableNo,
                                            String where) {
        return sqLiteDb.delete(tableName, where, null) > 0;
    }

    /**
     * Return a Cursor over the list of all alerts for specific id in
     * the database
     *
     * @return Cursor over all alerts
     */
    public synchronized Cursor fetchAlert(String tableName, int tableNo,
                                          long alertID) throws SQLException {
        Cursor cursor = sqLiteDb.query(tableName, tables[tableNo],
                tables[tableNo][0] + "=" + alertID, null, null, null, null);

        return cursor;
    }

    /**
     * Return a Cursor over the list of all alerts according to where condition
     * in the database
     *
     * @return Cursor over all alerts
     */
    public synchronized Cursor fetchAlert(String tableName, int tableNo,
                                          String where) throws SQLException {
        Cursor cursor = sqLiteDb.query(tableName, tables[tableNo], where, null,
                null, null, null);

        return cursor;
    }

    /**
     * Return a Cursor over the list of all alerts in the database
     *
     * @return Cursor over all alerts
     */
    public synchronized Cursor fetchAllAlerts(String tableName, int tableNo) {
        Cursor cursor = null;
        try {
            cursor = sqLiteDb.query(tableName, tables[tableNo], null, null, null,
                    null, null);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        return cursor;
    }

    /**
     * Return a Cursor over the list of all alerts in the database
     *
     * @return Cursor over all alerts
     */
    public synchronized Cursor fetchAllAlerts(String tableName, int tableNo,
                                              String sort) {
        Cursor cursor = null;
        try {
            cursor = sqLiteDb.query(tableName, tables[tableNo], null, null, null,
                    null, sort);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        return cursor;
    }

    /**
     * Returns the chosen column of the first row matching where, or "0" when nothing matches.
     * column indexes tables[Int_banners], with the key column as 0.
     */
    public String getRecord(DataBase db, String table, int Int_banners, String where, Context context,
                            int column) throws SQLException {
        String data = "0";
        Cursor cur = null;

        try {
            db.open();

            cur = db.fetchAlert(table, Int_banners, where);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                data = cur.getString(cur.getColumnIndex(tables[Int_banners][column]));

            } else data = "0";
        } catch (Exception ex) {
            Logger.printStackTrace(ex);
        }
        try {

            if (cur != null) cur.close();
            if (db != null) db.close();
        } catch (Exception ex) {
            Logger.printStackTrace(ex);
        }
        return data;
    }

    /**
     * Open the database. If it cannot be opened, try to create a new instance
     * of the database. If it cannot be created, throw an exception to signal
     * the failure
     *
     * @return this (self reference, allowing this to be chained in an
     * initialization call)
     * @throws SQLException if the database could be neither opened or created
     */
    public synchronized DataBase open() throws SQLException {
        // A new helper is built on every call. The first open of the file runs onCreate, and an
        // older file version runs onUpgrade.
        dbHelper = new DatabaseHelper(HCtx);
        sqLiteDb = dbHelper.getWritableDatabase();
        return this;
    }

    public boolean updateAlert(String tableName, int tableNo, long rowId,
                               ContentValues args) {
        return sqLiteDb.update(tableName, args,
                tables[tableNo][0] + "=" + rowId, null) > 0;
    }

    /**
     * Update the alert with the given rowId using the values provided
     *
     * @param rowId id of alert to update
     * @return true if the alert was successfully updated, false otherwise
     */
    public boolean updateAlert(String tableName, int tableNo, long rowId,
                               String[] vals) {
        ContentValues args = new ContentValues();
        for (int i = 0; i < vals.length; i++) {
            args.put(tables[tableNo][i + 1], vals[i]);
        }
        return sqLiteDb.update(tableName, args,
                tables[tableNo][0] + "=" + rowId, null) > 0;
    }

    /**
     * column counts the key column as 0, so 6 selects status.
     */
    public boolean updateAlert_one_column(String tableName, int tableNo, String where,
                                          String vals, int column) {
        ContentValues args = new ContentValues();

        args.put(tables[tableNo][column], String.valueOf(vals));
        return sqLiteDb.update(tableName, args,
                where, null) > 0;
    }

    /**
     * Reads the first row matching where. Only if its status differs from the new one does it
     * write the status to every row sharing that row's t_id. Returns false when no row matches,
     * when the status is unchanged, or on any exception.
     */
    public boolean updateStatus(DataBase db, String table, int Int_banners, String where,
                                String status, Context context)
            throws SQLException {
        String data = "@null";
        String _t_id = "";
        boolean operationStatus = false;
        Cursor cur = null;

        try {
            db.open();

            cur = db.fetchAlert(table, Int_banners, where);
            Logger.e("updateStatus() : where :: "+where);
            if (cur != null && cur.getCount() > 0) {

                cur.moveToFirst();
                _t_id = cur.getString(cur.getColumnIndex(tables[Int_banners][1]));
                data = cur.getString(cur.getColumnIndex(tables[Int_banners][6]));
                Logger.e("updateStatus() : db_status :: "+data);
                // Null-aware comparison: a null status over a null column skips the write.
                if (data == null ? status != null : !data.equals(status)) {
                    ContentValues args = new ContentValues();
                    args.put(tables[Int_banners][6], status);
                    Logger.e("updateStatus() : status :: "+tables[Int_banners][6] + "=" + status);
                    // t_id is bound as an argument, so quotes in it need no escaping.
                    String where_update = "t_id=?";
                    Logger.e("updateStatus() : where :: "+where_update + " [" + _t_id + "]");
                    operationStatus = sqLiteDb.update(table, args,
                            where_update, new String[]{String.valueOf(_t_id)}) > 0;
                }
                Logger.e("updateStatus() : operationStatus:: "+operationStatus);
            } else operationStatus = false;

        } catch (Exception ex) {
            Logger.printStackTrace(ex);
        }
        try {

            if (cur != null) cur.close();
            if (db != null) db.close();
        } catch (Exception ex) {
            Logger.printStackTrace(ex);
        }
        return operationStatus;
    }

    /**
     * This creates/opens the database.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(TABLE_1_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.e("DataBase : Upgrading database from version " + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");

            db.execSQL("DROP TABLE IF EXISTS " + table_transaction);
            db.execSQL(TABLE_1_CREATE);
        }
    }

}
