package app.codec;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Sequential ZIP archive writer.
 *
 * <p>Entries are added with {@link #writeStoredEntry(String, byte[])} (uncompressed) or
 * {@link #writeEntry(String, DataStream)} (deflated at level 5). Call {@link #finish()}
 * once to write the archive footer. The writer does not close its sink.
 */
public final class ZipWriter implements Closeable {

  /** Underlying ZIP stream. */
  private ZipOutputStream zipStream;

  /**
   * Creates a ZIP writer targeting {@code sink}.
   *
   * @param sink stream that will receive the ZIP archive data
   * @throws Exception if the ZIP stream cannot be created
   */
  public ZipWriter(DataStream sink) throws Exception {
    // The compression level affects only DEFLATED entries; STORED entries from writeStoredEntry
    // are written byte for byte whatever the level.
    zipStream = new ZipOutputStream(new OutputStreamAdapter(sink));
    zipStream.setLevel(5);
  }

  /**
   * Writes a single uncompressed (STORED) entry to the archive.
   *
   * <p>STORED entries require the size and CRC to be set before
   * {@link ZipOutputStream#putNextEntry} is called, so they are computed from {@code buf}.
   *
   * @param path filename in the archive
   * @param buf  entry content
   * @throws Exception on ZIP stream error
   */
  public void writeStoredEntry(String path, byte[] buf) throws Exception {
    ZipEntry ze = new ZipEntry(path);
    ze.setMethod(ZipEntry.STORED);
    ze.setSize(buf.length);
    // The data is not compressed, so the compressed size is the same as the raw length, e.g. 1024
    // and 1024.
    ze.setCompressedSize(buf.length);
    // The value is in milliseconds; ZIP keeps DOS time, which has only two-second resolution.
    ze.setTime(DateTimeFactory.now().toJavaDate().getTime());
    CRC32 crc = new CRC32();
    crc.update(buf);
    ze.setCrc(crc.getValue());
    zipStream.putNextEntry(ze);
    zipStream.write(buf);
    // For STORED entries closeEntry checks the bytes written against the size and CRC declared
    // above and throws ZipException if they differ.
    zipStream.closeEntry();
  }

  /**
   * Finishes the ZIP stream, writing the central directory, and flushes it.
   *
   * @throws Exception on I/O error writing the ZIP footer
   */
  public void finish() throws Exception {
    // This writes the central directory but leaves the sink open; the flush pushes any buffered
    // bytes through to it.
    zipStream.finish();
    zipStream.flush();
  }

  /**
   * Writes a single entry whose content is copied from {@code source}, compressed
   * with the stream's default method.
   *
   * @param path   filename in the archive
   * @param source entry content
   * @throws Exception on ZIP stream error
   */
  public void writeEntry(String path, DataStream source) throws Exception {
    ZipEntry ze = new ZipEntry(path);
    ze.setTime(DateTimeFactory.now().toJavaDate().getTime());
    // DEFLATED is the default, so size and CRC are computed during the copy and written after the
    // data.
    zipStream.putNextEntry(ze);
    StreamUtils.copy(source, zipStream);
    zipStream.closeEntry();
  }

  /**
   * Does nothing; the sink is left open.
   */
  @Override
  public void close() throws IOException {
    // The sink is left open for the caller.
  }
}
