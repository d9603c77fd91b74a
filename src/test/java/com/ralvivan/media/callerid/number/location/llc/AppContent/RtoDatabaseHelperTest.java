/*
 * Queries the RTO and PIN-code database helper directly. Every code offered as an RTO suggestion
 * must find exactly one row, and partial, padded or quoted input must find none. count closes each
 * cursor right after reading its size.
 */
package com.ralvivan.media.callerid.number.location.llc.AppContent;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.ralvivan.media.callerid.number.location.llc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RtoDatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final RtoDatabaseHelper db = new RtoDatabaseHelper(context);

    private static int count(Cursor cursor) {
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void everySuggestionFindsExactlyOneRow() {
        // The assert message is the code itself, so a failure names the suggestion that found no
        // rows or several.
        for (String code : context.getResources().getStringArray(R.array.rto_vehicle)) {
            assertEquals(code, 1, count(db.queryByRto(code)));
        }
    }

    @Test
    public void rtoQueryMatchesWholeCodeOnly() {
        // mh12 is accepted in lower case, while a bare prefix or a leading space finds nothing.
        assertEquals(1, count(db.queryByRto("mh12")));
        assertEquals(0, count(db.queryByRto("KA")));
        assertEquals(0, count(db.queryByRto(" KA01")));
        // Quotes in the input are matched as plain text and select no row.
        assertEquals(0, count(db.queryByRto("x' OR '1'='1")));
    }

    @Test
    public void pincodeQueryMatchesWholeCodeOnly() {
        assertEquals(0, count(db.queryByPincode("5600")));
        assertEquals(0, count(db.queryByPincode("x' OR '1'='1")));
    }
}
