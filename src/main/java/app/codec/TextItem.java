/*
 * Declares get and set access for two strings: a resource folder and its alias.
 */
package app.codec;

/**
 * An item with a resource folder and its alias.
 */
public interface TextItem {
    String getResourceFolder();

    void setResourceFolder(String resourceFolder);

    String getResourceFolderAlias();

    void setResourceFolderAlias(String resourceFolderAlias);
}
