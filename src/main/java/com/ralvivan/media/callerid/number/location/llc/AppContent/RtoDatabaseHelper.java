/*
 * Builds the SQLite file rto.db, at version 1, with two lookup tables, vehicle and pincode, and
 * fills them from the two static arrays inside onCreate. SQLiteOpenHelper runs onCreate only when
 * the file does not exist yet, on the first getReadableDatabase call, so later edits to the arrays
 * reach only fresh installs. The two query methods return open cursors that the caller closes,
 * while getPincodes reads and closes its own.
 */
package com.ralvivan.media.callerid.number.location.llc.AppContent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local lookup database: RTO vehicle codes with their city, and Indian PIN codes with their post
 * office, district and state. Both tables are filled when the database is first created.
 */
public class RtoDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Each row is {code, city}: index 0 goes to vehicle_code and index 1 to vehicle_city.
     */
    private static final String[][] VEHICLES = {
            {"KA01", "Bangalore Central (Koramangala)"},
            {"KA02", "Bangalore West (Rajajinagar)"},
            {"KA03", "Bangalore East (Indiranagar)"},
            {"MH01", "Mumbai Central (Tardeo)"},
            {"MH02", "Mumbai West (Andheri)"},
            {"MH12", "Pune"},
            {"DL01", "Delhi North (Mall Road)"},
            {"TN01", "Chennai Central (Ayanavaram)"},
            {"GJ01", "Ahmedabad"},
            {"WB01", "Kolkata (Beltala)"},
    };

    /**
     * Each row is {pincode, post office, district, state}, inserted in that column order; PIN
     * codes are kept as text.
     */
    private static final String[][] PINCODES = {
            {"110001", "New Delhi G.P.O.", "New Delhi", "Delhi"},
            {"400001", "Mumbai G.P.O.", "Mumbai", "Maharashtra"},
            {"560001", "Bangalore G.P.O.", "Bangalore", "Karnataka"},
            {"600001", "Chennai G.P.O.", "Chennai", "Tamil Nadu"},
            {"700001", "Kolkata G.P.O.", "Kolkata", "West Bengal"},
            {"380001", "Ahmedabad G.P.O.", "Ahmedabad", "Gujarat"},
    };

    public RtoDatabaseHelper(Context context) {
        super(context, "rto.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // COLLATE NOCASE on vehicle_code makes the equality in queryByRto ignore letter case, so
        // "ka01" finds the KA01 row; the pincode column has no such collation.
        db.execSQL("CREATE TABLE vehicle (vehicle_code TEXT COLLATE NOCASE, vehicle_city TEXT)");
        db.execSQL("CREATE TABLE pincode (pincode TEXT, post_office TEXT, district TEXT, state TEXT)");
        for (String[] row : VEHICLES) {
            ContentValues values = new ContentValues();
            values.put("vehicle_code", row[0]);
            values.put("vehicle_city", row[1]);
            db.insert("vehicle", null, values);
        }
        for (String[] row : PINCODES) {
            ContentValues values = new ContentValues();
            values.put("pincode", row[0]);
            values.put("post_office", row[1]);
            values.put("district", row[2]);
            values.put("state", row[3]);
            db.insert("pincode", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Rows whose code equals the text exactly, letter case aside (the rto_vehicle suggestions). */
    public Cursor queryByRto(String code) {
        // Columns come back city first, so cursor index 0 is vehicle_city and index 1 is
        // vehicle_code.
        return getReadableDatabase().rawQuery(
                "SELECT vehicle_city, vehicle_code FROM vehicle WHERE vehicle_code = ?",
                new String[]{code});
    }

    /** Rows whose PIN code equals the text exactly. */
    public Cursor queryByPincode(String pincode) {
        // The column order matches what Epic_PINCode_Activity reads: index 0 is post office, 1 is
        // district and 2 is state.
        return getReadableDatabase().rawQuery(
                "SELECT post_office, district, state FROM pincode WHERE pincode = ?",
                new String[]{pincode});
    }

    /** Every PIN code in the table, for the search field's suggestions. */
    public List<String> getPincodes() {
        List<String> pincodes = new ArrayList<>();
        // With no rows the loop never runs and an empty list is returned.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT pincode FROM pincode", null);
        while (cursor.moveToNext()) {
            pincodes.add(cursor.getString(0));
        }
        cursor.close();
        return pincodes;
    }
}
