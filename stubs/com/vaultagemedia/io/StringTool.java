// Stand-in for the host product's StringTool: only the members this project calls.
package com.vaultagemedia.io;

import java.util.ArrayList;
import java.util.List;

public class StringTool {

    /** Splits on every delimiter, keeping empty fields (a trailing one too). */
    public static String[] split(String s, char delim) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = s.indexOf(delim); i >= 0; i = s.indexOf(delim, start)) {
            parts.add(s.substring(start, i));
            start = i + 1;
        }
        parts.add(s.substring(start));
        return parts.toArray(new String[0]);
    }

    public static int[] splitInt(String s, String delim) {
        String[] parts = s.split(java.util.regex.Pattern.quote(delim));
        List<Integer> values = new ArrayList<>();
        for (String p : parts)
            if (!p.trim().isEmpty()) values.add(Integer.parseInt(p.trim()));
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) result[i] = values.get(i);
        return result;
    }
}
