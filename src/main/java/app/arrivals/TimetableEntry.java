package app.arrivals;

public class TimetableEntry {

	public String trainId;
	public String operator;
	public String origin;
	public boolean active;
	public String destination;
	public String time;
	public boolean delayed;
	public String line;

	public TimetableEntry(String trainId, String operator, String origin, boolean active, String destination, String time, boolean delayed, String line) {
		this.trainId = trainId;
		this.operator = operator;
		this.origin = origin;
		this.active = active;
		this.destination = destination;
		this.time = time;
		this.delayed = delayed;
		this.line = line;
	}

	public String getOperator() {
		return operator;
	}

	public String getLine() {
		return line;
	}

	public String getOrigin() {
		return origin;
	}

	public String getTime() {
		return time;
	}
	
	public String getDestination() {
		return destination;
	}

	public String getTrainId() {
		return trainId;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isDelayed() {
		return delayed;
	}

}
