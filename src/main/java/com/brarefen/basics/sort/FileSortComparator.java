/*
 * Compares two files by modification time, name or length, using a sort type fixed at
 * construction.
 */
package com.brarefen.basics.sort;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files for the file lists. Sort types: 1 newest first, 4 oldest first; 2 name A to Z, 5 Z
 * to A; 3 largest first, 6 smallest first. Any other type keeps the order (compares equal).
 */
public class FileSortComparator implements Comparator<File> {

    private final int sortType;

    public FileSortComparator(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(File a, File b) {
        switch (sortType) {
            case 1:
                // Long.compare avoids the overflow a subtraction of two times could give;
                // File.lastModified returns 0 for a missing file, so such a file sorts last here.
                return Long.compare(b.lastModified(), a.lastModified());
            case 4:
                return Long.compare(a.lastModified(), b.lastModified());
            case 2:
                // Ignoring case, "Readme" and "README" compare equal and keep their order under a
                // stable sort.
                return a.getName().compareToIgnoreCase(b.getName());
            case 5:
                return b.getName().compareToIgnoreCase(a.getName());
            case 3:
                return Long.compare(b.length(), a.length());
            case 6:
                return Long.compare(a.length(), b.length());
            default:
                return 0;
        }
    }
}
