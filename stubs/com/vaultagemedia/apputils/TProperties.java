// Stand-in for the host product's TProperties: only the members this project calls.
package com.vaultagemedia.apputils;

import java.util.Properties;

/** Settings with typed reads. */
public class TProperties {

    private final Properties values = new Properties();

    /** A value that converts on read. */
    public static class TValue {
        private final String value;

        TValue(String value) { this.value = value; }

        public String asString() { return value; }

        public int asInt() { return Integer.parseInt(value.trim()); }
    }

    public void setProperty(String key, String value) { values.setProperty(key, value); }

    /** The value; throws when the property is not set. */
    public TValue getProperty(String key) {
        String v = values.getProperty(key);
        if (v == null) throw new IllegalArgumentException("Property not set: " + key);
        return new TValue(v);
    }

    public String getProperty(String key, String fallback) { return values.getProperty(key, fallback); }

    public int getProperty(String key, int fallback) {
        String v = values.getProperty(key);
        return v == null ? fallback : Integer.parseInt(v.trim());
    }
}
