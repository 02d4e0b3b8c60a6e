/*
 * Empty interface: StationTimetableTask holds its listener as this type and casts it to
 * partidasechegadas.
 */
package app.arrivals;

public interface ArrivalsCallback {
}
