/*
 * Holds one station arrival or departure row as plain strings copied from the constructor
 * arguments.
 */
package app.arrivals;

public class StationArrival {

	public String number;
	/**
	 * Arrival and departure hours are kept as text, with no parsing or format check.
	 */
	public String arrivalHour;
	public String departureHour;
	public String origin;
	public String destination;
	public String operator;
	public String status;
	public String type;

	public StationArrival(String number, String arrivalHour, String departureHour, String origin, String destination, String operator, String status, String type, Boolean delayed) {
		this.number = number;
		this.arrivalHour = arrivalHour;
		this.departureHour = departureHour;
		this.origin = origin;
		this.destination = destination;
		this.operator = operator;
		this.status = status ;
		this.type = type;
		delayed.booleanValue();
	}


}
