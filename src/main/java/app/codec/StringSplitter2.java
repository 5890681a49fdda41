/*
 * Collects the files that FontFileCheck.findFiles reports for a directory path. When b is true it
 * also walks every subdirectory depth-first, appending each directory's results after its
 * parent's.
 */
package app.codec;

import java.util.ArrayList;

public final class StringSplitter2
{
    public static ArrayList<String> splitPath(String s, final boolean b) throws Exception
    {
        final ArrayList<String> list = new ArrayList<String>();
        if (b)
        {
            splitRecursive(list, s);
        }
        else
        {
            Lists.appendStrings(list, FontFileCheck.findFiles(s));
        }
        return list;
    }
    
    /**
     * A directory's own files come first, then each child's subtree in listDirectories order.
     */
    private static void splitRecursive(final ArrayList<String> list, final String s) throws Exception
    {
        Lists.appendStrings(list, FontFileCheck.findFiles(s));
        final String[] children = FontFileCheck.listDirectories(s);
        for (int i = 0; i < children.length; ++i)
        {
            splitRecursive(list, children[i]);
        }
    }
}
