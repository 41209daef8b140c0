/*
 * Binds TicketEntry objects to rows of saved tickets, in one of two modes fixed at construction.
 * In mode 0, tapping a row starts ShowPlayActivity with the entry's file name and description as
 * the FileName and FileNameAlias extras. In mode 1, tapping flips the entry's selected flag and
 * redraws the list. Selection is stored on each TicketEntry, and getView paints every row from
 * that flag on each bind.
 */
package com.rendanix.apps.android.onnumara;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TicketAdapter extends ArrayAdapter<TicketEntry> {
    private Context context;
    private ArrayList<TicketEntry> tickets;
    /**
     * 0 opens tickets and 1 toggles selection; with any other value, row taps do nothing.
     */
    private int mode;
    List<Boolean> selections;

    public TicketAdapter(Context context, ArrayList<TicketEntry> values, int mode) {
        super(context, R.layout.row_tickets, values);
        this.context = context;
        this.tickets = values;
        this.mode = mode;

        selections = new ArrayList<Boolean>();
        for (int i = 0; i < values.size(); i++)
            selections.add(false);
    }

    @Override
    public TicketEntry getItem(int position) {
        return this.tickets.get(position);
    }

    @Override
    public int getCount() {
        return this.tickets.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old texts and colors, so everything below is set on every bind,
        // not only after inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.row_tickets, parent, false);
        }

        final TextView listItemText = convertView.findViewById(R.id.listitemtext);
        final TextView dateText = convertView.findViewById(R.id.date);
        final TextView linesText = convertView.findViewById(R.id.lines);
        final RelativeLayout itemLayout = convertView.findViewById(R.id.itemLayout);

        listItemText.setText(this.tickets.get(position).getSummary());
        dateText.setText(this.tickets.get(position).getFormattedDate());
        linesText.setText(this.tickets.get(position).getLineCount() + " " + this.context.getString(R.string.kolon));

        // A new listener is attached on every bind, so taps on a recycled row use the position it
        // currently shows.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mode 0 opens the ticket, mode 1 toggles its selection
                switch (TicketAdapter.this.mode) {
                    case 0:
                        Intent intent = new Intent(context, ShowPlayActivity.class);

                        Bundle bundle = new Bundle();
                        // ShowPlayActivity splits this name on underscores to rebuild its header
                        // line and date.
                        bundle.putString("FileName", TicketAdapter.this.tickets.get(position).getFileName());
                        bundle.putString("FileNameAlias", TicketAdapter.this.tickets.get(position).getDescription());

                        intent.putExtras(bundle);

                        context.startActivity(intent);
                        break;
                    case 1:
                        // These colors are short-lived: notifyDataSetChanged makes getView repaint
                        // the row from the flag flipped below.
                        if (TicketAdapter.this.tickets.get(position).isSelected()) {
                            itemLayout.setBackgroundColor(TicketAdapter.this.context.getResources().getColor(R.color.logogreen2));
                            listItemText.setTextColor(Color.WHITE);
                            dateText.setTextColor(Color.WHITE);
                            linesText.setTextColor(Color.WHITE);
                        }
                        else {
                            itemLayout.setBackgroundColor(TicketAdapter.this.context.getResources().getColor(R.color.colorBackground));
                            listItemText.setTextColor(TicketAdapter.this.context.getResources().getColor(R.color.colorPrimaryText));
                            dateText.setTextColor(TicketAdapter.this.context.getResources().getColor(R.color.colorPrimaryText));
                            linesText.setTextColor(TicketAdapter.this.context.getResources().getColor(R.color.colorPrimaryText));
                        }

                        TicketAdapter.this.tickets.get(position).setSelected(!TicketAdapter.this.tickets.get(position).isSelected());
                        notifyDataSetChanged();
                        break;
                }
            }
        });

        if (this.tickets.get(position).isSelected()) {
            itemLayout.setBackgroundColor(this.context.getResources().getColor(R.color.logogreen2));
            listItemText.setTextColor(Color.WHITE);
            dateText.setTextColor(Color.WHITE);
            linesText.setTextColor(Color.WHITE);
        }
        else {
            // The theme's selectableItemBackground becomes the background resource. It replaces
            // the plain color set just before, giving unselected rows the theme's touch feedback.
            TypedValue outValue = new TypedValue();
            this.context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

            itemLayout.setBackgroundColor(this.context.getResources().getColor(R.color.colorBackground));
            itemLayout.setBackgroundResource(outValue.resourceId);

            listItemText.setTextColor(this.context.getResources().getColor(R.color.colorPrimaryText));
            dateText.setTextColor(this.context.getResources().getColor(R.color.colorPrimaryText));
            linesText.setTextColor(this.context.getResources().getColor(R.color.colorPrimaryText));
        }

        return convertView;
    }
}
