/*
 * Builds MemorySource instances from a file path with preset integer arguments, and checks whether
 * a path names an existing regular file. exists and isOpenable give the same answer as fileExists.
 */
package app.codec;

import java.io.File;

public final class CalendarFactory
{
    public static MemorySource openFile(String filePath)
            throws Exception
    {
        return new MemorySource(filePath, 3, 1);
    }

    public static MemorySource openFileFormat(String filePath, int offset)
            throws Exception
    {
        // Only an offset of 6 picks 2 for the third argument, and any other offset picks 3, so
        // openFileFormat(p, 6) builds MemorySource(p, 6, 2).
        int mode = offset == 6 ? 2 : 3;

        return new MemorySource(filePath, offset, mode);
    }

    public static MemorySource openFileWith(String filePath, int mode, int access)
            throws Exception
    {
        return new MemorySource(filePath, mode, access);
    }

    public static boolean fileExists(String filePath)
    {
        // Null paths, empty paths and directory paths all give false.
        if (filePath != null) {
            if (!"".equals(filePath)) {
                File file = new File(filePath);
                if ((file.exists()) && (!file.isDirectory())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean exists(String filePath)
    {
        return fileExists(filePath);
    }

    public static boolean isOpenable(String filePath)
    {
        return fileExists(filePath);
    }

    public static MemorySource openFileMode(String filePath)
            throws Exception
    {
        return new MemorySource(filePath, 2, 3);
    }
}
