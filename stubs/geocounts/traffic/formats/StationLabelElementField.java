// Stand-in for the host product's StationLabelElementField: only the members this project calls.
package geocounts.traffic.formats;

/** Names of the labels a station, channel or direction can carry. */
public enum StationLabelElementField {
    description, groupname, mapref, othersystemid, pathid, pathlrs, pathname, regionname, speedlimit, urbanareaname
}
