// Stand-in for the host product's SimpleJSONWriter: only the members this project calls.
package com.vaultagemedia.io.json;

/** A JSON output the host hands to features; the features here write none. */
public class SimpleJSONWriter {
}
