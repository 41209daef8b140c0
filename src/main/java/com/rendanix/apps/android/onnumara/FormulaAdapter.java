/*
 * Fills one row_formula view per list position, writing a Formula's four integers as text into
 * four TextViews in field order.
 */
package com.rendanix.apps.android.onnumara;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Formula list rows: chosen, known, guarantee and tickets, under the four sort toggles.
 */
public class FormulaAdapter extends ArrayAdapter<Formula> {

    public FormulaAdapter(Context context, int resource, ArrayList<Formula> formulas) {
        super(context, R.layout.row_formula, formulas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. Otherwise it inflates a new row, passing false
        // so the list, not the inflater, attaches it to the parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_formula, parent, false);
        }
        // The four text fields take chosen, known, guarantee and tickets in that order.
        Formula formula = getItem(position);
        ((TextView) convertView.findViewById(R.id.first)).setText(String.valueOf(formula.chosen));
        ((TextView) convertView.findViewById(R.id.second)).setText(String.valueOf(formula.known));
        ((TextView) convertView.findViewById(R.id.third)).setText(String.valueOf(formula.guarantee));
        ((TextView) convertView.findViewById(R.id.fourth)).setText(String.valueOf(formula.tickets));
        return convertView;
    }
}
