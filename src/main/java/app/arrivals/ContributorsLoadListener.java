/*
 * Handles a Firebase read for the Contribuidores screen. It stores the username in that screen's
 * userName field and switches between its welcome and invalid texts.
 */
package app.arrivals;

import android.view.View;

import com.welterel.trainstatuspt.Contribuidores;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class ContributorsLoadListener implements ValueEventListener {

    public final Contribuidores contributors;

    public ContributorsLoadListener(Contribuidores contributors) {
        this.contributors = contributors;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            // A present snapshot must hold a username child, because its value is turned into text
            // with no null check; the welcome line becomes validatedMessage followed by " name!".
            contributors.userName = dataSnapshot.child("username").getValue().toString();
            contributors.welcomeText.setText((contributors.validatedMessage));
            contributors.welcomeText.append(" " + contributors.userName + "!");
            contributors.noContributorText.setVisibility(View.GONE);
            contributors.welcomeText.setVisibility(View.VISIBLE);
            contributors.invalidText.setVisibility(View.GONE);
        } else {
            // With no data, only the invalid text stays visible.
            contributors.noContributorText.setVisibility(View.GONE);
            contributors.welcomeText.setVisibility(View.GONE);
            contributors.invalidText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

}
