// Stand-in for the host product's DelimitedRecordSet: only the members this project calls.
package com.vaultagemedia.io;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a comma-delimited text file one record at a time; a field in double quotes may hold commas.
 * With column headings on, the first line names the columns and is not a record.
 */
public class DelimitedRecordSet {

    private boolean columnHeadings;
    private BufferedReader reader;
    private String[] headings;
    private String[] fields;

    public void setColumnheadings(boolean columnHeadings) { this.columnHeadings = columnHeadings; }

    public void load(String fileName) throws IOException {
        reader = new BufferedReader(new FileReader(fileName));
        if (columnHeadings) {
            String line = reader.readLine();
            headings = line == null ? new String[0] : split(line);
        }
    }

    public String[] getHeadings() { return headings; }

    /** Moves to the next record; returns its number of fields, or 0 at the end (blank lines skipped). */
    public int next() throws IOException {
        String line;
        do {
            line = reader.readLine();
            if (line == null) return 0;
        } while (line.trim().isEmpty());
        fields = split(line);
        return fields.length;
    }

    /** The field, or null past the end of the record. */
    public String getString(int i) { return i < fields.length ? fields[i] : null; }

    public double getDouble(int i) { return Double.parseDouble(getString(i).trim()); }

    public void close() throws IOException { reader.close(); }

    private static String[] split(String line) {
        List<String> result = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"') quoted = !quoted;
            else if (c == ',' && !quoted) {
                result.add(field.toString());
                field.setLength(0);
            } else field.append(c);
        }
        result.add(field.toString());
        return result.toArray(new String[0]);
    }
}
