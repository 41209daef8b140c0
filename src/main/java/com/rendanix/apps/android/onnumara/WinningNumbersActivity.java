/*
 * Adds 22 numeric fields to the grid in code. On check, it reads them in index order, pads
 * one-digit entries, and starts CheckActivity with the padded array plus the FilesToCheck extra it
 * received.
 */
package com.rendanix.apps.android.onnumara;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The player enters up to 22 drawn numbers; CheckActivity gets them padded to two digits, as the
 * saved lines hold them, with an empty field as "".
 */
public class WinningNumbersActivity extends AppCompatActivity {

    static final int FIELD_COUNT = 22;
    /**
     * Field index matches the index in the array sent on; the fields are package-visible so tests
     * can fill them.
     */
    final EditText[] fields = new EditText[FIELD_COUNT];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winning_numbers);
        setTitle(R.string.winning_numbers);
        GridLayout fieldsLayout = findViewById(R.id.winning_fields);
        for (int i = 0; i < FIELD_COUNT; i++) {
            fields[i] = new EditText(this);
            fields[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            // Limits each entry to two characters, so the padding below only meets lengths 0, 1
            // and 2.
            fields[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
            fields[i].setEms(2);
            fieldsLayout.addView(fields[i]);
        }
        findViewById(R.id.winning_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] winningNumbers = new String[FIELD_COUNT];
                for (int i = 0; i < FIELD_COUNT; i++) {
                    String entry = fields[i].getText().toString().trim();
                    // "5" becomes "05" and "23" stays as it is. No range is checked, so "00" or
                    // "99" pass through as typed.
                    winningNumbers[i] = entry.length() == 1 ? "0" + entry : entry;
                }
                Intent intent = new Intent(WinningNumbersActivity.this, CheckActivity.class);
                // The file paths are passed on as received, or null if the extra is absent.
                intent.putExtra("FilesToCheck", getIntent().getStringArrayExtra("FilesToCheck"));
                intent.putExtra("WinningNumbers", winningNumbers);
                startActivity(intent);
            }
        });
    }
}
