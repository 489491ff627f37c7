/*
 * Opens the SQLite database SeatAvailDB at version 1 with the table SeatAvailDetails: an
 * auto-numbered Id plus Source, Destination, TrainNumber, Doj, Class and Quota text columns.
 * CustomDataSeatAvail deletes rows here by record id. A raised DB_VERSION drops and recreates the
 * table, discarding every saved row.
 */
package com.cyrario.sangam.indianrail.DBAdapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SeatAvailAdapterDb extends SQLiteOpenHelper {

    static final int DB_VERSION = 1;

    static final String DB_NAME = "SeatAvailDB";//database name

    public SeatAvailAdapterDb(Context context) {
        super(context,DB_NAME,null,DB_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String TrainSeatCretae = "CREATE TABLE IF NOT EXISTS SeatAvailDetails(Id INTEGER PRIMARY KEY AUTOINCREMENT,Source VARCHAR,Destination VARCHAR,"+
                "TrainNumber VARCHAR,Doj VARCHAR,Class VARCHAR,Quota VARCHAR"+
                ");";
        db.execSQL(TrainSeatCretae);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String TrainSeatDropIfExists = "DROP TABLE IF EXISTS SeatAvailDetails";
        db.execSQL(TrainSeatDropIfExists);
        onCreate(db);

    }
    public boolean deleteTitle(String rowId)
    {
        Log.e("TAG", "Delete: " + rowId);
        SQLiteDatabase db = this.getWritableDatabase();
        // SQLite column names ignore case, so "id" matches Id; the id is bound as an argument, and
        // true means at least one row was deleted.
        String where = "id" + "=?";
        String[] whereArgs = rowId == null ? null : new String[]{rowId};
        return db.delete("SeatAvailDetails", where, whereArgs) > 0;

    }
}
