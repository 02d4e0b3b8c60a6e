package app.arrivals;

public class StationEntry {

	public String key;
	public String value;

	public StationEntry(String key, String value) {
		this.key = key;
		this.value = value;
	}

}
