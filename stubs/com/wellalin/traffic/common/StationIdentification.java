// Stand-in for the host product's StationIdentification: only the members this project calls.
package com.wellalin.traffic.common;

import bias.security.User;

/**
 * A station id system: parse(id) reads a client's station id in any accepted form, and
 * toStationId(format) writes it in one of getDisplayFormats().
 */
public abstract class StationIdentification {

    /** A field of the id a user fills in. */
    public static class StationIdentificationField {
    }

    /** What a field of the id holds. */
    public static class StationIdentificationFieldDefinition {
    }

    /** The messages that tell a user which ids are accepted. */
    public static class StationIdentificationUserInformation {
        public final StationIdentification system;
        public final String[] messageIds;

        public StationIdentificationUserInformation(StationIdentification system, String[] messageIds) {
            this.system = system;
            this.messageIds = messageIds;
        }
    }

    public abstract void reset();

    protected abstract void set(String stationId, RegionalHierarchy regionHierarchy) throws Exception;

    /** Forgets the last id, then reads this one. */
    public void parse(String stationId, RegionalHierarchy regionHierarchy) throws Exception {
        reset();
        set(stationId, regionHierarchy);
    }

    public abstract NameDescriptionInterface[] getDisplayFormats();

    public abstract String toStationId(int displayFormatID);

    public abstract StationIdentificationUserInformation getFieldConstraintInformation();

    public abstract StationIdentificationFieldDefinition[] getFieldDefinitions(User u);

    public abstract StationIdentificationField[] getFields(User u);

    public abstract int getMinimumNumberOfStartingCharsForSearch();

    public abstract int getPrimaryRegionFieldId();

    public abstract String getSystemName();
}
