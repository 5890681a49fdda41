package app.codec;

import java.io.OutputStream;

/**
 * A resource's file name and URI, with an optional output stream for it.
 */
public final class ResourceSpec {

  private OutputStream outputStream;
  private boolean enabled;

  /**
   * Stays false after construction; only setUri sets it, so a URI given to the constructor does
   * not count as explicitly set.
   */
  private boolean uriSet;
  private String fileName;
  private String uri;

  /**
   * @param fileName
   *          file name of the resource
   * @param uri
   *          URI of the resource
   */
  public ResourceSpec(String fileName, String uri) {
    Preconditions.checkNotEmpty(fileName, "fileName");
    Preconditions.checkNotEmpty(uri, "uri");    
    this.fileName = fileName;
    this.uri = uri;
  }

 
  public final String getUri() {
    return uri;
  }

  
  public final boolean isEnabled() {
    return enabled;
  }

  public final String getFileName() {
	  return fileName;
  }
  
  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

 
  public final OutputStream getOutputStream() {
    return outputStream;
  }

  public final void setOutputStream(OutputStream outputStream) {
    this.outputStream = outputStream;
  }
  
  /**
   * A null stream means none was supplied.
   */
  final boolean  hasOutputStream() { return this.outputStream != null; }
 

  /**
   * @param uri
   *          URI of the resource; marks the URI as explicitly set
   */
  public final void setUri(String uri) {
    Preconditions.checkNotEmpty(uri, "ResourceFileUri");
    this.uri = uri;
    this.uriSet = true;
  }
 
  public final void setFileName(String fileName) throws Exception {
    Preconditions.checkNotEmpty(fileName, "ResourceFileName");
    // Accepted only when getFileName returns the value unchanged; any other result, null included, is
    // rejected.
    if (!StringUtils4.equalsNullSafe(FilePaths.getFileName(fileName), fileName)) {
      throw new IllegalArgumentException(
          "ResourceFileName must be a file name without path.");
    }

    this.fileName = fileName;
 
  }
 

  final boolean isUriSet() {
    return this.uriSet;
  }
 
}
