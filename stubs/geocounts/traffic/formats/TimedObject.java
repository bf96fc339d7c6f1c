// Stand-in for the host product's TimedObject: only the members this project calls.
package geocounts.traffic.formats;

/** Something that happens at a time (wall-clock milliseconds held as UTC). */
public interface TimedObject {
    long getTime();
}
