/*
 * Asks ConnectivityManager, looked up from the stored context on each call, so each answer
 * reflects the current network.
 */
package app.arrivals;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// Tells whether the device has a network connection
public class ConnectionChecker {

    public Context context;

    public ConnectionChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network at all comes back as null and counts as not connected.
        return network != null && network.isConnected();
    }

}
