/*
 * Passes every edit of the search box text straight to the arrivals adapter's filter, so the list
 * narrows while the user types; submitting adds nothing.
 */
package app.arrivals;

import android.widget.SearchView;

import com.welterel.trainstatuspt.partidasechegadas;

public class ArrivalSearchListener implements SearchView.OnQueryTextListener {

    public final ArrivalsAdapter adapter ;

    public ArrivalSearchListener(partidasechegadas activity, ArrivalsAdapter adapter) {
        this.adapter = adapter ;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.getFilter().filter(newText);
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

}
