package app.codec;

/**
 * Get and set pairs for a resource folder and its alias.
 */
public interface StringAccessor {

    String getResourceFolder();

    void setResourceFolder(String resourceFolder);

    void setResourceFolderAlias(String resourceFolderAlias);

    String getResourceFolderAlias();
}
