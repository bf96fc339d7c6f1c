// Stand-in for the host product's Zipper: only the members this project calls.
package com.vaultagemedia.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Zipper {

    /** Each file goes into the zip under its own name. */
    public static void zip(File[] files, File zip) throws IOException {
        Map<File, String> entries = new LinkedHashMap<>();
        for (File f : files) entries.put(f, f.getName());
        write(entries, zip);
    }

    /** Each file goes into the zip under the entry name mapped to it. */
    public static void zip(HashMap<File, String> files, File zip) throws IOException {
        write(files, zip);
    }

    /** Maps file paths to the folder they go into inside the zip (null: its root; "html" or "html/"). */
    public static void zipList(HashMap<String, String> files, String zip) throws IOException {
        Map<File, String> entries = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : files.entrySet()) {
            File f = new File(e.getKey());
            entries.put(f, e.getValue() == null ? f.getName() : e.getValue().replaceAll("/$", "") + "/" + f.getName());
        }
        write(entries, new File(zip));
    }

    private static void write(Map<File, String> entries, File zip) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (Map.Entry<File, String> e : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(e.getValue()));
                Files.copy(e.getKey().toPath(), out);
                out.closeEntry();
            }
        }
    }
}
