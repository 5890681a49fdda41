/*
 * Gathers static helpers for locating fonts and loading font data: it lists the usual font
 * directories for each platform, reads installed fonts from the Windows registry, loads bundled
 * resources from the classpath, and fetches remote data over HTTP. Every loader returns a
 * DataStream rewound to position 0, so callers can read it at once. Remote fetches go through
 * fetchFont, which opens the connection via openConnection2 on a worker thread and bounds the wait
 * with a timeout. The locale helpers read or replace the process-wide SystemLocale, and clearCache
 * puts back the locale captured when the class was loaded.
 */
package app.codec;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class FontUtils2
{
	private static boolean initialized = false;

	/**
	 * Captured once at class initialisation, so clearCache always returns to the locale in force
	 * at that moment, not to any later one.
	 */
	private static final LocaleProfile defaultLocale = SystemLocale.getLocale();
	private static final LocaleProfile fallbackLocale = LocaleProfile.forTag("en-NZ");



	private FontUtils2()
	{
	}

	public static String getLocaleLanguage()
	{
		return SystemLocale.getLocale().getLocale().getLanguage();
	}

	public static String[] getAndroidFontDirs()
	{
		return new String[] { "/system/fonts", "/system/font", "/data/fonts" };
	}

	public static DataStream loadResource(String name) throws Exception
	{
		int startIdx;
		// A ".Resources." marker is stripped only when it appears after index 0; a name that
		// begins with the marker is kept whole.
		if ((startIdx = name.indexOf(".Resources.")) > 0)
		{
			name = name.substring(".Resources.".length() + startIdx);
		}

		String resourcePath = "/resources/" + name;
		InputStream inputStream = FontUtils2.class.getResourceAsStream(resourcePath);
		if (inputStream == null)
		{
			String packageName = null;
			// Finds the last dot and the dot before it (46 is '.'), so the fallback needs at least
			// two dots. For example, "/resources/fonts.list.txt" becomes
			// "/resources/fonts/list.txt": dots before the extension turn into path separators.
			int lastDotIdx = resourcePath.lastIndexOf(46);
			int startDotIdx = resourcePath.lastIndexOf(46, lastDotIdx - 1);
			if (lastDotIdx >= 0 && startDotIdx >= 0)
			{
				packageName = resourcePath.substring(0, lastDotIdx).replace('.', '/') + resourcePath.substring(lastDotIdx);
			}

			if (packageName != null)
			{
				inputStream = FontUtils2.class.getResourceAsStream(packageName);
			}

			if (inputStream == null)
			{
				throw new IllegalStateException("Cannot find resource " + resourcePath + ".");
			}
		}

		MemoryStream result = new MemoryStream();

		try
		{
			// The whole resource is copied into memory, and the source stream is closed even if
			// the copy fails.
			StreamCopier.readInto(inputStream, result);
		}
		finally
		{
			inputStream.close();
		}

		// Rewinds after the copy so the caller reads from the start rather than from the end of
		// the written data.
		result.seekTo(0L);
		return result;
	}

	public static void clearCache()
	{
		SystemLocale.setLocale(defaultLocale);
	}

	public static DataStream loadFromUrl(String url) throws Exception
	{
		// Uses a fixed timeout of 100000 ms for both connecting and waiting on the worker.
		return fetchFont(url, 100000);
	}

	public static String getLocaleId()
	{
		return SystemLocale.getLocale().getId();
	}

	public static LocaleProfile getDefaultLocale()
	{
		return SystemLocale.getLocale();
	}

	public static DataStream fetchFont(String fileOrUriOrName, int timeoutMs) throws Exception
	{
		if (UriUtil.hasScheme(fileOrUriOrName))
		{
			// Newlines are removed before encoding, so a URL wrapped across lines still parses as
			// a single URI.
			String fixedUri = UriUtil.encodeUri(fileOrUriOrName.replace("\n", ""));
			URL url = new FileUri(fixedUri).toUrl();
			InputStream inputStream = null;
			MemoryStream result = new MemoryStream();
			try
			{
				// A single-thread executor lets the caller wait a bounded time with future.get,
				// whatever the blocking behaviour of DNS or connection setup.
				ExecutorService executor = Executors.newFixedThreadPool(1);
				Future future = executor.submit(new Callable()
				{
					@Override
					public final InputStream call() throws Exception
					{
						// Skip hosts that cannot be resolved; URLs without any port are still tried
						boolean unresolved;
						// A URL with neither an explicit port nor a protocol default skips the
						// resolution check and is tried directly.
						if (url.getPort() >= 0 || url.getDefaultPort() >= 0)
						{
							int port = url.getPort() > 0 ? url.getPort() : url.getDefaultPort();
							unresolved = (new InetSocketAddress(url.getHost(), port)).isUnresolved();
						}
						else
						{
							unresolved = false;
						}

						if (unresolved)
						{
							return null;
						}
						else
						{
							URLConnection connection = FontUtils2.openConnection2(url, timeoutMs);
							if (connection instanceof HttpURLConnection)
							{
								// Follow HTTP redirects
								HttpURLConnection connection2 = (HttpURLConnection)connection;
								while (true)
								{
									int responseCode = connection2.getResponseCode();
									// A 3xx response without a usable Location, or one seen after
									// the worker was interrupted, falls through to getInputStream
									// on the current connection.
									if (responseCode >= 300 && responseCode < 400)
									{
										String location = connection2.getHeaderField("Location");
										if (PdfUtils.hasText(location) && !Thread.currentThread().isInterrupted())
										{
											URL target = new URL(location);
											String protocol = target.getProtocol();
											// Only http and https redirect targets are followed;
											// any other protocol ends the fetch with null, which
											// yields an empty stream.
											if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol))
											{
												connection2.disconnect();
												return null;
											}

											connection2.disconnect();
											connection2 = (HttpURLConnection)FontUtils2.openConnection2(target, 100000);
											continue;
										}
									}

									return connection2.getInputStream();
								}
							}
							else
							{
								return connection.getInputStream();
							}
						}
					}
				});

				try
				{
					// A timeout, an interruption or a failure inside the worker all leave
					// inputStream null, so the method returns an empty stream instead of throwing.
					inputStream = (InputStream)future.get(timeoutMs, TimeUnit.MILLISECONDS);
				}
				catch (Exception e)
				{
				}

				// shutdownNow interrupts the worker; the redirect loop checks that flag, so a
				// timed-out fetch stops following further redirects.
				executor.shutdownNow();
				if (inputStream != null)
				{
					StreamCopier.readInto(inputStream, result);
				}
			}
			catch (Exception ex)
			{
			}
			finally
			{
				if (inputStream != null)
				{
					inputStream.close();
				}

			}

			result.seekTo(0L);
			return result;
		}
		else
		{
			// A string with no URI scheme is treated as a local file path.
			return CalendarFactory.openFile(fileOrUriOrName);
		}
	}

	public static InputStream postForStream(byte[] data, String urlString, String contentType, String username, String password, TimeSpan timeout) throws Exception
	{
		String encodedUrl = UriUtil.encodeUri(urlString);
		URL url = new FileUri(encodedUrl).toUrl();
		HttpURLConnection connection = (HttpURLConnection)url.openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", contentType);
		// Fixed-length streaming requires exactly data.length bytes to be written before the
		// response is read.
		connection.setFixedLengthStreamingMode(data.length);
		connection.setConnectTimeout((int)timeout.getTotalMilliseconds());
		if (PdfUtils.hasText(username))
		{
			String login = username + ":" + password;
			// Basic authentication: "username:password" is encoded with the platform default
			// charset and then Base64 encoded.
			connection.setRequestProperty("Authorization", "Basic " + Base64Codec.encode(login.getBytes()));
		}

		OutputStream outputStream = connection.getOutputStream();

		try
		{
			outputStream.write(data);
		}
		finally
		{
			if (outputStream != null)
			{
				outputStream.close();
			}

		}

		// Only the connect timeout is set, not a read timeout. The caller owns the returned stream
		// and must close it.
		return connection.getInputStream();
	}

	public static LocaleProfile getLocaleFor(String documentLocale)
	{
		return LocaleProfile.forName(documentLocale);
	}

	public static void collectRegistryFonts(StringDictionary2 fileMap)
	{
		try
		{
			Map<String, String> registry = RegistryPrefs.readValues("SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\Fonts");

			for (Map.Entry<String, String> entry : registry.entrySet())
			{
				String fontFile = entry.getValue();
				// Only absolute paths are added, and a path already in the map is skipped, so
				// duplicates keep their first entry; any failure leaves the map as filled so far.
				if ((new File(fontFile)).isAbsolute())
				{
					if (!fileMap.containsKey(fontFile))
					{
						fileMap.add(fontFile, fontFile);
					}
				}
			}

		}
		catch (Exception ex)
		{
		}

	}

	public static String getWindowsFontDir()
	{
		// Returns an empty string when WINDIR is unset or empty, or when building the path fails.
		String result = "";

		try
		{
			String windowsDir = System.getenv("WINDIR");
			if (PdfUtils.hasText(windowsDir))
			{
				result = FilePaths.join(windowsDir, "Fonts");
			}
		}
		catch (Exception ex)
		{
		}

		return result;
	}

	public static void setLanguage(String languageTag)
	{
		SystemLocale.setLocaleByName(languageTag);
	}

	private static URLConnection openConnection2(URL url, int timeoutMs) throws IOException
	{
		String userAgent = "Mozilla/5.0 (compatible; Example Doc Engine; MSIE 9.0)";
		URLConnection connection = url.openConnection();
		connection.setRequestProperty("User-Agent", userAgent);
		connection.setConnectTimeout(timeoutMs);
		connection.setReadTimeout(timeoutMs);
		// Connects eagerly, so connection errors surface inside the fetch worker rather than on
		// the first read.
		connection.connect();
		return connection;
	}

	public static String[] getFontDirs()
	{
		// Always six entries: the two per-user directories are empty when user.home is unset, and
		// the last entry is StringConstants.DEFAULT when java.home is unset.
		String[] dirs = new String[6];
		String homeDir = System.getProperty("user.home");
		dirs[0] = PdfUtils.hasText(homeDir) ? FilePaths.join(homeDir, ".fonts") : "";
		homeDir = System.getProperty("user.home");
		dirs[1] = PdfUtils.hasText(homeDir) ? FilePaths.join(homeDir, ".local/share/fonts") : "";
		dirs[2] = "/usr/share/fonts";
		dirs[3] = "/usr/local/share/fonts";
		dirs[4] = "/usr/X11R6/lib/X11/fonts";
		String javaHome = System.getProperties().getProperty("java.home");
		dirs[5] = !PdfUtils.hasText(javaHome) ? StringConstants.DEFAULT : FilePaths.join(FilePaths.join(javaHome, "lib"), "fonts");
		return dirs;
	}
}
