/*
 * Draws one timetable row per String[] for a train's detail screen, reusing recycled row views.
 * Each row's text fills six views. The row background, the visibility of crossings and notes, and
 * the colour of the station and departure text are then set from that row's own data.
 */
package app.arrivals;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welterel.trainstatuspt.R;

import java.util.List;

public class TrainDetailsListAdapter extends ArrayAdapter<String[]> {

    public Context context;
    public List<String[]> items;

    public TrainDetailsListAdapter(Context context, int resource, List<String[]> objects) {
        super(context, resource, objects);
        new Handler();
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.traindetails_list_item, parent, false);
        }

        // Expected layout: 0 arrival, 1 departure, 2 station, 3 line, 4 passed flag, 5 origin
        // flag, 6 crossings, 7 notes. Each array therefore needs eight entries, with 4 and 5
        // non-null.
        String[] train = items.get(position);

        TextView arrival = view.findViewById(R.id.texttdlihorac);
        TextView departure = view.findViewById(R.id.texttdlihorap);
        TextView station = view.findViewById(R.id.texttdlidep);
        TextView line = view.findViewById(R.id.texttdlilinha);
        TextView crossings = view.findViewById(R.id.texttdlix);
        TextView notes = view.findViewById(R.id.texttdlio);

        LinearLayout trainLayout = view.findViewById(R.id.lntdli01);

        arrival.setText(train[0]);
        departure.setText(train[1]);
        station.setText(train[2]);
        line.setText(train[3]);

        String passed = train[4];
        final String origin = train[5];
        crossings.setText(train[6]);
        notes.setText(train[7]);

        // Only the exact text "true" highlights the row. Every branch here sets a value, because a
        // recycled view still carries the previous row's styling.
        if (passed.equals("true"))
            trainLayout.setBackgroundColor(Color.parseColor("#98c1ba"));
        else
            trainLayout.setBackgroundColor(Color.TRANSPARENT);

        // Empty crossings or notes collapse their views with GONE so they take no space.
        if (crossings.getText().toString().equals(""))
            crossings.setVisibility(View.GONE);
        else
            crossings.setVisibility(View.VISIBLE);

        if (notes.getText().toString().equals(""))
            notes.setVisibility(View.GONE);
        else
            notes.setVisibility(View.VISIBLE);

        TypedValue typedValue = new TypedValue();
        TypedValue typedValue2 = new TypedValue();

        getContext().getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
        getContext().getTheme().resolveAttribute(android.R.attr.textColorSecondary, typedValue2, true);
        // both attributes hold colour lists, whose data is no colour: take the lists' default colours
        typedValue.data = ContextCompat.getColor(getContext(), typedValue.resourceId);
        typedValue2.data = ContextCompat.getColor(getContext(), typedValue2.resourceId);

        // Example: arrival "" with origin "false" draws station and departure in the secondary
        // colour. Arrival "" with origin "true", or any arrival time at all, keeps the primary
        // colour.
        if (arrival.getText().toString().equals("") && origin.equals("false")) {
            station.setTextColor(typedValue2.data);
            departure.setTextColor(typedValue2.data);
        } else {
            station.setTextColor(typedValue.data);
            departure.setTextColor(typedValue.data);
        }

        return view;
    }

}
