/*
 * Looks up a PIN code typed into an autocomplete field and shows the post office, district and
 * state stored for it. RtoDatabaseHelper is opened in onCreate, feeds the field's suggestion list
 * once, answers each search with a cursor, and is closed in onDestroy. A blank or all-space entry
 * only shows a centered toast. Any other text runs the query, fills the three views and hides the
 * keyboard.
 */
package com.ralvivan.media.callerid.number.location.llc.AppContent;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvivan.media.callerid.number.location.llc.R;

/**
 * Screen that looks up an Indian PIN code in the local database and shows its post office,
 * district and state.
 */
public class Epic_PINCode_Activity extends AppCompatActivity {
    ImageView backButton;
    Button searchButton;
    AutoCompleteTextView pinSearchField;
    TextView postOfficeView, districtView, stateView;
    RtoDatabaseHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pincode);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        dbHelper = new RtoDatabaseHelper(this);

        pinSearchField = findViewById(R.id.searchPin);
        searchButton = findViewById(R.id.btnSearchPin);
        postOfficeView = findViewById(R.id.txtPostOffice);
        districtView = findViewById(R.id.txtDistrict);
        stateView = findViewById(R.id.txtState);
        // Suggestions are read once, when the screen is created, so they list the PIN codes in the
        // table at that moment.
        pinSearchField.setAdapter(new ArrayAdapter<>(this, R.layout.list_item_pincode,
                dbHelper.getPincodes()));
        // Suggestions drop down once two characters are typed; for example, after "56" the list
        // offers 560001.
        pinSearchField.setThreshold(2);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(pinSearchField.getText().toString().trim())) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please Enter Text", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                } else {
                    Cursor cursor = dbHelper.queryByPincode(pinSearchField.getText().toString());
                    // The three views are cleared first, so a PIN with no row leaves them blank
                    // instead of showing the previous result.
                    postOfficeView.setText("");
                    districtView.setText("");
                    stateView.setText("");
                    // Each row overwrites the views, so if several rows share a PIN, the last row
                    // read stays on screen.
                    while (cursor.moveToNext()) {
                        postOfficeView.setText(cursor.getString(0));
                        districtView.setText(cursor.getString(1));
                        stateView.setText(cursor.getString(2));
                    }
                    // The cursor is closed here because queryByPincode hands over an open cursor
                    // and leaves closing to the caller.
                    cursor.close();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pinSearchField.getWindowToken(), 0);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The database helper opened in onCreate is closed with the screen.
        dbHelper.close();
        super.onDestroy();
    }
}
