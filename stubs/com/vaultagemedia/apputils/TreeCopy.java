// Stand-in for the host product's TreeCopy: only the members this project calls.
package com.vaultagemedia.apputils;

import java.io.File;

public class TreeCopy {

    /** Deletes the file or folder and everything under it; returns how many files (not folders) went. */
    public static int deleteTree(File f) {
        if (f == null || !f.exists()) return 0;
        int n = 0;
        File[] children = f.listFiles();
        if (children != null)
            for (File c : children) n += deleteTree(c);
        return f.delete() && children == null ? n + 1 : n;
    }
}
