// Stand-in for the host product's DecoderConfigurationSwitch: only the members this project calls.
package com.wellalin.traffic.filters;

import java.util.Arrays;
import java.util.List;

/** An option of a decoder, set by a switch letter, that takes one of a list of values. */
public class DecoderConfigurationSwitch {

    public final char id;
    public final List<String> values;
    public final String defaultValue;
    public String heading;
    public String description;

    private DecoderConfigurationSwitch(char id, List<String> values, String defaultValue) {
        this.id = id;
        this.values = values;
        this.defaultValue = defaultValue;
    }

    /** The values are the constants' names. */
    public static DecoderConfigurationSwitch createAsEnumerated(char id, Enum<?>[] values, String defaultValue) {
        return new DecoderConfigurationSwitch(id, Arrays.stream(values).map(Enum::name).toList(), defaultValue);
    }

    public static DecoderConfigurationSwitch createAsEnumerated(char id, String[] values, String defaultValue) {
        return new DecoderConfigurationSwitch(id, Arrays.asList(values), defaultValue);
    }
}
