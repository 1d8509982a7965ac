/*
 * Records a transaction row from Settings unless a row with the same t_id already exists. It opens
 * DataBase, looks up the row, inserts only on a miss, then closes the cursor and the database in
 * that order.
 */
package com.app.pokktsdk.util;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

public class DbManager {
    public static void add(Context context,Settings settings,String status) {

        DataBase db = new DataBase(context);
        db.open();

        String tId = settings.getT_id();
        // The transaction id is quoted through sqlEscapeString before it goes into the where
        // clause; a null id uses a literal NULL comparison instead.
        String tIdWhere = tId == null ? "t_id=NULL" : "t_id=" + DatabaseUtils.sqlEscapeString(tId);
        Cursor alertCursor = db.fetchAlert(DataBase.table_transaction,
                DataBase.Int_transaction, tIdWhere);

        // A matching row means this transaction is already stored, so nothing is inserted.
        if (alertCursor != null && alertCursor.getCount() > 0) {
            Logger.e("alert fetch returned no count!!");

        } else {
            // "0" app install, "1" web direct, "2" otherwise
            String type = settings.getAppInstall() ? "0" : settings.getWebdirect() ?
                    "1" : "2";
            // The order must match columns 1 to 6 of the transaction table, because createAlert
            // skips sr_no: t_id, coins, type, app_install_type, package_name, status.
            String[] values = {settings.getT_id(),settings.getPoints(),type,settings.getAPPINSTALLED_TYPE(),settings.getPackage_install(),status};

            for (int i = 0; i < values.length; i++) {
                Logger.e("addToQue : values[" + i + "] : " + values[i]);
            }

            db.createAlert(DataBase.table_transaction,DataBase.Int_transaction, values);
            Logger.e("addToQue : createAlert called");

        }
        if (alertCursor != null) {
            alertCursor.close();
        }
        db.close();
    }
}
