// Stand-in for the host product's GenericCountFileFormat: only the members this project calls.
package geocounts;

/** The layout family of a raw file a converter reads. */
public enum GenericCountFileFormat {
    /** Text lines of delimited fields. */
    delimited
}
