/*
 * Holds one stop of a train timetable in fields set by the constructor and read through getters.
 * The fields are public, so callers may also write them directly.
 */
package app.arrivals;

public class TimetableEntry {

	public String station;
	public String arrivalTime;
	public String departureTime;
	public boolean passed;
	public String notes;
	public String line;
	public boolean stop;
	public String crossings;

	public TimetableEntry(String station, String arrivalTime, String departureTime, boolean passed, String notes, String line, boolean stop, String crossings) {
		this.station = station;
		this.arrivalTime = arrivalTime;
		this.departureTime = departureTime;
		this.passed = passed;
		this.notes = notes;
		this.line = line;
		this.stop = stop;
		this.crossings = crossings;
	}

	public String getStation() {
		return station;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	/**
	 * An empty arrivalTime counts as no arrival time; a null one throws NullPointerException here.
	 */
	public boolean hasArrivalTime() {
		return !arrivalTime.isEmpty();
	}

	public boolean isPassed() {
		return passed;
	}

	public String getNotes() {
		return notes;
	}

	public String getLine() {
		return line;
	}

	public boolean isStop() {
		return stop;
	}

	public String getCrossings() {
		return crossings;
	}

}
