/*
 * Records two recursive scans of file trees and reports whether they match. A scan runs as soon as
 * setFirstSnapshot or setSecondSnapshot is called. Each file is stored by its bare name, with its
 * size and modification time. isChanged needs both snapshots set. It checks that the entry counts
 * agree, then has compareSnapshots match every entry of the first scan against the second.
 */
package com.tencent.smtt.utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileTreeComparer {
    /**
     * Null until setFirstSnapshot runs, and isChanged returns false while either snapshot is null.
     */
    private FileSnapshot firstSnapshot = null;
    private FileSnapshot secondSnapshot = null;

    // Every file of the first snapshot must exist in the second one with the same size and modification time.
    private boolean compareSnapshots(FileSnapshot first, FileSnapshot second) {
        // Two empty maps pass this check and, since the loop never runs, give true.
        if (first != null && first.getEntries() != null && second != null && second.getEntries() != null) {
            Map<String, FileEntry> firstEntries = first.getEntries();
            Map<String, FileEntry> secondEntries = second.getEntries();
            for (Map.Entry<String, FileEntry> entry : firstEntries.entrySet()) {
                String name = entry.getKey();
                FileEntry firstEntry = entry.getValue();
                if (secondEntries.containsKey(name)) {
                    FileEntry secondEntry = secondEntries.get(name);
                    // Size and time are compared as exact longs, so a file touched without a size
                    // change still fails.
                    if (firstEntry.getSize() == secondEntry.getSize() && firstEntry.getLastModified() == secondEntry.getLastModified()) {
                        continue;
                    }
                }
                return false;
            }
            return true;
        }
        return false;
    }

    public void setFirstSnapshot(File f) {
        this.firstSnapshot = new FileSnapshot(f);
    }

    public void setSecondSnapshot(File f) {
        this.secondSnapshot = new FileSnapshot(f);
    }

    // True when both snapshots hold the same files with equal sizes and modification times.
    public boolean isChanged() {
        FileSnapshot second = this.secondSnapshot;
        // The count check together with compareSnapshots makes the name sets equal: first {a} and
        // second {a, b} give 1 != 2 and so false, even though a matches.
        return second != null && this.firstSnapshot != null && second.getEntries().size() == this.firstSnapshot.getEntries().size() && compareSnapshots(this.firstSnapshot, this.secondSnapshot);
    }

    class FileEntry {
        private long lastModified;
        private String name;
        private long size;

        FileEntry(String name, long size, long lastModified) {
            this.name = name;
            this.size = size;
            this.lastModified = lastModified;
        }

        long getSize() {
            return this.size;
        }

        long getLastModified() {
            return this.lastModified;
        }
    }

    class FileSnapshot {
        /**
         * Keyed by bare file name without the directory, so a/x.txt and b/x.txt share one key.
         */
        private Map<String, FileEntry> entries = new HashMap();

        FileSnapshot(File rootFile) {
            this.entries.clear();
            scan(rootFile);
        }

        Map<String, FileEntry> getEntries() {
            return this.entries;
        }

        private void scan(File start) {
            // A root that does not exist is neither a directory nor a file, which leaves the
            // snapshot empty.
            if (start.isDirectory()) {
                File[] file = start.listFiles();
                // listFiles returns null when the directory cannot be read, and that subtree is
                // then skipped without error.
                if (file == null) {
                    return;
                }
                for (int i = 0; i < file.length; i++) {
                    scan(file[i]);
                }
            } else if (start.isFile()) {
                addEntry(start.getName(), start.length(), start.lastModified());
            }
        }

        private void addEntry(String name, long size, long lastModified) {
            // Empty files and files reporting a zero modification time are left out, so they never
            // affect the comparison.
            if (name != null && name.length() > 0 && size > 0 && lastModified > 0) {
                FileEntry entry = new FileEntry(name, size, lastModified);
                // On a duplicate name the first file the scan reaches is kept, and which one that
                // is depends on listFiles order.
                if (!this.entries.containsKey(name)) {
                    this.entries.put(name, entry);
                }
            }
        }
    }
}
