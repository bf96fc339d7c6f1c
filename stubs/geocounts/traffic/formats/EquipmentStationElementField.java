// Stand-in for the host product's EquipmentStationElementField: only the members this project calls.
package geocounts.traffic.formats;

/** Names of the equipment records of a station (header SE). */
public enum EquipmentStationElementField {
    counterid, countertype, counterversion
}
