package app.arrivals;

import android.view.View;

import com.welterel.trainstatuspt.Contribuidores;

import d.b.d.r.c_2;
import d.b.d.r.d_2;
import d.b.d.r.p;

public class ContributorsLoadListener implements p {

    public final Contribuidores contributors;

    public ContributorsLoadListener(Contribuidores contributors) {
        this.contributors = contributors;
    }

    @Override
    public void b(c_2 dataSnapshot) {
        if (dataSnapshot.b()) {
            contributors.userName = dataSnapshot.a("username").e().toString();
            contributors.welcomeText.setText((contributors.validatedCode));
            contributors.welcomeText.append(" " + contributors.userName + "!");
            contributors.noContributorText.setVisibility(View.GONE);
            contributors.welcomeText.setVisibility(View.VISIBLE);
            contributors.invalidText.setVisibility(View.GONE);
        } else {
            contributors.noContributorText.setVisibility(View.GONE);
            contributors.welcomeText.setVisibility(View.GONE);
            contributors.invalidText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void a(d_2 databaseError) {

    }

}
