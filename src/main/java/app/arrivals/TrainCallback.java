/*
 * Callback through which TrainFetchTask hands its parsed TrainResult, or null, to the UI.
 */
package app.arrivals;

public interface TrainCallback {
    public void onTrainLoaded(TrainResult result);
}
