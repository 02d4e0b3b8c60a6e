/*
 * Copies the value found at its database reference into the activity's rotationCode as text, or
 * "N.D." when nothing is stored there; a cancelled read leaves rotationCode unchanged.
 * ConfirmRotationListener shows whatever rotationCode holds at the time of the press.
 */
package app.arrivals;

import com.welterel.trainstatuspt.TrainDetailsActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class RotationLoadListener implements ValueEventListener {

    public final TrainDetailsActivity activity;

    public RotationLoadListener(TrainDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            activity.rotationCode =  dataSnapshot.getValue().toString();
        } else {
            activity.rotationCode = "N.D." ;
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

}
