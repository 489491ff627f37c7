/*
 * Opens the SQLite database TrainFareDB at version 1 with the table TrainFareDetails: an
 * auto-numbered Id plus Source, Destination, TrainNumber, Doj, Class and Quota text columns. The
 * table is created on first open; a raised DB_VERSION drops and recreates it, discarding every
 * saved row.
 */
package com.cyrario.sangam.indianrail.DBAdapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TrainFareDBAdapter extends SQLiteOpenHelper {

    static final int DB_VERSION = 1;

    static final String DB_NAME = "TrainFareDB";//database name

    public TrainFareDBAdapter(Context context) {
        super(context,DB_NAME,null,DB_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String TrainFareCretae = "CREATE TABLE IF NOT EXISTS TrainFareDetails(Id INTEGER PRIMARY KEY AUTOINCREMENT,Source VARCHAR,Destination VARCHAR,"+
                "TrainNumber VARCHAR,Doj VARCHAR,Class VARCHAR,Quota VARCHAR"+
                ");";
        db.execSQL(TrainFareCretae);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String TrainFareDropIfExists = "DROP TABLE IF EXISTS TrainFareDetails";
        db.execSQL(TrainFareDropIfExists);
        onCreate(db);

    }
    /**
     * Unlike the other helpers, the delete method here is named deleteTitleFare. SQLite column
     * names ignore case, so "id" matches Id; it returns true only when at least one row was
     * removed.
     */
    public boolean deleteTitleFare(String rowId)
    {
        Log.e("TAG", "Delete: " + rowId);
        SQLiteDatabase db = this.getWritableDatabase();
        String where = "id" + "=?";
        String[] whereArgs = rowId == null ? null : new String[]{rowId};
        return db.delete("TrainFareDetails", where, whereArgs) > 0;

    }
}
