/*
 * Opens the SQLite database TrainRouteDB at version 1 with the table TrainRouteDetails, holding an
 * auto-numbered Id and a TrainNumber text column. CustomDataRoute deletes rows here by the id it
 * shows. A raised DB_VERSION drops and recreates the table, discarding every saved row.
 */
package com.cyrario.sangam.indianrail.DBAdapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TrainRouteDBAdapter extends SQLiteOpenHelper {
    static final int DB_VERSION = 1;

    static final String DB_NAME = "TrainRouteDB";//database name

    public TrainRouteDBAdapter(Context context) {
        super(context,DB_NAME,null,DB_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String TrainRouteCretae = "CREATE TABLE IF NOT EXISTS TrainRouteDetails(Id INTEGER PRIMARY KEY AUTOINCREMENT,TrainNumber VARCHAR"+
                ");";
        db.execSQL(TrainRouteCretae);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String TrainRouteDropIfExists = "DROP TABLE IF EXISTS TrainRouteDetails";
        db.execSQL(TrainRouteDropIfExists);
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
        return db.delete("TrainRouteDetails", where, whereArgs) > 0;

    }
}
