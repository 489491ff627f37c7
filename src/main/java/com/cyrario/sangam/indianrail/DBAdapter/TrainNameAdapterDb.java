/*
 * Opens the SQLite database TrainSearchDB at version 1 with the table SearchTrainDetails: an
 * auto-numbered Id plus Source, Destination, Doj, Class and Quota text columns, with no train
 * number. The table is created on first open; a raised DB_VERSION drops and recreates it,
 * discarding every saved row.
 */
package com.cyrario.sangam.indianrail.DBAdapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TrainNameAdapterDb extends SQLiteOpenHelper {

    static final int DB_VERSION = 1;

    static final String DB_NAME = "TrainSearchDB";//database name

    public TrainNameAdapterDb(Context context) {
        super(context,DB_NAME,null,DB_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
       String TrainTableCreate = "CREATE TABLE IF NOT EXISTS SearchTrainDetails(Id INTEGER PRIMARY KEY AUTOINCREMENT,Source VARCHAR,Destination VARCHAR,"+
                "Doj VARCHAR,Class VARCHAR,Quota VARCHAR"+
                ");";
        db.execSQL(TrainTableCreate);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String TrainTableName = "DROP TABLE IF EXISTS SearchTrainDetails";
        db.execSQL(TrainTableName);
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
        return db.delete("SearchTrainDetails", where, whereArgs) > 0;

    }
}
