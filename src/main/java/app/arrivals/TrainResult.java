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

    public String getRotation() {
        return traction;
    }

    public ArrayList<TimetableEntry> getEntries() {
        return timetable;
    }

}
