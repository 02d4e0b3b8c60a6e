package app.arrivals;

public class StationArrival {

	public String trainId;
	public String operator;
	public String origin;
	public String destination;
	public String notes;
	public String line;
	public String status;
	public String platform;

	public StationArrival(String trainId, String operator, String origin, String destination, String platform, String line, String status, String notes, Boolean delayed) {
		this.trainId = trainId;
		this.operator = operator;
		this.origin = origin;
		this.destination = destination;
		this.platform = platform;
		this.line = line;
		this.status = status ;
		this.notes = notes ;
		delayed.booleanValue();
	}


}
