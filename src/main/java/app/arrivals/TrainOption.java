/*
 * Type whose constructor takes a name and a flag but stores neither.
 */
package app.arrivals;

public class TrainOption
{
    public TrainOption(String name, boolean set)
    {
    }
}
