// Stand-in for the host product's DecoderConfigurationData: only the members this project calls.
package com.wellalin.traffic.filters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The switch values a user set for a decoder, written "I=value O=value" (space separated). */
public class DecoderConfigurationData {

    private final Map<Character, String> values = new HashMap<>();

    /**
     * Reads the text against the decoder's switches: an unknown letter, or a value the switch does
     * not list, throws IllegalArgumentException. A switch left out takes its default.
     */
    public DecoderConfigurationData(String text, List<DecoderConfigurationSwitch> switches) {
        for (DecoderConfigurationSwitch s : switches)
            if (s.defaultValue != null) values.put(s.id, s.defaultValue);
        for (String part : text == null ? new String[0] : text.trim().split("\\s+")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            char id = part.charAt(0);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            DecoderConfigurationSwitch s = switches.stream().filter(w -> w.id == id).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No decoder switch " + id));
            if (eq != 1 || !s.values.contains(value))
                throw new IllegalArgumentException("Switch " + id + " takes one of " + s.values + ", not '" + part + "'");
            values.put(id, value);
        }
    }

    /** The switch's value, or fallback when it has none. */
    public String getEnumeratedSwitch(char id, String fallback) { return values.getOrDefault(id, fallback); }
}
