/*
 * Holds one fetched train: operator, status, traction and its timetable entries. Fields are public
 * and each getter returns its field unchanged.
 */
package app.arrivals;

import java.util.ArrayList;

public class TrainResult {

    public String operator;
    public String status;
    public String traction;
    public ArrayList<TimetableEntry> timetable;

    public String getOperator() {
        return operator;
    }

    public String getStatus() {
        return status;
    }

    public String getTraction() {
        return traction;
    }

    public ArrayList<TimetableEntry> getTimetable() {
        return timetable;
    }

}
