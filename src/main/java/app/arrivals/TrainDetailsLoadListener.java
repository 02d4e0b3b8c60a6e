package app.arrivals;

import com.welterel.trainstatuspt.TrainDetailsActivity;

import d.b.d.r.c_2;
import d.b.d.r.d_2;
import d.b.d.r.p;

public class TrainDetailsLoadListener implements p {

    public final TrainDetailsActivity activity;

    public TrainDetailsLoadListener(TrainDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(c_2 dataSnapshot) {
        if (dataSnapshot.b()) {
            String ultimaPosicao = dataSnapshot.e().toString();
            activity.rotationCode =  ultimaPosicao;
        } else {
            activity.rotationCode = "N.D." ;
        }
    }

    @Override
    public void a(d_2 databaseError) {

    }

}
