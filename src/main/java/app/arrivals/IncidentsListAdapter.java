/*
 * Renders each String[] of an incidents list as a row of four text views. It inflates the
 * incidents layout only when no recycled view is passed in.
 */
package app.arrivals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welterel.trainstatuspt.R;

import java.util.List;

public class IncidentsListAdapter extends ArrayAdapter<String[]> {

    public Context context;
    public List<String[]> items;

    public IncidentsListAdapter(Context context, int resource, List<String[]> objects) {

        super(context, resource, objects);
        this.context = context;
        // items and the adapter's backing list are one object, so additions made through either
        // show up in getView.
        this.items = objects;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.ocorrencias_list_item, parent, false);
        }

        // Entries 0 to 3 fill the four views in order; an array shorter than four throws when its
        // row is drawn.
        String[] dist = items.get(position);

        TextView item01 = view.findViewById(R.id.textocitem01);
        TextView item02 = view.findViewById(R.id.textocitem02);
        TextView item03 = view.findViewById(R.id.textocitem03);
        TextView item04 = view.findViewById(R.id.textocitem04);

        item01.setText(dist[0]);
        item02.setText(dist[1]);
        item03.setText(dist[2]);
        item04.setText(dist[3]);



        return view;
    }

}
