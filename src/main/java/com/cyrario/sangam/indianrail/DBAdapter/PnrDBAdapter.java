/*
 * Opens the SQLite database PnrDB at version 1, holding the table PnrDetails with an auto-numbered
 * Id and a PNR text column. The table is created on first open, and a raised DB_VERSION drops and
 * recreates it, discarding every saved row.
 */
package com.cyrario.sangam.indianrail.DBAdapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PnrDBAdapter extends SQLiteOpenHelper {

    static final int DB_VERSION = 1;

    static final String DB_NAME = "PnrDB";//database name

    public PnrDBAdapter(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String PnrCretae = "CREATE TABLE IF NOT EXISTS PnrDetails(Id INTEGER PRIMARY KEY AUTOINCREMENT,PNR VARCHAR);";
        db.execSQL(PnrCretae);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String PnrDropIfExists = "DROP TABLE IF EXISTS PnrDetails";
        db.execSQL(PnrDropIfExists);
        onCreate(db);
    }

    public boolean deleteTitle(String rowId) {
        Log.e("TAG", "Delete: " + rowId);
        SQLiteDatabase db = this.getWritableDatabase();
        // SQLite column names ignore case, so "id" matches Id; the row id is bound as an argument,
        // and true is returned only if at least one row was deleted.
        String where = "id" + "=?";
        String[] whereArgs = rowId == null ? null : new String[]{rowId};
        return db.delete("PnrDetails", where, whereArgs) > 0;

    }

}
