// Stand-in for the host product's NameDescriptionInterface: only the members this project calls.
package com.wellalin.traffic.common;

/** Something with an id and a description a user can choose from a list. */
public interface NameDescriptionInterface {

    String getDescription();

    default String getId() { return getDescription(); }

    /** The number left-padded with zeros to digits characters: padZeros(7, 3) gives "007". */
    default String padZeros(int value, int digits) {
        StringBuilder s = new StringBuilder(Integer.toString(value));
        while (s.length() < digits) s.insert(0, '0');
        return s.toString();
    }
}
