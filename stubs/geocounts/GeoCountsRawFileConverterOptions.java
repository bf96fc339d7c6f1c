// Stand-in for the host product's GeoCountsRawFileConverterOptions: only the members this project calls.
package geocounts;

/** Settings of one conversion; converters with settings extend it (see createOptions). */
public class GeoCountsRawFileConverterOptions {
}
