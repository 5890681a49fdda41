/*
 * Turns a path or URI string into one parsed URI and answers questions about it. Parsing first
 * changes backslashes to forward slashes. It then takes one of three routes. Input that starts
 * with two slashes and has no colon becomes a "file" URI whose host is the first segment. A
 * drive-letter path such as "C:/dir" becomes a "file" URI with an empty host and a leading slash.
 * Anything else has the separator after its scheme rebuilt and spaces escaped, and is then parsed
 * and normalized. The accessors read from that parsed value, and getPath undoes the leading slash
 * added to drive-letter paths.
 */
package app.codec;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;

public final class FileUri
{
	private ParsedUri uri;

	public FileUri(final String input) throws URISyntaxException
	{
		parseUri(input);
	}

	public FileUri(final String input, byte trimFlag) throws URISyntaxException
	{
		// Surrounding whitespace is trimmed before the same parsing the single-argument
		// constructor does.
		parseUri(input.trim());
	}

	private void parseUri(final String input) throws URISyntaxException
	{
		String value = input.replace('\\', '/');

		// "//host/path" without a scheme
		boolean isNormalUri = value.length() > 1 && isSeparator(value, 0) && isSeparator(value, 1) && !value.contains(":");

		if (isNormalUri)
		{
			int i = 0;
			int count = value.length();
			// All leading slashes are skipped, so "//srv/a/b" gives host "srv" and path "/a/b",
			// and "///srv/a" also gives host "srv".
			while (i < count && isSeparator(value, i))
			{
				i++;
			}
			int startHost = i;
			while (i < count && !isSeparator(value, i))
			{
				i++;
			}
			String host = value.substring(startHost, i);
			String path = value.substring(i);
			uri = new ParsedUri("file", host, path, (byte) 0);
		}
		// local path starting with a drive letter, such as "C:/dir"
		else if (value.length() > 2 && Character.isLetter(value.charAt(0)) && (value.charAt(1) == ':' || value.charAt(1) == '|') && isSeparator(value, 2))
		{
			// The '|' form is kept as it is. The added slash turns "C:/dir" into path "/C:/dir",
			// which getPath strips again.
			uri = new ParsedUri("file", "", "/" + value, (byte) 0);
		}
		else
		{
			// Only spaces are escaped here; other characters reach the parser unchanged.
			String uriString = fixScheme(value).replace(" ", "%20");

			uri = new ParsedUri(uriString);
			uri = uri.normalize();
		}
	}

	// Rebuilds the separator after the scheme according to the scheme and the slashes found.
	private static String fixScheme(final String input)
	{
		// The scheme is every character up to the first colon, after leading whitespace is
		// skipped.
		int count = input.length();
		StringBuilder result = new StringBuilder(count + 2);
		int idx = 0;
		while (idx < count && Character.isWhitespace(input.charAt(idx)))
		{
			idx++;
		}
		while (idx < count)
		{
			char ch = input.charAt(idx++);
			if (ch == ':')
			{
				break;
			}
			result.append(ch);
		}
		// With no colon, the input comes back minus its leading whitespace.
		if (idx == count)
		{
			return result.toString();
		}

		String scheme = result.toString();
		int slashCount = 0;
		// The slashes right after the colon are counted and dropped, then replaced by the
		// separator chosen below.
		while (idx < count && isSeparator(input, idx))
		{
			idx++;
			slashCount++;
		}
		// "notes" input is returned untouched, leading whitespace included.
		if ("notes".equals(scheme))
		{
			return input;
		}

		if ("file".equals(scheme))
		{
			if (hasDriveLetter(input, idx) || slashCount == 3)
			{
				result.append(":///");
			}
			else
			{
				result.append("://");
			}
		}
		else if ("http".equals(scheme) || "https".equals(scheme) || "ftp".equals(scheme))
		{
			result.append("://");
		}
		else
		{
			switch (slashCount)
			{
				case 0:
					result.append(":");
					break;
				case 1:
					result.append(":/");
					break;
				default:
					result.append("://");
			}
		}
		result.append(input, idx, count);
		return result.toString();
	}

	private static boolean hasDriveLetter(final String input, final int idx)
	{
		// At least three characters are needed from idx: a letter, then ':' or '|', then a
		// separator.
		return (input.length() - idx > 2) && Character.isLetter(input.charAt(idx))
				       && (input.charAt(idx + 1) == ':' || input.charAt(idx + 1) == '|') && isSeparator(input, idx + 2);
	}

	private static boolean isSeparator(String value, int idx)
	{
		return value.charAt(idx) == '\\' || value.charAt(idx) == '/';
	}

	public static String toUriString(final String filePath) throws URISyntaxException
	{
		return new FileUri(filePath).uri.getOriginalString();
	}

	public boolean isFile()
	{
		return "file".equals(uri.getScheme());
	}

	public String getHost()
	{
		return uri.getHost();
	}

	public boolean isAbsolute()
	{
		return uri.isAbsolute();
	}

	public String getScheme()
	{
		return uri.getScheme();
	}

	public String getPath() throws Exception
	{
		// Percent escapes are decoded as UTF-8, and URLDecoder also turns '+' into a space.
		// Example: "/C:/my%20dir" becomes "C:/my dir".
		String path = URLDecoder.decode(uri.getPath(), "UTF8");
		if (path.charAt(0) == '/' && hasDriveLetter(path, 1) )
		{
			path = path.substring(1);
		}
		else
		{
			String host = uri.getHost();
			// For a "file" URI with host "srv" and path "/a", the result is "//srv/a" when
			// ClassUtils.isWindows() holds.
			if (ClassUtils.isNotEmpty(host) && isFile() && ClassUtils.isWindows())
			{
				path = "//" + host + path;
			}
		}

		return path;
	}

	public String getRawPath()
	{
		return uri.getOriginalString();
	}

	public URL toUrl() throws MalformedURLException
	{
		ParsedUri uri = this.uri;
		// A relative URI is refused with IllegalArgumentException before a URL is built.
		if (!uri.isAbsolute())
		{
			throw new IllegalArgumentException("URI is not absolute");
		}
		return new URL(uri.toString());
	}

	@Override
	public String toString()
	{
		return this.uri.toString();
	}
}
