/*
 * Stores the device's last known location in a one-row SQLite table, tblcurrentlocation, inside
 * localdata.db. onCreate creates the table the first time the database is opened.
 * setCurrentLocation replaces the row, and getCurrentLocation reads it back.
 */
package map.app.f3.india;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "localdata.db";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "Create table tblcurrentlocation(" +
                "loclati decimal," +
                "loclongi decimal" +
                ")";
        db.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }

    /** Keeps one row: the device's current location replaces the one before. */
    public void setCurrentLocation(double latitude, double longitude) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("loclati", latitude);
        values.put("loclongi", longitude);
        // Deleting every row before the insert keeps the table at one row, so the first row read
        // back is the latest location.
        db.delete("tblcurrentlocation", null, null);
        db.insert("tblcurrentlocation", null, values);
    }

    /** The stored location as {latitude, longitude}, or null while none is known. */
    public double[] getCurrentLocation() {
        Cursor cursor = getReadableDatabase().query("tblcurrentlocation", new String[]{"loclati", "loclongi"}, null, null, null, null, null);
        try {
            // Index 0 is latitude and 1 is longitude, in the order the columns are listed in the
            // query; an empty table gives null.
            return cursor.moveToFirst() ? new double[]{cursor.getDouble(0), cursor.getDouble(1)} : null;
        } finally {
            cursor.close();
        }
    }

}
