// Stand-in for the host product's CopyUtils: only the members this project calls.
package com.vaultagemedia.apputils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

public class CopyUtils {

    /** Receives a text file line by line (numbered from 1); returning false stops the read. */
    public interface OnReadLine {
        boolean receive(int lineNumber, String line);
    }

    public static Properties loadProperties(File f) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        }
        return p;
    }

    public static void storeProperties(Properties p, File f, String comment) throws IOException {
        try (OutputStream out = new FileOutputStream(f)) {
            p.store(out, comment);
        }
    }

    public static List<String> loadStrings(File f) throws IOException {
        return Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1);
    }

    public static void storeStrings(List<String> lines, File f) throws IOException {
        Files.write(f.toPath(), lines, StandardCharsets.ISO_8859_1);
    }

    public static void parseStrings(File f, OnReadLine receiver) throws IOException {
        try (BufferedReader r = Files.newBufferedReader(f.toPath(), StandardCharsets.ISO_8859_1)) {
            int n = 0;
            for (String line = r.readLine(); line != null; line = r.readLine())
                if (!receiver.receive(++n, line)) break;
        }
    }

    public static void copyStringToFile(String s, File f) throws IOException {
        Files.write(f.toPath(), s.getBytes(StandardCharsets.ISO_8859_1));
    }
}
