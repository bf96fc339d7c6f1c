// Stand-in for the host product's RoadwaySectionIdentificationSystem: only the members this project calls.
package com.wellalin.traffic.common;

import java.text.ParseException;

/** How a road section is named in a linear referencing system: fromLRSId reads one, toString writes it. */
public abstract class RoadwaySectionIdentificationSystem {

    /** One way of writing a section id: its name and the fields a user fills in. */
    public static class RoadwaySectionIdVariant {
        public final RoadwaySectionIdentificationSystem system;
        public final String name;
        public final String[] fieldNames;
        public String example;

        public RoadwaySectionIdVariant(RoadwaySectionIdentificationSystem system, String name, String[] fieldNames) {
            this.system = system;
            this.name = name;
            this.fieldNames = fieldNames;
        }
    }

    public abstract String getId();

    public abstract String getDescription();

    public abstract void fromLRSId(String lrsId) throws ParseException;

    public abstract String getLRSIDTerm(int variant);

    public abstract int numberOfVariants();

    public abstract RoadwaySectionIdVariant getVariant(int variant);
}
