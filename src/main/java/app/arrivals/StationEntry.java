/*
 * Pairs a station code with its name, stored exactly as passed.
 */
package app.arrivals;

public class StationEntry {

	public String code;
	public String name;

	public StationEntry(String code, String name) {
		this.code = code;
		this.name = name;
	}

}
