/*
 * Button handler for dialogs on the main activity: a click closes the dialog, and the constructor
 * argument goes unused.
 */
package app.arrivals;

import android.content.DialogInterface;

import com.welterel.trainstatuspt.MainActivity;

public class DismissMainListener implements DialogInterface.OnClickListener {

            public DismissMainListener(MainActivity activity){

            }

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
