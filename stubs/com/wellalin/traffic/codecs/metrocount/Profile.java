// Stand-in for the host product's Profile: only the members this project calls.
package com.wellalin.traffic.codecs.metrocount;

public class Profile {

    /** Classification schemes of the counters' files. */
    public enum SchemeEnum {
        /** ARX: the Austroads classes 1 to 12 as they are; anything else is 0, unclassified. */
        arx;

        public int FromAustroads94M(int austroadsClass) {
            return austroadsClass >= 1 && austroadsClass <= 12 ? austroadsClass : 0;
        }
    }
}
