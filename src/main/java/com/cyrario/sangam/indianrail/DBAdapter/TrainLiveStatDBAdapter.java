/*
 * Opens the SQLite database TrainLiveStatDB at version 1 with the table TrainLiveDetails, holding
 * an auto-numbered Id, a TrainNumber and a Date, both stored as text. The table is created on
 * first open; a raised DB_VERSION drops and recreates it, discarding every saved row.
 */
package com.cyrario.sangam.indianrail.DBAdapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TrainLiveStatDBAdapter extends SQLiteOpenHelper{

    static final int DB_VERSION = 1;

    static final String DB_NAME = "TrainLiveStatDB";//database name

    public TrainLiveStatDBAdapter(Context context) {
        super(context,DB_NAME,null,DB_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String TrainStatCretae = "CREATE TABLE IF NOT EXISTS TrainLiveDetails(Id INTEGER PRIMARY KEY AUTOINCREMENT,TrainNumber VARCHAR,Date VARCHAR"+
                ");";
        db.execSQL(TrainStatCretae);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String TrainLiveStatDropIfExists = "DROP TABLE IF EXISTS TrainLiveDetails";
        db.execSQL(TrainLiveStatDropIfExists);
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
        return db.delete("TrainLiveDetails", where, whereArgs) > 0;

    }
}
