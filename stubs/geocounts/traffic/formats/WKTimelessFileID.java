// Stand-in for the host product's WKTimelessFileID: only the members this project calls.
package geocounts.traffic.formats;

/** Kinds of file that cover no time span, named in place of a start time. */
public enum WKTimelessFileID {
    headeronly
}
