/*
 * Binds rows of String arrays to list-item views and offers a text search over them. The filter
 * always searches the full `items` list and replaces the adapter's own copy with the hits, which
 * `getView` then reads by position. For each bound row, `getView` fills the fixed texts at once,
 * then starts two one-shot Firebase Realtime Database reads keyed by the row's index 8 and index 0
 * values: one fills the rotation text, and one fills the contributor text. When no rotation is
 * stored, a long ordered chain of train-number tests picks a label instead. A tag on the rotation
 * view, set before both reads start, lets late answers for a row that has since been recycled be
 * ignored. The state cell and the operator cell are restyled on every bind, so recycled views
 * never keep an earlier row's look.
 */
package app.arrivals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welterel.trainstatuspt.R;

import app.common.text.check.TextChecker;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row is a String array read by fixed index: 0 number, 1 category, 2 operator, 3 origin, 4
 * destination, 5 time, 6 and 7 state text, and 8 the database path segment placed between the root
 * node and the number. `getView` reads indices up to 8, so every array must have at least nine
 * elements or binding throws ArrayIndexOutOfBoundsException.
 */
public class ArrivalsAdapter extends ArrayAdapter<String[]> {

    /**
     * Reassigned on every `getView` call, so after a scroll it points only at the rotation node of
     * the most recently bound row, not at the row a caller might have in mind.
     */
    public DatabaseReference rotationsQuery;
    /**
     * Reassigned on every bind just like `rotationsQuery`; it points at the "matmotor" node of the
     * last bound row and is used only to start that row's single read.
     */
    public DatabaseReference contributorQuery;

    /**
     * Used only to get the LayoutInflater when no recycled view is handed to `getView`.
     */
    public Context context;
    /**
     * The unfiltered source list that every search scans. The rows on screen come from the
     * separate copy given to the superclass, so changes to this list after construction show up
     * only through the next filter run.
     */
    public List<String[]> items;

    /**
     * Stores the caller's list as the search source and gives ArrayAdapter its own copy to display
     * and edit.
     */
    public ArrivalsAdapter(Context context, int resourceId, List<String[]> items) {
        // The copy is required because ArrayAdapter edits the list it is given, and
        // `publishResults` clears that list. Without the copy, the first search would empty
        // `items` itself, and every later, wider search would find nothing.
        super(context, resourceId, new ArrayList<>(items));
        this.context = context;
        // The reference is kept, not copied, so `items` and the caller share one list.
        this.items = items;
    }

    // Keeps the rows whose number, origin or destination holds the searched text
    @Override
    public Filter getFilter() {
        // Android runs `performFiltering` on a worker thread and `publishResults` on the main
        // thread. Only the first reads `items`, and only the second touches the adapter's list.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence query) {
                // A fresh list is built on every run, so repeated searches never pile up hits from
                // earlier queries.
                ArrayList<String[]> found = new ArrayList<>();
                // The scan runs over the full `items` list, not the shown copy. Narrowing a query
                // and then widening it again therefore brings back rows that an earlier search
                // hid.
                for (String[] item : items) {
                    // The test is a case-insensitive substring match on number, origin and
                    // destination joined by spaces. A row {"4101", _, _, "ORIGEM", "FIM", ...}
                    // gives "4101 ORIGEM FIM", so the query "gem f" matches across the join, while
                    // a query on the category or time matches nothing. Because the query is read
                    // with `toString()`, it must not be null.
                    if ((item[0] + " " + item[3] + " " + item[4]).toUpperCase().contains(query.toString().toUpperCase())) {
                        found.add(item);
                    }
                }
                // `count` equals the size of `found`, so callers that read the count see the
                // number of matched rows.
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            // Runs on the main thread once `performFiltering` returns.
            @Override
            public void publishResults(CharSequence query, FilterResults results) {
                // Emptying the adapter's copy first makes the view show exactly the hits, in
                // `items` order, with no row left over from an earlier search.
                clear();
                // The cast holds because `values` is always the ArrayList built in
                // `performFiltering`.
                addAll((List<String[]>) results.values);
            }
        };
    }

    /**
     * Builds or rebinds one row. The fixed texts and all styling are set before the method
     * returns. The rotation and contributor texts arrive later, from database callbacks on the
     * main thread.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        // A non-null `convertView` is a recycled row that still shows another train's texts,
        // colours and tag. Every field below is therefore written again, not just the ones that
        // differ.
        view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // `attachToRoot` is false so the list view, not the inflater, adds the row to
            // `parent`, while `parent` still supplies the layout params.
            view = inflater.inflate(R.layout.partidasechegadas_list_item, parent, false);
        }

        // This local `items` shadows the `items` field. From here on it means the single row array
        // for this position, taken from the displayed, possibly filtered copy, and the listeners
        // below capture this array.
        String[] items = getItem(position);

        // Views are looked up again on every bind, with no holder. The rotation and contributor
        // views are final so the anonymous listeners can capture them and write to them once the
        // reads return.
        TextView trainText = view.findViewById(R.id.textpeclinrcomboio);
        TextView categoryText = view.findViewById(R.id.textpeclicat);
        TextView operatorText = view.findViewById(R.id.textpeclioperador);
        TextView originText = view.findViewById(R.id.textpecliorigem);
        TextView destinationText = view.findViewById(R.id.textpeclidestino);
        TextView timeText = view.findViewById(R.id.textpeclihora);
        TextView stateText = view.findViewById(R.id.textpecliestado);
        final TextView rotationText = view.findViewById(R.id.textpeclirotacao);
        final TextView contributorText = view.findViewById(R.id.textpecliuser);
        LinearLayout stateLayout = view.findViewById(R.id.lnpecliestado);
        LinearLayout detailsLayout = view.findViewById(R.id.lnpecli01);
        LinearLayout rotationLayout = view.findViewById(R.id.lnpeclirotacao);

        // Each TextView gets the array element at its fixed index. The parse below reads the
        // number back from `trainText`, so this line must stay before it.
        trainText.setText(items[0]);
        categoryText.setText(items[1]);
        operatorText.setText(items[2]);
        originText.setText(items[3]);
        destinationText.setText(items[4]);
        timeText.setText(items[5]);

        // Index 7 is appended directly to index 6 with no separator. Index 7 must not be null,
        // because `equals` is called on it.
        if (items[7].equals("")) {
            stateText.setText(items[6]);
        } else {
            stateText.setText(items[6] + items[7]);
        }

        // The train number is parsed once, for the range tests in the fallback chain. The number
        // text must be a plain decimal that fits in an int. Anything else, such as "IC 123" or a
        // value above 2147483647, throws NumberFormatException out of `getView`.
        final Integer trainNumber = Integer.parseInt(trainText.getText().toString());
        // a recycled row may be bound to another train before the database answers: answers for the earlier train are dropped
        rotationText.setTag(items);

        // The read path is "rotacoes", then index 8, then the train number, so the same number
        // under a different index 8 value is a different node. Both path segments must be valid
        // Firebase child keys.
        rotationsQuery = FirebaseDatabase.getInstance()
                .getReference("rotacoes")
                .child(items[8])
                .child(items[0]);

        // Handles the single rotation answer. A stored value is shown as it is. Otherwise the
        // if-else chain is walked top to bottom, and the first branch that matches sets the label,
        // so the order of the branches decides the result for any number that two of them would
        // accept.
        ValueEventListener rotationsListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This is a reference check against the array captured for this bind. If the view
                // has since been rebound to another row, its tag is a different array and the
                // answer is dropped. A rebind to the same position sets the same array, so that
                // answer is still used.
                if (rotationText.getTag() != items) return;
                // In Firebase, `exists()` is true only when the node holds a non-null value, which
                // is what makes the `getValue()` call below safe to dereference.
                if (dataSnapshot.exists()) {
                    // `toString()` is applied to whatever type the node holds, so a number or a
                    // map is also shown, in its Java string form.
                    String rotationValue = dataSnapshot.getValue().toString();
                    rotationText.setText(rotationValue);
                } else {
                    // No stored rotation: infer the rolling stock from the train number

                    if (TextChecker.matchesNumber(trainText, "120") ||
                            TextChecker.matchesNumber(trainText, "121") ||
                            TextChecker.matchesNumber(trainText, "122") ||
                            TextChecker.matchesNumber(trainText, "123") ||
                            TextChecker.matchesNumber(trainText, "124") ||
                            TextChecker.matchesNumber(trainText, "125") ||
                            TextChecker.matchesNumber(trainText, "126") ||
                            TextChecker.matchesNumber(trainText, "127") ||
                            TextChecker.matchesNumber(trainText, "128") ||
                            TextChecker.matchesNumber(trainText, "129") ||
                            TextChecker.matchesNumber(trainText, "130") ||
                            TextChecker.matchesNumber(trainText, "131") ||
                            TextChecker.matchesNumber(trainText, "132") ||
                            TextChecker.matchesNumber(trainText, "133") ||
                            TextChecker.matchesNumber(trainText, "134") ||
                            TextChecker.matchesNumber(trainText, "135") ||
                            TextChecker.matchesNumber(trainText, "136") ||
                            TextChecker.matchesNumber(trainText, "137") ||
                            TextChecker.matchesNumber(trainText, "180") ||
                            TextChecker.matchesNumber(trainText, "182") ||
                            TextChecker.matchesNumber(trainText, "184") ||
                            TextChecker.matchesNumber(trainText, "186") ||
                            TextChecker.matchesNumber(trainText, "140") ||
                            TextChecker.matchesNumber(trainText, "141") ||
                            TextChecker.matchesNumber(trainText, "21522")) {
                        // First branch of the chain. A number that `TextChecker.matchesNumber`
                        // accepts here gets "CPA 4000", even if a later list or range would also
                        // accept it.
                        rotationText.setText("CPA 4000");
                    } else if (TextChecker.matchesNumber(trainText, "521") ||
                            TextChecker.matchesNumber(trainText, "721") ||
                            TextChecker.matchesNumber(trainText, "621") ||
                            TextChecker.matchesNumber(trainText, "523") ||
                            TextChecker.matchesNumber(trainText, "525") ||
                            TextChecker.matchesNumber(trainText, "731") ||
                            TextChecker.matchesNumber(trainText, "527") ||
                            TextChecker.matchesNumber(trainText, "529") ||
                            TextChecker.matchesNumber(trainText, "5686") ||
                            TextChecker.matchesNumber(trainText, "723") ||
                            TextChecker.matchesNumber(trainText, "623") ||
                            TextChecker.matchesNumber(trainText, "520") ||
                            TextChecker.matchesNumber(trainText, "730") ||
                            TextChecker.matchesNumber(trainText, "522") ||
                            TextChecker.matchesNumber(trainText, "720") ||
                            TextChecker.matchesNumber(trainText, "524") ||
                            TextChecker.matchesNumber(trainText, "722") ||
                            TextChecker.matchesNumber(trainText, "526") ||
                            TextChecker.matchesNumber(trainText, "620") ||
                            TextChecker.matchesNumber(trainText, "528") ||
                            TextChecker.matchesNumber(trainText, "5681") ||
                            TextChecker.matchesNumber(trainText, "27548") ||
                            TextChecker.matchesNumber(trainText, "622") ||
                            TextChecker.matchesNumber(trainText, "590") ||
                            TextChecker.matchesNumber(trainText, "592") ||
                            TextChecker.matchesNumber(trainText, "594") ||
                            TextChecker.matchesNumber(trainText, "570") ||
                            TextChecker.matchesNumber(trainText, "790") ||
                            TextChecker.matchesNumber(trainText, "572") ||
                            TextChecker.matchesNumber(trainText, "596") ||
                            TextChecker.matchesNumber(trainText, "574") ||
                            TextChecker.matchesNumber(trainText, "598") ||
                            TextChecker.matchesNumber(trainText, "540") ||
                            TextChecker.matchesNumber(trainText, "542") ||
                            TextChecker.matchesNumber(trainText, "544") ||
                            TextChecker.matchesNumber(trainText, "510") ||
                            TextChecker.matchesNumber(trainText, "512") ||
                            TextChecker.matchesNumber(trainText, "514") ||
                            TextChecker.matchesNumber(trainText, "516") ||
                            TextChecker.matchesNumber(trainText, "518") ||
                            TextChecker.matchesNumber(trainText, "690") ||
                            TextChecker.matchesNumber(trainText, "692") ||
                            TextChecker.matchesNumber(trainText, "670") ||
                            TextChecker.matchesNumber(trainText, "698") ||
                            TextChecker.matchesNumber(trainText, "672") ||
                            TextChecker.matchesNumber(trainText, "694") ||
                            TextChecker.matchesNumber(trainText, "696") ||
                            TextChecker.matchesNumber(trainText, "674") ||
                            TextChecker.matchesNumber(trainText, "541") ||
                            TextChecker.matchesNumber(trainText, "543") ||
                            TextChecker.matchesNumber(trainText, "545") ||
                            TextChecker.matchesNumber(trainText, "511") ||
                            TextChecker.matchesNumber(trainText, "513") ||
                            TextChecker.matchesNumber(trainText, "515") ||
                            TextChecker.matchesNumber(trainText, "517") ||
                            TextChecker.matchesNumber(trainText, "519")) {
                        // Reached only when no string in the first list matched. Labels are plain
                        // display text, and no branch below checks or parses them.
                        rotationText.setText("LOC 5600");
                    } else if (TextChecker.matchesNumber(trainText, "420") ||
                            TextChecker.matchesNumber(trainText, "421") ||
                            TextChecker.matchesNumber(trainText, "422") ||
                            TextChecker.matchesNumber(trainText, "423")) {
                        // The same "UTD 592" label is also set by two later branches. A number
                        // matching this short list stops here before either of them is tested.
                        rotationText.setText("UTD 592");
                    } else if (TextChecker.matchesNumber(trainText, "5500") ||
                            TextChecker.matchesNumber(trainText, "5501") ||
                            TextChecker.matchesNumber(trainText, "5502") ||
                            TextChecker.matchesNumber(trainText, "5503") ||
                            TextChecker.matchesNumber(trainText, "481") ||
                            TextChecker.matchesNumber(trainText, "482") ||
                            TextChecker.matchesNumber(trainText, "485") ||
                            TextChecker.matchesNumber(trainText, "486")) {
                        // This list mixes four-digit and three-digit strings. Each is checked with
                        // the same `matchesNumber` call as every other list, with no range test
                        // involved.
                        rotationText.setText("AUT 350");
                    } else if (TextChecker.matchesNumber(trainText, "850") ||
                            TextChecker.matchesNumber(trainText, "851") ||
                            TextChecker.matchesNumber(trainText, "852") ||
                            TextChecker.matchesNumber(trainText, "853") ||
                            TextChecker.matchesNumber(trainText, "854") ||
                            TextChecker.matchesNumber(trainText, "855") ||
                            TextChecker.matchesNumber(trainText, "856") ||
                            TextChecker.matchesNumber(trainText, "857") ||
                            TextChecker.matchesNumber(trainText, "830") ||
                            TextChecker.matchesNumber(trainText, "831")) {
                        // Last pure string list before the first numeric range test. Up to here,
                        // every branch has used `matchesNumber` on the view's text rather than the
                        // parsed int.
                        rotationText.setText("LOC 2600");
                    } else if (trainNumber >= 3000 && trainNumber <= 3309) {
                        // This is an inclusive range on the parsed int, so 3000 and 3309 both
                        // qualify. Numbers in this span that an earlier list accepts keep that
                        // earlier label, because that list is tested first.
                        rotationText.setText("UTE 2240");
                    } else if (TextChecker.matchesNumber(trainText, "865") ||
                            TextChecker.matchesNumber(trainText,"869") ||
                            TextChecker.matchesNumber(trainText,"21861") ||
                            TextChecker.matchesNumber(trainText,"861") ||
                            TextChecker.matchesNumber(trainText,"875") ||
                            TextChecker.matchesNumber(trainText,"877") ||
                            TextChecker.matchesNumber(trainText,"868") ||
                            TextChecker.matchesNumber(trainText,"876") ||
                            TextChecker.matchesNumber(trainText, "21860") ||
                            TextChecker.matchesNumber(trainText, "866") ||
                            TextChecker.matchesNumber(trainText,"862") ||
                            TextChecker.matchesNumber(trainText,"864") ||
                            TextChecker.matchesNumber(trainText,"13511") ||
                            TextChecker.matchesNumber(trainText,"13510")) {
                        // A list with both short and five-digit strings. It sits after the
                        // 3000–3309 range, so a number in that range never reaches it.
                        rotationText.setText("LOC 1400");
                    } else if (TextChecker.matchesNumber(trainText, "4101") ||
                            TextChecker.matchesNumber(trainText,"4103") ||
                            TextChecker.matchesNumber(trainText,"867") ||
                            TextChecker.matchesNumber(trainText,"4105") ||
                            TextChecker.matchesNumber(trainText,"871") ||
                            TextChecker.matchesNumber(trainText,"873") ||
                            TextChecker.matchesNumber(trainText,"4107") ||
                            TextChecker.matchesNumber(trainText,"4001") ||
                            TextChecker.matchesNumber(trainText,"4000") ||
                            TextChecker.matchesNumber(trainText,"860") ||
                            TextChecker.matchesNumber(trainText,"4100") ||
                            TextChecker.matchesNumber(trainText,"4102") ||
                            TextChecker.matchesNumber(trainText,"874") ||
                            TextChecker.matchesNumber(trainText,"4104") ||
                            TextChecker.matchesNumber(trainText,"4200") ||
                            TextChecker.matchesNumber(trainText,"4106")) {
                        // A second "UTD 592" branch, tested only after the list that gives "LOC
                        // 1400".
                        rotationText.setText("UTD 592");
                    } else if ((trainNumber >= 5100 && trainNumber <= 5215)) {
                        // Example: 5150, if no earlier list accepts it, fails 3000–3309 and every
                        // list in between, then passes 5100 ≤ 5150 ≤ 5215 and shows "UDD 9630".
                        rotationText.setText("UDD 9630");
                    } else if ((trainNumber >= 4600 && trainNumber <= 4684) ||
                            (trainNumber >= 16800 && trainNumber <= 16833) ||
                            (trainNumber >= 4500 && trainNumber <= 4523) ||
                            TextChecker.matchesNumber(trainText, "820") ||
                            TextChecker.matchesNumber(trainText, "821") ||
                            TextChecker.matchesNumber(trainText, "3400") ||
                            TextChecker.matchesNumber(trainText, "3401") ||
                            TextChecker.matchesNumber(trainText, "23400") ||
                            TextChecker.matchesNumber(trainText, "23402") ||
                            (trainNumber >= 5400 && trainNumber <= 5423) ||
                            TextChecker.matchesNumber(trainText, "5671") ||
                            TextChecker.matchesNumber(trainText, "5683") ||
                            TextChecker.matchesNumber(trainText, "5621") ||
                            TextChecker.matchesNumber(trainText, "5673") ||
                            TextChecker.matchesNumber(trainText, "5421") ||
                            TextChecker.matchesNumber(trainText, "5623") ||
                            TextChecker.matchesNumber(trainText, "5675") ||
                            TextChecker.matchesNumber(trainText, "5685") ||
                            TextChecker.matchesNumber(trainText, "5423") ||
                            TextChecker.matchesNumber(trainText, "5601") ||
                            TextChecker.matchesNumber(trainText, "5677") ||
                            TextChecker.matchesNumber(trainText, "5625") ||
                            TextChecker.matchesNumber(trainText, "5653") ||
                            TextChecker.matchesNumber(trainText, "5650") ||
                            TextChecker.matchesNumber(trainText, "5670") ||
                            TextChecker.matchesNumber(trainText, "5600") ||
                            TextChecker.matchesNumber(trainText, "5420") ||
                            TextChecker.matchesNumber(trainText, "5672") ||
                            TextChecker.matchesNumber(trainText, "5620") ||
                            TextChecker.matchesNumber(trainText, "5422") ||
                            TextChecker.matchesNumber(trainText, "5682") ||
                            TextChecker.matchesNumber(trainText, "5674") ||
                            TextChecker.matchesNumber(trainText, "5622") ||
                            TextChecker.matchesNumber(trainText, "5624") ||
                            TextChecker.matchesNumber(trainText, "5684") ||
                            TextChecker.matchesNumber(trainText, "5676") ||
                            TextChecker.matchesNumber(trainText, "5424") ||
                            (trainNumber >= 4400 && trainNumber <= 4440) ||
                            (trainNumber >= 930 && trainNumber <= 933)) {
                        // A mixed branch that joins six inclusive ranges (4400–4440, 4500–4523,
                        // 4600–4684, 5400–5423, 16800–16833, 930–933) with single strings.
                        // Example: 4410 lands in 4400–4440 here unless an earlier branch has
                        // already taken it.
                        rotationText.setText("UTE 2240");
                    } else if (TextChecker.matchesNumber(trainText, "4801") ||
                            TextChecker.matchesNumber(trainText, "682") ||
                            TextChecker.matchesNumber(trainText, "581") ||
                            TextChecker.matchesNumber(trainText, "583") ||
                            TextChecker.matchesNumber(trainText, "686") ||
                            TextChecker.matchesNumber(trainText, "587") ||
                            TextChecker.matchesNumber(trainText, "588") ||
                            TextChecker.matchesNumber(trainText, "585") ||
                            TextChecker.matchesNumber(trainText, "680") ||
                            TextChecker.matchesNumber(trainText, "580") ||
                            TextChecker.matchesNumber(trainText, "582") ||
                            TextChecker.matchesNumber(trainText, "684") ||
                            TextChecker.matchesNumber(trainText, "584") ||
                            TextChecker.matchesNumber(trainText, "688") ||
                            TextChecker.matchesNumber(trainText, "4802")) {
                        // This list comes before the 5700–5920 range branch that shows the same
                        // label, so numbers from either source end up with identical text.
                        rotationText.setText("UDD 0450");
                    } else if ((trainNumber >= 800 && trainNumber <= 813) ||
                            (trainNumber >= 6400 && trainNumber <= 6459)) {
                        // The range 800–813 is tested only after the earlier string lists, so any
                        // of those numbers that an earlier list accepts never reaches this branch.
                        rotationText.setText("UTD 592");
                    } else if ((trainNumber >= 5700 && trainNumber <= 5920)) {
                        // Example: 5800 misses 5100–5215 and every list above it, then falls in
                        // 5700 ≤ 5800 ≤ 5920 here.
                        rotationText.setText("UDD 0450");
                    } else if (TextChecker.matchesNumber(trainText, "15607") ||
                            TextChecker.matchesNumber(trainText, "15611") ||
                            TextChecker.matchesNumber(trainText, "15615") ||
                            TextChecker.matchesNumber(trainText, "15627") ||
                            TextChecker.matchesNumber(trainText, "15631") ||
                            TextChecker.matchesNumber(trainText, "15639") ||
                            TextChecker.matchesNumber(trainText, "15643") ||
                            TextChecker.matchesNumber(trainText, "15647") ||
                            TextChecker.matchesNumber(trainText, "15651") ||
                            TextChecker.matchesNumber(trainText, "15708") ||
                            TextChecker.matchesNumber(trainText, "15712") ||
                            TextChecker.matchesNumber(trainText, "15716") ||
                            TextChecker.matchesNumber(trainText, "15720") ||
                            TextChecker.matchesNumber(trainText, "15728") ||
                            TextChecker.matchesNumber(trainText, "15732") ||
                            TextChecker.matchesNumber(trainText, "15740") ||
                            TextChecker.matchesNumber(trainText, "15744") ||
                            TextChecker.matchesNumber(trainText, "15748") ||
                            TextChecker.matchesNumber(trainText, "15752")) {
                        // These listed numbers all fall inside the 15150–15958 range just below.
                        // Testing them first carves them out of that range, so they get "UTE 2240"
                        // instead of "UME 3400".
                        rotationText.setText("UTE 2240");
                    } else if (trainNumber >= 15150 && trainNumber <= 15958) {
                        // The rest of 15150–15958 lands here. For example, 15608 is not in the
                        // list above, so it shows "UME 3400".
                        rotationText.setText("UME 3400");
                    } else if (TextChecker.matchesNumber(trainText, "27052") ||
                            TextChecker.matchesNumber(trainText, "27054") ||
                            TextChecker.matchesNumber(trainText, "27056") ||
                            TextChecker.matchesNumber(trainText, "27058") ||
                            TextChecker.matchesNumber(trainText, "27062") ||
                            TextChecker.matchesNumber(trainText, "27070") ||
                            TextChecker.matchesNumber(trainText, "27083") ||
                            TextChecker.matchesNumber(trainText, "27091") ||
                            TextChecker.matchesNumber(trainText, "27099") ||
                            TextChecker.matchesNumber(trainText, "27105") ||
                            TextChecker.matchesNumber(trainText, "27109")) {
                        // This branch and the next set the contributor text themselves, because
                        // their `return` skips the common "N.D." line at the end of the chain.
                        contributorText.setText("N.D.");
                        // An inner test on the same number picks the doubled label for two entries
                        // of the list and the single label for the rest.
                        if (TextChecker.matchesNumber(trainText, "27056") ||
                                TextChecker.matchesNumber(trainText, "27099")) {
                            rotationText.setText("UTE 2240 + 2240");
                        } else {
                            rotationText.setText("UTE 2240");
                        }
                        // Leaving the callback here ends the chain, so no later branch runs for
                        // these numbers. The contributor text has already been set above.
                        return;
                    } else if ((trainNumber >= 27050 && trainNumber <= 27117)) {
                        // The specific 27xxx numbers from the branch above were caught first.
                        // Every other number in 27050–27117 comes here, gets the "N.D."
                        // contributor text, and is then sorted by the inner list.
                        contributorText.setText("N.D.");
                        // Example: 27060 is not in the list above and not in this inner list, so
                        // it gets "UME 3400". 27059 is in this inner list, so it gets "UME 3400 +
                        // 3400".
                        if (TextChecker.matchesNumber(trainText, "27050") ||
                                TextChecker.matchesNumber(trainText, "27059") ||
                                TextChecker.matchesNumber(trainText, "27065") ||
                                TextChecker.matchesNumber(trainText, "27066") ||
                                TextChecker.matchesNumber(trainText, "27067") ||
                                TextChecker.matchesNumber(trainText, "27068") ||
                                TextChecker.matchesNumber(trainText, "27069") ||
                                TextChecker.matchesNumber(trainText, "27072") ||
                                TextChecker.matchesNumber(trainText, "27073") ||
                                TextChecker.matchesNumber(trainText, "27074") ||
                                TextChecker.matchesNumber(trainText, "27075") ||
                                TextChecker.matchesNumber(trainText, "27076") ||
                                TextChecker.matchesNumber(trainText, "27077") ||
                                TextChecker.matchesNumber(trainText, "27079") ||
                                TextChecker.matchesNumber(trainText, "27087") ||
                                TextChecker.matchesNumber(trainText, "27089") ||
                                TextChecker.matchesNumber(trainText, "27101") ||
                                TextChecker.matchesNumber(trainText, "27111") ||
                                TextChecker.matchesNumber(trainText, "27113") ||
                                TextChecker.matchesNumber(trainText, "27115") ||
                                TextChecker.matchesNumber(trainText, "27117")) {
                            rotationText.setText("UME 3400 + 3400");
                        } else {
                            rotationText.setText("UME 3400");
                        }
                        // As in the branch above, this `return` is why the contributor text was
                        // set before the inner test.
                        return;
                    } else if ((trainNumber >= 19000 && trainNumber <= 19665)) {
                        // Ranges from here on are tested only after the 27050–27117 block. Their
                        // spans, 19000–19665, 16000–16569, 18000–18904 and 17100–17268, do not
                        // overlap one another.
                        rotationText.setText("UQE 3250");
                    } else if ((trainNumber >= 16000 && trainNumber <= 16569)) {
                        // Example: 16200 fails every earlier range, including 16800–16833, and
                        // lands here with "UQE 3500".
                        rotationText.setText("UQE 3500");
                    } else if ((trainNumber >= 18000 && trainNumber <= 18904) ||
                            (trainNumber >= 17100 && trainNumber <= 17268)) {
                        // Two disjoint ranges share this label. 17100–17268 is tested here even
                        // though it is numerically lower than the 18000 span.
                        rotationText.setText("UQE 2400");
                    } else if (TextChecker.matchesNumber(trainText, "27783")){
                        // A single-number branch. The same label is also set by two later
                        // branches, so one label can come from several places in the chain.
                        rotationText.setText("UQE 3500");
                    } else if (TextChecker.matchesNumber(trainText, "27773") ||
                            TextChecker.matchesNumber(trainText, "27763") ||
                            TextChecker.matchesNumber(trainText, "27800") ||
                            TextChecker.matchesNumber(trainText, "27801") ||
                            TextChecker.matchesNumber(trainText, "27803") ||
                            TextChecker.matchesNumber(trainText, "27805")){
                        // These 277xx and 278xx numbers are checked before the larger 276xx–277xx
                        // lists below, so they keep "UTE 2240".
                        rotationText.setText("UTE 2240");
                    } else if (TextChecker.matchesNumber(trainText, "27651") ||
                            TextChecker.matchesNumber(trainText,"27652") ||
                            TextChecker.matchesNumber(trainText, "27653") ||
                            TextChecker.matchesNumber(trainText, "27655") ||
                            TextChecker.matchesNumber(trainText, "27657") ||
                            TextChecker.matchesNumber(trainText, "27658") ||
                            TextChecker.matchesNumber(trainText, "27662") ||
                            TextChecker.matchesNumber(trainText, "27675") ||
                            TextChecker.matchesNumber(trainText, "27677") ||
                            TextChecker.matchesNumber(trainText, "27679") ||
                            TextChecker.matchesNumber(trainText, "27697") ||
                            TextChecker.matchesNumber(trainText, "27707") ||
                            TextChecker.matchesNumber(trainText, "27709") ||
                            TextChecker.matchesNumber(trainText, "27735") ||
                            TextChecker.matchesNumber(trainText, "27770") ||
                            TextChecker.matchesNumber(trainText, "27776") ||
                            TextChecker.matchesNumber(trainText, "27778")) {
                        // This list and the next two are tested in order, so a string that appears
                        // in more than one of them takes the label of the first list that has it.
                        rotationText.setText("UQE 3500");
                    } else if (TextChecker.matchesNumber(trainText, "27654") ||
                            TextChecker.matchesNumber(trainText, "27656") ||
                            TextChecker.matchesNumber(trainText, "27659") ||
                            TextChecker.matchesNumber(trainText, "27660") ||
                            TextChecker.matchesNumber(trainText, "27661") ||
                            TextChecker.matchesNumber(trainText, "27665") ||
                            TextChecker.matchesNumber(trainText, "27666") ||
                            TextChecker.matchesNumber(trainText, "27667") ||
                            TextChecker.matchesNumber(trainText, "27668") ||
                            TextChecker.matchesNumber(trainText, "27669") ||
                            TextChecker.matchesNumber(trainText, "27670") ||
                            TextChecker.matchesNumber(trainText, "27673") ||
                            TextChecker.matchesNumber(trainText, "27681") ||
                            TextChecker.matchesNumber(trainText, "27683") ||
                            TextChecker.matchesNumber(trainText, "27685") ||
                            TextChecker.matchesNumber(trainText, "27689") ||
                            TextChecker.matchesNumber(trainText, "27691") ||
                            TextChecker.matchesNumber(trainText, "27693") ||
                            TextChecker.matchesNumber(trainText, "27695") ||
                            TextChecker.matchesNumber(trainText, "27699") ||
                            TextChecker.matchesNumber(trainText, "27703") ||
                            TextChecker.matchesNumber(trainText, "27705") ||
                            TextChecker.matchesNumber(trainText, "27706") ||
                            TextChecker.matchesNumber(trainText, "27710") ||
                            TextChecker.matchesNumber(trainText, "27712") ||
                            TextChecker.matchesNumber(trainText, "27714") ||
                            TextChecker.matchesNumber(trainText, "27718") ||
                            TextChecker.matchesNumber(trainText, "27723")||
                            TextChecker.matchesNumber(trainText, "27725")||
                            TextChecker.matchesNumber(trainText, "27727")||
                            TextChecker.matchesNumber(trainText, "27731")||
                            TextChecker.matchesNumber(trainText, "27733")||
                            TextChecker.matchesNumber(trainText, "27736")||
                            TextChecker.matchesNumber(trainText, "27738")||
                            TextChecker.matchesNumber(trainText, "27740")||
                            TextChecker.matchesNumber(trainText, "27742")||
                            TextChecker.matchesNumber(trainText, "27744")||
                            TextChecker.matchesNumber(trainText, "27746")||
                            TextChecker.matchesNumber(trainText, "27748")||
                            TextChecker.matchesNumber(trainText, "27750")||
                            TextChecker.matchesNumber(trainText, "27753")||
                            TextChecker.matchesNumber(trainText, "27755")||
                            TextChecker.matchesNumber(trainText, "27756")||
                            TextChecker.matchesNumber(trainText, "27762")||
                            TextChecker.matchesNumber(trainText, "27764")||
                            TextChecker.matchesNumber(trainText, "27766")||
                            TextChecker.matchesNumber(trainText, "27769")||
                            TextChecker.matchesNumber(trainText, "27772")||
                            TextChecker.matchesNumber(trainText, "27774")||
                            TextChecker.matchesNumber(trainText, "27788")||
                            TextChecker.matchesNumber(trainText, "27671"))
                    {
                        // This is the longest single-label list in the 276xx–277xx block. It is
                        // tested before the doubled "UQE 2300 + 2300" list.
                        rotationText.setText("UQE 2300");
                    } else if (TextChecker.matchesNumber(trainText, "27667") ||
                            TextChecker.matchesNumber(trainText, "27715") ||
                            TextChecker.matchesNumber(trainText, "27716") ||
                            TextChecker.matchesNumber(trainText, "27720") ||
                            TextChecker.matchesNumber(trainText, "27729") ||
                            TextChecker.matchesNumber(trainText, "27758") ||
                            TextChecker.matchesNumber(trainText, "27792")){
                        // Reached only by numbers the "UQE 2300" list above did not accept.
                        rotationText.setText("UQE 2300 + 2300");
                    } else if ((trainNumber >= 14000 && trainNumber <= 14263) ||
                            (trainNumber >= 29700 && trainNumber <= 29784)) {
                        // Two inclusive ranges, 14000–14263 and 29700–29784. Example: 29750 shows
                        // "UQE 3500" unless an earlier string list accepts it.
                        rotationText.setText("UQE 3500");
                    } else if (TextChecker.matchesNumber(trainText, "20811") ||
                            TextChecker.matchesNumber(trainText, "20812") ||
                            TextChecker.matchesNumber(trainText, "20813") ||
                            TextChecker.matchesNumber(trainText, "20814")) {
                        // Four consecutive strings are listed one by one rather than as a range.
                        // Only these exact strings take this branch.
                        rotationText.setText("LOC 0186");
                    } else if (TextChecker.matchesNumber(trainText, "20821") ||
                            TextChecker.matchesNumber(trainText, "20822")||
                            TextChecker.matchesNumber(trainText, "27380")||
                            TextChecker.matchesNumber(trainText, "27381")||
                            TextChecker.matchesNumber(trainText, "27383")||
                            TextChecker.matchesNumber(trainText, "27384")) {
                        // "UTE 2240" is set again here for a few 208xx and 273xx numbers, after
                        // every UQE branch.
                        rotationText.setText("UTE 2240");
                    } else if (trainNumber >= 65800 && trainNumber <= 65889) {
                        // Example: 65850 is in 65800–65889 and shows "LOC 1550".
                        rotationText.setText("LOC 1550");
                    } else if ((trainNumber >= 82000 && trainNumber <= 82999) ||
                            TextChecker.matchesNumber(trainText, "48822") ||
                            TextChecker.matchesNumber(trainText, "48823") ||
                            TextChecker.matchesNumber(trainText, "48828") ||
                            TextChecker.matchesNumber(trainText, "48829") ||
                            TextChecker.matchesNumber(trainText, "48830") ||
                            TextChecker.matchesNumber(trainText, "48831") ||
                            TextChecker.matchesNumber(trainText, "48834") ||
                            TextChecker.matchesNumber(trainText, "48835") ||
                            TextChecker.matchesNumber(trainText, "48836") ||
                            TextChecker.matchesNumber(trainText, "48837") ||
                            TextChecker.matchesNumber(trainText, "48842") ||
                            TextChecker.matchesNumber(trainText, "48843") ||
                            TextChecker.matchesNumber(trainText, "48844") ||
                            TextChecker.matchesNumber(trainText, "48845") ||
                            TextChecker.matchesNumber(trainText, "48846") ||
                            TextChecker.matchesNumber(trainText, "48847") ||
                            TextChecker.matchesNumber(trainText, "48868") ||
                            TextChecker.matchesNumber(trainText, "48869") ||
                            TextChecker.matchesNumber(trainText, "48874") ||
                            TextChecker.matchesNumber(trainText, "48875") ||
                            TextChecker.matchesNumber(trainText, "48890") ||
                            TextChecker.matchesNumber(trainText, "48891") ||
                            TextChecker.matchesNumber(trainText, "89160") ||
                            TextChecker.matchesNumber(trainText, "89162") ||
                            TextChecker.matchesNumber(trainText, "89168")) {
                        // The range 82000–82999 is joined with single 488xx and 891xx strings. Any
                        // of them shows "LOC 6000".
                        rotationText.setText("LOC 6000");
                    } else if (TextChecker.matchesNumber(trainText,"41830") ||
                            TextChecker.matchesNumber(trainText,"41832") ||
                            TextChecker.matchesNumber(trainText,"41834") ||
                            TextChecker.matchesNumber(trainText,"42855") ||
                            TextChecker.matchesNumber(trainText,"42857") ||
                            TextChecker.matchesNumber(trainText,"42865") ||
                            TextChecker.matchesNumber(trainText,"42867")) {
                        // Numbers listed both here and in the later "LOC 5000" lists get the label
                        // from this earlier branch.
                        rotationText.setText("LOC 5000");
                    } else if (TextChecker.matchesNumber(trainText,"47814") ||
                            TextChecker.matchesNumber(trainText,"47815") ||
                            TextChecker.matchesNumber(trainText,"48832") ||
                            TextChecker.matchesNumber(trainText,"48833") ||
                            TextChecker.matchesNumber(trainText,"48840") ||
                            TextChecker.matchesNumber(trainText,"48841") ||
                            TextChecker.matchesNumber(trainText,"48880") ||
                            TextChecker.matchesNumber(trainText,"48881") ||
                            TextChecker.matchesNumber(trainText,"48886") ||
                            TextChecker.matchesNumber(trainText,"48887") ||
                            TextChecker.matchesNumber(trainText,"48898") ||
                            TextChecker.matchesNumber(trainText,"48899") ||
                            TextChecker.matchesNumber(trainText,"48988") ||
                            TextChecker.matchesNumber(trainText,"48989") ||
                            TextChecker.matchesNumber(trainText,"48838") ||
                            TextChecker.matchesNumber(trainText,"48839") ||
                            TextChecker.matchesNumber(trainText,"48848") ||
                            TextChecker.matchesNumber(trainText,"48849") ||
                            TextChecker.matchesNumber(trainText,"48872") ||
                            TextChecker.matchesNumber(trainText,"48873") ||
                            TextChecker.matchesNumber(trainText,"48884") ||
                            TextChecker.matchesNumber(trainText,"48885") ||
                            TextChecker.matchesNumber(trainText,"48896") ||
                            TextChecker.matchesNumber(trainText,"48897") ||
                            TextChecker.matchesNumber(trainText,"53610") ||
                            TextChecker.matchesNumber(trainText,"53611") ||
                            TextChecker.matchesNumber(trainText,"89610") ||
                            TextChecker.matchesNumber(trainText,"89612") ||
                            TextChecker.matchesNumber(trainText,"89614") ||
                            TextChecker.matchesNumber(trainText,"89616")) {
                        // A second "LOC 6000" list, tested after the 82000–82999 range and the
                        // "LOC 5000" list above.
                        rotationText.setText("LOC 6000");
                    } else if (TextChecker.matchesNumber(trainText,"80811") ||
                            TextChecker.matchesNumber(trainText,"80810") ||
                            TextChecker.matchesNumber(trainText,"80180") ||
                            TextChecker.matchesNumber(trainText,"80181") ||
                            TextChecker.matchesNumber(trainText,"80080") ||
                            TextChecker.matchesNumber(trainText,"28781") ||
                            TextChecker.matchesNumber(trainText,"28782") ||
                            TextChecker.matchesNumber(trainText,"28783") ||
                            TextChecker.matchesNumber(trainText,"28100") ||
                            TextChecker.matchesNumber(trainText,"28104") ||
                            TextChecker.matchesNumber(trainText,"28304") ||
                            TextChecker.matchesNumber(trainText,"28308") ||
                            TextChecker.matchesNumber(trainText,"28400") ||
                            TextChecker.matchesNumber(trainText,"28402") ||
                            TextChecker.matchesNumber(trainText,"28491") ||
                            TextChecker.matchesNumber(trainText,"28492") ||
                            TextChecker.matchesNumber(trainText,"28493") ||
                            TextChecker.matchesNumber(trainText,"28601") ||
                            TextChecker.matchesNumber(trainText,"28613") ||
                            TextChecker.matchesNumber(trainText,"28700") ||
                            TextChecker.matchesNumber(trainText,"28100") ||
                            TextChecker.matchesNumber(trainText,"28707") ||
                            TextChecker.matchesNumber(trainText,"28712") ||
                            TextChecker.matchesNumber(trainText,"28713") ||
                            TextChecker.matchesNumber(trainText,"28716") ||
                            TextChecker.matchesNumber(trainText,"28747")) {
                        // A repeated string in a list changes nothing, because the first true term
                        // ends the `||` chain.
                        rotationText.setText("LOC 4700");
                    } else if (TextChecker.matchesNumber(trainText,"28702")) {
                        // A single number given its own label. It sits between two lists that
                        // cover its neighbours 28700 and 28703.
                        rotationText.setText("LOC 1400");
                    } else if (TextChecker.matchesNumber(trainText,"28703") ||
                            TextChecker.matchesNumber(trainText,"50060")) {
                        // 28703 and 50060 share this branch. 28703 is tested only after the "LOC
                        // 4700" and "LOC 1400" checks.
                        rotationText.setText("LOC 1900");
                    } else if ((trainNumber >= 50010 && trainNumber <= 50019) ||
                            TextChecker.matchesNumber(trainText,"50030") ||
                            TextChecker.matchesNumber(trainText,"50033") ||
                            TextChecker.matchesNumber(trainText,"50130") ||
                            TextChecker.matchesNumber(trainText,"50132") ||
                            TextChecker.matchesNumber(trainText,"50311") ||
                            TextChecker.matchesNumber(trainText,"50313") ||
                            TextChecker.matchesNumber(trainText,"50317")) {
                        // Example: 50015 is in 50010–50019 and shows "LOC 4700", provided no
                        // earlier list accepts it.
                        rotationText.setText("LOC 4700");
                    } else if (TextChecker.matchesNumber(trainText,"50321") ||
                            TextChecker.matchesNumber(trainText,"50232") ||
                            TextChecker.matchesNumber(trainText,"50323") ||
                            TextChecker.matchesNumber(trainText,"50234")) {
                        // Checked after the 500xx "LOC 4700" branch, so only these four exact
                        // strings get "LOC 1900".
                        rotationText.setText("LOC 1900");
                    } else if (TextChecker.matchesNumber(trainText,"42800") ||
                            TextChecker.matchesNumber(trainText,"42801") ||
                            TextChecker.matchesNumber(trainText,"42802") ||
                            TextChecker.matchesNumber(trainText,"42803") ||
                            TextChecker.matchesNumber(trainText,"42829")) {
                        // A doubled label for five 428xx numbers, tested before the 428xx "LOC
                        // 5000" list below.
                        rotationText.setText("LOC 4700 + 4700");
                    } else if (TextChecker.matchesNumber(trainText,"42816") ||
                            TextChecker.matchesNumber(trainText,"42819") ||
                            TextChecker.matchesNumber(trainText,"42808") ||
                            TextChecker.matchesNumber(trainText,"42813") ||
                            TextChecker.matchesNumber(trainText,"42828") ||
                            TextChecker.matchesNumber(trainText,"42852") ||
                            TextChecker.matchesNumber(trainText,"42853") ||
                            TextChecker.matchesNumber(trainText,"42828") ||
                            TextChecker.matchesNumber(trainText,"42843")) {
                        // Reached by 428xx numbers the doubled list above did not take. A repeated
                        // string in this list has no extra effect.
                        rotationText.setText("LOC 5000");
                    } else if (TextChecker.matchesNumber(trainText,"53030")) {
                        // A single-number branch placed between two "LOC 5000" lists.
                        rotationText.setText("LOC 4700");
                    } else if (TextChecker.matchesNumber(trainText,"48810") ||
                            TextChecker.matchesNumber(trainText,"48819") ||
                            TextChecker.matchesNumber(trainText,"48825") ||
                            TextChecker.matchesNumber(trainText,"48826")) {
                        // Four 488xx strings tested this late. Any of them that an earlier "LOC
                        // 6000" list accepts never gets here.
                        rotationText.setText("LOC 5000");
                    } else if (TextChecker.matchesNumber(trainText,"51334") ||
                            TextChecker.matchesNumber(trainText,"51335") ||
                            TextChecker.matchesNumber(trainText,"50831") ||
                            TextChecker.matchesNumber(trainText,"50830") ||
                            TextChecker.matchesNumber(trainText,"50835") ||
                            TextChecker.matchesNumber(trainText,"50834") ||
                            TextChecker.matchesNumber(trainText,"50837") ||
                            TextChecker.matchesNumber(trainText,"50836") ||
                            TextChecker.matchesNumber(trainText,"51082") ||
                            TextChecker.matchesNumber(trainText,"51810") ||
                            TextChecker.matchesNumber(trainText,"51811") ||
                            TextChecker.matchesNumber(trainText,"51814") ||
                            TextChecker.matchesNumber(trainText,"51815") ||
                            TextChecker.matchesNumber(trainText,"51832") ||
                            TextChecker.matchesNumber(trainText,"51833") ||
                            TextChecker.matchesNumber(trainText,"51834") ||
                            TextChecker.matchesNumber(trainText,"51835") ||
                            TextChecker.matchesNumber(trainText,"51930") ||
                            TextChecker.matchesNumber(trainText,"51931") ||
                            TextChecker.matchesNumber(trainText,"51932") ||
                            TextChecker.matchesNumber(trainText,"51933") ||
                            TextChecker.matchesNumber(trainText,"51934") ||
                            TextChecker.matchesNumber(trainText,"51935") ||
                            TextChecker.matchesNumber(trainText,"52830") ||
                            TextChecker.matchesNumber(trainText,"52831") ||
                            TextChecker.matchesNumber(trainText,"52832") ||
                            TextChecker.matchesNumber(trainText,"52833") ||
                            TextChecker.matchesNumber(trainText,"52838") ||
                            TextChecker.matchesNumber(trainText,"52839") ||
                            TextChecker.matchesNumber(trainText,"51081") ||
                            TextChecker.matchesNumber(trainText,"52311") ||
                            TextChecker.matchesNumber(trainText,"52390") ||
                            TextChecker.matchesNumber(trainText,"52391") ||
                            TextChecker.matchesNumber(trainText,"50380") ||
                            TextChecker.matchesNumber(trainText,"50381") ||
                            TextChecker.matchesNumber(trainText,"50382") ||
                            TextChecker.matchesNumber(trainText,"50383") ||
                            TextChecker.matchesNumber(trainText,"51033") ||
                            TextChecker.matchesNumber(trainText,"51380") ||
                            TextChecker.matchesNumber(trainText,"51381") ||
                            TextChecker.matchesNumber(trainText,"51820") ||
                            TextChecker.matchesNumber(trainText,"51821") ||
                            TextChecker.matchesNumber(trainText,"50832") ||
                            TextChecker.matchesNumber(trainText,"50833") ||
                            TextChecker.matchesNumber(trainText,"51038") ||
                            TextChecker.matchesNumber(trainText,"51332") ||
                            TextChecker.matchesNumber(trainText,"51333") ||
                            TextChecker.matchesNumber(trainText,"51036") ||
                            TextChecker.matchesNumber(trainText,"51035") ||
                            TextChecker.matchesNumber(trainText,"51037") ||
                            TextChecker.matchesNumber(trainText,"51313") ||
                            TextChecker.matchesNumber(trainText,"51321") ||
                            TextChecker.matchesNumber(trainText,"51360") ||
                            TextChecker.matchesNumber(trainText,"51361") ||
                            TextChecker.matchesNumber(trainText,"51386") ||
                            TextChecker.matchesNumber(trainText,"51387") ||
                            TextChecker.matchesNumber(trainText,"51390") ||
                            TextChecker.matchesNumber(trainText,"51391") ||
                            TextChecker.matchesNumber(trainText,"51392") ||
                            TextChecker.matchesNumber(trainText,"51393") ||
                            TextChecker.matchesNumber(trainText,"51394") ||
                            TextChecker.matchesNumber(trainText,"51395") ||
                            TextChecker.matchesNumber(trainText,"52380") ||
                            TextChecker.matchesNumber(trainText,"52381") ||
                            TextChecker.matchesNumber(trainText,"51180") ||
                            TextChecker.matchesNumber(trainText,"51181") ||
                            TextChecker.matchesNumber(trainText,"51186") ||
                            TextChecker.matchesNumber(trainText,"51187") ||
                            TextChecker.matchesNumber(trainText,"52130") ||
                            TextChecker.matchesNumber(trainText,"51034") ||
                            TextChecker.matchesNumber(trainText,"52031") ||
                            TextChecker.matchesNumber(trainText,"50303") ||
                            TextChecker.matchesNumber(trainText,"51382") ||
                            TextChecker.matchesNumber(trainText,"51383") ||
                            TextChecker.matchesNumber(trainText,"51388") ||
                            TextChecker.matchesNumber(trainText,"51389") ||
                            TextChecker.matchesNumber(trainText,"51280") ||
                            TextChecker.matchesNumber(trainText,"51281") ||
                            TextChecker.matchesNumber(trainText,"51630") ||
                            TextChecker.matchesNumber(trainText,"51631") ||
                            TextChecker.matchesNumber(trainText,"51130") ||
                            TextChecker.matchesNumber(trainText, "")) {
                        // This is the largest list in the chain, and every string in it gives "LOC
                        // 4700". Branches after it run only for numbers it rejects.
                        rotationText.setText("LOC 4700");
                    } else if (TextChecker.matchesNumber(trainText,"51030") ||
                            TextChecker.matchesNumber(trainText,"51031")) {
                        // Only 51030 and 51031 are tested here. 51033 to 51038 were taken by the
                        // list above.
                        rotationText.setText("LOC 5000");
                    } else if (TextChecker.matchesNumber(trainText,"47841") ||
                            TextChecker.matchesNumber(trainText,"47843") ||
                            TextChecker.matchesNumber(trainText,"47844") ||
                            TextChecker.matchesNumber(trainText,"49898")) {
                        // A doubled label for four specific 478xx and 498xx numbers.
                        rotationText.setText("LOC 333.3 + 333.3");
                    } else if (TextChecker.matchesNumber(trainText,"47848") ||
                            TextChecker.matchesNumber(trainText,"47891") ||
                            TextChecker.matchesNumber(trainText,"47892") ||
                            TextChecker.matchesNumber(trainText,"47895") ||
                            TextChecker.matchesNumber(trainText,"47896")||
                            TextChecker.matchesNumber(trainText,"47898")) {
                        // Last labelled branch. A number that fails it falls through to the
                        // default below.
                        rotationText.setText("LOC 5000");
                    } else {
                        // The default when no branch matched.
                        rotationText.setText("N.D.");
                    }
                    // Runs after any branch that did not return. The contributor read below also
                    // writes `contributorText`, and whichever answer arrives last decides what is
                    // shown.
                    contributorText.setText("N.D.");
                }
            }

            // When the read is cancelled, nothing is written, so `rotationText` keeps whatever
            // text it held before this bind.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        // A single-value listener fires at most once and then detaches. Firebase delivers the
        // answer on the main thread, which is what lets the callback write to views.
        rotationsQuery.addListenerForSingleValueEvent(rotationsListener);

        // Same path segments as the rotation read, but under the "matmotor" root. The two reads
        // are independent, and neither waits for the other.
        contributorQuery = FirebaseDatabase.getInstance()
                .getReference("matmotor")
                .child(items[8])
                .child(items[0]);

        // Anonymous one-shot listener for the contributor value. It is not kept in a variable,
        // since nothing removes it.
        contributorQuery.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The guard uses the rotation view's tag, so this contributor answer is dropped
                // under the same condition as the rotation answer, even though it writes a
                // different view.
                if (rotationText.getTag() != items) return;
                // A stored value replaces any "N.D." the rotation chain may already have written.
                // When there is no value, the text is set to "N.D." here, so both paths write
                // something.
                if (dataSnapshot.exists()) {
                    String contributorValue = dataSnapshot.getValue().toString();
                    contributorText.setText(contributorValue);
                } else {
                    contributorText.setText("N.D.");
                }
            }

            // When the read is cancelled, the contributor text is left as it was before this bind.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // The state colouring reads the text already set on `stateText`, which joins indices 6 and
        // 7, not the raw array. The first test is a case-sensitive substring check, so any state
        // containing "tabela" takes this branch before the label checks run.
        if (stateText.getText().toString().contains("tabela") ||
                TextChecker.matchesLabel(stateText, "On time")) {
            // Each of the six branches sets the background and both text colours. That way a
            // recycled row's earlier state style is always overwritten.
            stateLayout.setBackgroundResource(R.drawable.reg_layer_style_verde);
            timeText.setTextColor(Color.BLACK);
            stateText.setTextColor(Color.BLACK);
        } else if (TextChecker.matchesLabel(stateText,"Atrasado") ||
                TextChecker.matchesLabel(stateText,"Por partir") ||
                TextChecker.matchesLabel(stateText,"Delayed") ||
                TextChecker.matchesLabel(stateText, "Held")) {
            // The second group joins four labels. The first one that `matchesLabel` accepts picks
            // this style.
            stateLayout.setBackgroundResource(R.drawable.reg_layer_style_amarelo);
            timeText.setTextColor(Color.BLACK);
            stateText.setTextColor(Color.BLACK);
        } else if (TextChecker.matchesLabel(stateText,"SUPRIMIDO") ||
                TextChecker.matchesLabel(stateText,"Suprimido") ||
                TextChecker.matchesLabel(stateText,"CANCELLED") ||
                TextChecker.matchesLabel(stateText,"Cancelled")) {
            // The upper-case and mixed-case forms are listed separately, so this code does not
            // rely on `matchesLabel` ignoring case.
            stateLayout.setBackgroundResource(R.drawable.reg_layer_style_vermelho);
            // White text is used with this background, and `timeText` shares the state's text
            // colour in every branch.
            timeText.setTextColor(Color.WHITE);
            stateText.setTextColor(Color.WHITE);
        } else if (TextChecker.matchesLabel(stateText, "Chegou") ||
                TextChecker.matchesLabel(stateText,"Arrived")) {
            // The next branch with white text on both views.
            stateLayout.setBackgroundResource(R.drawable.reg_layer_style_preto);
            timeText.setTextColor(Color.WHITE);
            stateText.setTextColor(Color.WHITE);
        } else if (TextChecker.matchesLabel(stateText,"Programado") ||
                TextChecker.matchesLabel(stateText,"Scheduled")) {
            // Last named group before the default.
            stateLayout.setBackgroundResource(R.drawable.reg_layer_style_cinzento);
            timeText.setTextColor(Color.BLACK);
            stateText.setTextColor(Color.BLACK);
        } else {
            // The default for any state text not caught above, including one made only of index 6.
            stateLayout.setBackgroundResource(R.drawable.reg_layer_style_branco);
            timeText.setTextColor(Color.BLACK);
            stateText.setTextColor(Color.BLACK);
        }

        // The operator cell is styled from its own displayed text. Each branch, including the
        // default, sets the text colour, background and typeface, so a recycled row never keeps
        // another operator's styling.
        if (TextChecker.matchesLabel(operatorText, "FERTAGUS")) {
            // `parseColor` takes the hex string shown. The branches that use it, like this one,
            // pass a literal "#rrggbb" value.
            operatorText.setTextColor(Color.parseColor("#002944"));
            operatorText.setBackgroundResource(R.drawable.reg_layer_style_fertagus);
            // The new style is built on the view's current typeface rather than a fresh default.
            operatorText.setTypeface(operatorText.getTypeface(), Typeface.BOLD);
            // This is the only branch that also rewrites the operator text, replacing the matched
            // label with a lowercase form.
            operatorText.setText("fertagus");
        } else if (TextChecker.matchesLabel(operatorText, "MEDWAY")) {
            operatorText.setTextColor(Color.BLACK);
            operatorText.setBackgroundResource(R.drawable.reg_layer_style_medway);
            operatorText.setTypeface(operatorText.getTypeface(), Typeface.BOLD);
        } else if (TextChecker.matchesLabel(operatorText, "TAKARGO")) {
            operatorText.setTextColor(Color.WHITE);
            operatorText.setBackgroundResource(R.drawable.reg_layer_style_takargo);
            operatorText.setTypeface(operatorText.getTypeface(), Typeface.BOLD_ITALIC);
        } else if (TextChecker.matchesLabel(operatorText, "IP")) {
            operatorText.setTextColor(Color.WHITE);
            operatorText.setBackgroundResource(R.drawable.reg_layer_style_ip);
            operatorText.setTypeface(operatorText.getTypeface(), Typeface.BOLD);
        } else if (TextChecker.matchesLabel(operatorText, "CP")) {
            operatorText.setTextColor(Color.WHITE);
            operatorText.setBackgroundResource(R.drawable.reg_layer_style_cp);
            operatorText.setTypeface(operatorText.getTypeface(), Typeface.BOLD);
        } else if (TextChecker.matchesLabel(operatorText, "CAPTRAIN")) {
            operatorText.setTextColor(Color.parseColor("#1e2420"));
            operatorText.setTypeface(operatorText.getTypeface(), Typeface.BOLD_ITALIC);
            operatorText.setBackgroundResource(R.drawable.reg_layer_style_captrain);
        } else if (TextChecker.matchesLabel(operatorText, "RENFE")) {
            operatorText.setTextColor(Color.parseColor("#81005e"));
            operatorText.setBackgroundResource(R.drawable.reg_layer_style_renfe);
            operatorText.setTypeface(operatorText.getTypeface(), Typeface.BOLD_ITALIC);
        } else if (TextChecker.matchesLabel(operatorText, "TRANSFESA")) {
            operatorText.setTextColor(Color.parseColor("#2b4163"));
            operatorText.setBackgroundResource(R.drawable.reg_layer_style_transfesa);
            operatorText.setTypeface(operatorText.getTypeface(), Typeface.BOLD_ITALIC);
        } else if (TextChecker.matchesLabel(operatorText, "CONTINENTAL")) {
            operatorText.setTextColor(Color.parseColor("#f9e725"));
            operatorText.setBackgroundResource(R.drawable.reg_layer_style_continental);
            operatorText.setTypeface(operatorText.getTypeface(), Typeface.BOLD_ITALIC);
        } else {
            // The default for any operator not named above: black bold text on the same background
            // drawable that the default state style uses.
            operatorText.setTextColor(Color.BLACK);
            operatorText.setBackgroundResource(R.drawable.reg_layer_style_branco);
            operatorText.setTypeface(operatorText.getTypeface(), Typeface.BOLD);
        }

        // The returned view still shows the previous rotation and contributor texts, or the layout
        // defaults, until the two database answers arrive and pass the tag check.
        return view;
    }
}
