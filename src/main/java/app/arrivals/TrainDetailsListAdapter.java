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

        String[] train = items.get(position);

        TextView arrival = view.findViewById(R.id.texttdlihorac);
        TextView timestamp = view.findViewById(R.id.texttdlihorap);
        TextView platform = view.findViewById(R.id.texttdlidep);
        TextView rotation = view.findViewById(R.id.texttdlilinha);
        TextView materialold = view.findViewById(R.id.texttdlix);
        TextView materialnew = view.findViewById(R.id.texttdlio);

        LinearLayout trainLayout = view.findViewById(R.id.lntdli01);

        arrival.setText(train[0]);
        timestamp.setText(train[1]);
        platform.setText(train[2]);
        rotation.setText(train[3]);

        String status = train[4];
        final String active = train[5];
        materialold.setText(train[6]);
        materialnew.setText(train[7]);

        if (status.equals("true"))
            trainLayout.setBackgroundColor(Color.parseColor("#98c1ba"));
        else
            trainLayout.setBackgroundColor(Color.TRANSPARENT);

        if (materialold.getText().toString().equals(""))
            materialold.setVisibility(View.GONE);
        else
            materialold.setVisibility(View.VISIBLE);

        if (materialnew.getText().toString().equals(""))
            materialnew.setVisibility(View.GONE);
        else
            materialnew.setVisibility(View.VISIBLE);

        TypedValue typedValue = new TypedValue();
        TypedValue typedValue2 = new TypedValue();

        getContext().getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
        getContext().getTheme().resolveAttribute(android.R.attr.textColorSecondary, typedValue2, true);
        // both attributes hold colour lists, whose data is no colour: take the lists' default colours
        typedValue.data = ContextCompat.getColor(getContext(), typedValue.resourceId);
        typedValue2.data = ContextCompat.getColor(getContext(), typedValue2.resourceId);

        if (arrival.getText().toString().equals("") && active.equals("false")) {
            platform.setTextColor(typedValue2.data);
            timestamp.setTextColor(typedValue2.data);
        } else {
            platform.setTextColor(typedValue.data);
            timestamp.setTextColor(typedValue.data);
        }

        return view;
    }

}
