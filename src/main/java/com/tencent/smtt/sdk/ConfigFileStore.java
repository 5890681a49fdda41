/*
 * Keeps a map of string keys and values for a file named by the subclass in the served SDK's
 * config directory, and mirrors it in Java Properties format. init must run before any other call,
 * because it creates the map and picks the context, then fills the map from the file. flush, clear
 * and writeDownloadInfo overwrite the file with whatever the map holds at that moment. When the
 * directory or file cannot be had, reads and writes return without changing anything, and any
 * thrown error is printed and swallowed.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

import com.tencent.smtt.utils.TbsLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public abstract class ConfigFileStore
{
  /**
   * Package-private so subclasses in this package read and set entries directly; changes reach
   * disk only on the next write.
   */
  Map<String, String> infoMap;
  private Context appContext;
  
  /**
   * Returns the file if it exists, otherwise creates it empty; returns null when the config
   * directory is null or creation throws.
   */
  private static File resolveFile(Context paramContext, String paramString)
  {
    // The served SDK's installer (class m): m.a() is its instance, m.o(context) its config directory.
    m.a();
    File localFile = m.o(paramContext);
    if (localFile == null) {
      return null;
    }
    localFile = new File(localFile, paramString);
    if (localFile.exists()) {
      return localFile;
    }
    try
    {
      localFile.createNewFile();
      return localFile;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    return null;
  }
  
  public synchronized void flush()
  {
    writeDownloadInfo();
  }
  
  /**
   * Because the empty map is then written out, this also removes every stored entry from the file,
   * not just from memory.
   */
  public void clear()
  {
    this.infoMap.clear();
    flush();
  }
  
  /**
   * Name of the file inside the config directory; each subclass supplies its own, so subclasses
   * keep separate files.
   */
  public abstract String getFileName();
  
  public void init(Context paramContext)
  {
    this.infoMap = new HashMap<>();
    this.appContext = paramContext.getApplicationContext();
    if (this.appContext == null) {
      this.appContext = paramContext;
    }
    // readDownloadInfo resolves the file through appContext rather than its argument, so it must
    // come after appContext is set above.
    readDownloadInfo(paramContext);
  }
  
  public synchronized void writeDownloadInfo()
  {
    TbsLog.i("TbsBaseConfig", "writeTbsDownloadInfo #1");
    BufferedInputStream localBufferedInputStream = null;
    BufferedOutputStream localBufferedOutputStream = null;
    try
    {
      File localFile = resolveFile(this.appContext, getFileName());
      if (localFile == null) {
        return;
      }
      localBufferedInputStream = new BufferedInputStream(new FileInputStream(localFile));
      Properties localProperties = new Properties();
      localProperties.load(localBufferedInputStream);
      // The stored entries are replaced by the in-memory ones.
      localProperties.clear();
      for (String key : this.infoMap.keySet())
      {
        Object value = this.infoMap.get(key);
        // Concatenation turns a null value into the text "null" instead of failing.
        localProperties.setProperty(key, "" + value);
        TbsLog.i("TbsBaseConfig", "writeTbsDownloadInfo key is " + key + " value is " + value);
      }
      // Opening the stream truncates the file, so with an empty map only the header comment that
      // Properties.store writes is left.
      localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(localFile));
      localProperties.store(localBufferedOutputStream, null);
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
    finally
    {
      if (localBufferedInputStream != null) {
        try
        {
          localBufferedInputStream.close();
        }
        catch (Exception localException1)
        {
          localException1.printStackTrace();
        }
      }
      if (localBufferedOutputStream != null) {
        try
        {
          localBufferedOutputStream.close();
        }
        catch (Exception localException2)
        {
          localException2.printStackTrace();
        }
      }
    }
  }
  
  public synchronized void readDownloadInfo(Context paramContext)
  {
    BufferedInputStream localBufferedInputStream = null;
    try
    {
      File localFile = resolveFile(this.appContext, getFileName());
      if (localFile == null) {
        return;
      }
      // The map is cleared only once the file is known, so an unavailable file keeps the previous
      // entries; a load that fails midway leaves the map holding whatever was read before the
      // failure.
      this.infoMap.clear();
      localBufferedInputStream = new BufferedInputStream(new FileInputStream(localFile));
      Properties localProperties = new Properties();
      localProperties.load(localBufferedInputStream);
      for (String key : localProperties.stringPropertyNames())
      {
        String value = localProperties.getProperty(key);
        this.infoMap.put(key, value);
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
    finally
    {
      if (localBufferedInputStream != null) {
        try
        {
          localBufferedInputStream.close();
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
    }
  }
}
