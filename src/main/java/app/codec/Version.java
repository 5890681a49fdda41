/*
 * Represents an ASN.1 object identifier both as its dotted string and as its DER content bytes,
 * and converts between the two forms on demand. The private byte constructor decodes bytes into
 * the string. encodeBody writes the string as base-128 arcs, and encodeContent computes those
 * bytes once and keeps them in contents. A static concurrent cache keyed by content bytes lets
 * intern share one instance per identifier, and lets lookup reuse that instance when one exists.
 * Equality and hashing use only the dotted string.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Represents an OBJECT IDENTIFIER.
 * 
 */
public final class Version extends Asn1Object
{

	private final String identifier;
	
	private static final ConcurrentMap<OidKey, Version> cache = new ConcurrentHashMap<OidKey, Version>();
	
	private byte[] contents;
	
	private static final class OidKey
	{
		
		/**
		 * The hash is computed once here, so the keyed array must not change afterwards.
		 */
		OidKey(final byte[] bytes)
		{
			this.hash = ArrayUtils5.byteArrayHash(bytes);
			this.bytes = bytes;
		}
		
		@Override
		public final boolean equals(final Object other)
		{
			return (other instanceof OidKey) ? ArrayUtils5.byteArrayEquals(this.bytes, ((OidKey)other).bytes) : false;
		}
		
		@Override
		public final int hashCode()
		{
			return this.hash;
		}
		
		private final byte[] bytes;

		private final int hash;

	}
	
	/**
	 * Decodes base-128 arcs: each byte adds its low 7 bits, and a set high bit means more bytes
	 * follow. For bytes 0x2A 0x03, the first arc 42 is split into 1 and 2, then 3 follows, giving
	 * 1.2.3.
	 */
	private Version(final byte[] bytes)
	{
		final StringBuffer objId = new StringBuffer();
		boolean first = true;
		long value = 0;
		BigInteger bigValue = null;
		for (int i = 0; i != bytes.length; ++i)
		{
			final int b = bytes[i] & 0xff;
			// beyond this value another 7-bit shift could overflow a long
			if (value <= 72057594037927808L)
			{
				value += b & 0x7f;
				if ((b & 0x80) == 0)
				{
					if (first)
					{
						long valueInt;
						// The first encoded arc combines two arcs: below 40 the top arc is 0,
						// below 80 it is 1, and otherwise it is 2 with the remainder, which may be
						// large.
						if (value < 40)
						{
							first = false;
							objId.append('0');
							valueInt = value;
						}
						else if (value < 80)
						{
							first = false;
							objId.append('1');
							valueInt = value - 40;
						}
						else 
						{
							first = false;
							objId.append('2');
							valueInt = value - 80;
						}
						
						objId.append('.');
						objId.append(valueInt);
					}
					else
					{
						objId.append('.');
						objId.append(value);
					}
					value = 0;
				}
				else
				{
					value <<= 7;
				}
			}
			else
			{
				// Once the long path could overflow, accumulation moves to a BigInteger seeded
				// with the value so far.
				if (bigValue == null)
				{
					bigValue = BigInteger.valueOf(value);
				}
				
				bigValue = bigValue.or(BigInteger.valueOf(b & 0x7f));
				if ((b & 0x80) == 0)
				{
					if (first)
					{
						objId.append('2');
						bigValue = bigValue.subtract(BigInteger.valueOf(80L));
						first = false;
					}
					
					objId.append('.');
					objId.append(bigValue);
					bigValue = null;
					value = 0;
				}
				else
				{
					bigValue = bigValue.shiftLeft(7);
				}
			}
		}
		
		this.identifier = objId.toString();
		this.contents = ArrayUtils5.cloneBytes(bytes);
	}
	
	/**
	 * Initialize an OID from the string provided.
	 *
	 * @param identifier
	 */
	public Version(final String identifier)
	{
		if (identifier == null)
		{
			throw new IllegalArgumentException("'identifier' cannot be null");
		}
		// Requires a top arc of 0 to 2, then a dot, then dot-separated digits; 1.2.840 passes,
		// while 3.1 and 1.2. fail.
		if (!(identifier.length() >= 3 && identifier.charAt(1) == '.' && identifier.charAt(0) >= '0' && identifier.charAt(0) <= '2' && isValidNumeric(identifier, 2)))
		{
			throw new IllegalArgumentException("string " + identifier + " not an OID");
		}

		this.identifier = identifier;
	}

	private Version(final Version oid, final String branch)
	{
		if (!isValidNumeric(branch, 0))
		{
			throw new IllegalArgumentException("string " + branch + " not a valid OID branch");
		}

		this.identifier = oid.getIdentifier() + "." + branch;
	}

	public final Version branch(final String branchID)
	{
		return new Version(this, branchID);
	}
	
	public final String getIdentifier()
	{
		return this.identifier;
	}

	@Override
	final boolean isConstructed() 
	{ 
		return false; 
	}

	@Override
	final int encodedLength() throws IOException
	{
		final int length = this.encodeContent().length;

		return 1 + SizeUtils.tagLength(length) + length;
	}

	@Override
	final boolean asn1Equals(final Asn1Object obj)
	{
		if (obj == this)
		{
			return true;
		}

		if (!(obj instanceof Version))
		{
			return false;
		}

		return this.identifier.equals(((Version)obj).identifier);
	}

	@Override
	public final int hashCode()
	{
		return this.identifier.hashCode();
	}

	@Override
	public final String toString()
	{
		return this.identifier;
	}
	
	@Override
	final void encode(final TagLengthWriter out) throws IOException
	{
		final byte[] enc = this.encodeContent();

		out.writeByte(6); // OBJECT IDENTIFIER tag
		out.writeLength(enc.length);
		out.writeBytes(enc);
	}
	
	public static Version fromObject(final Object obj)
	{
		// Null is returned before the final throw, which would otherwise fail on obj.getClass(). A
		// wrapper whose object is not a Version falls through to that throw.
		if ((obj == null) || (obj instanceof Version))
		{
			return (Version)obj;
		}
		else if (obj instanceof HasPdfObject)
		{
			if (((HasPdfObject)obj).getObject() instanceof Version)
			{
				return (Version)((HasPdfObject)obj).getObject();
			}
		}
		else if (obj instanceof byte[])
		{
			try
			{
				return (Version)Asn1Object.fromBytes((byte[])obj);
			}
			catch (final IOException e)
			{
				throw new IllegalArgumentException("failed to construct object identifier from byte[]: " + e.getMessage());
			}
		}

		throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
	}
	
	
	public static Version fromTagged(final Asn1TaggedObject obj)
	{
		final Asn1Object o = obj.getBaseObject();

		// A Version base object is returned directly; otherwise the base object is read as an
		// octet string, and its octets are treated as the raw identifier content.
		return (o instanceof Version) ? fromObject(o) : lookup(Asn1OctetString.getInstance(obj.getBaseObject()).getOctets());
	}
	
	/**
	 * Synchronized so that concurrent callers on a string-built instance compute and publish
	 * contents only once.
	 */
	private synchronized byte[] encodeContent()
	{
		if (this.contents == null)
		{
			final ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			this.encodeBody(bOut);
			this.contents = bOut.toByteArray();
		}
		return this.contents;
	}
	
	private void encodeBody(final ByteArrayOutputStream out)
	{
		final DotTokenizer tok = new DotTokenizer(this.identifier);
		// The first two arcs share one value, first times 40 plus second; 1.2, for example, gives
		// 42, written as the single byte 0x2A.
		int first = Integer.parseInt(tok.nextToken()) * 40;

		final String secondToken = tok.nextToken();
		// Any number of up to 18 digits fits in a long; longer arcs use BigInteger.
		if (secondToken.length() <= 18)
		{
			writeBase128(out, first + Long.parseLong(secondToken));
		}
		else
		{
			writeBigBase128(out, new BigInteger(secondToken).add(BigInteger.valueOf(first)));
		}

		while (tok.hasMore())
		{
			final String tokenValue = tok.nextToken();
			if (tokenValue.length() <= 18)
			{
				writeBase128(out, Long.parseLong(tokenValue));
			}
			else
			{
				writeBigBase128(out, new BigInteger(tokenValue));
			}
		}
	}
	
	private static boolean isValidNumeric(final String oidString, final int from)
	{
		boolean periodAllowed = false;
		// Scans backwards from the end down to from. A dot is allowed only right after a digit, so
		// empty arcs, leading or trailing dots and an empty range all return false.
		for (int i = oidString.length(); --i >= from;)
		{
			final char ch = oidString.charAt(i);
			if ('0' <= ch && ch <= '9')
			{
				periodAllowed = true;
				continue;
			}

			if (ch == '.')
			{
				if (periodAllowed)
				{
					periodAllowed = false;
					continue;
				}

				return false;
			}

			return false;
		}

		return periodAllowed;
	}
	
	private static void writeBigBase128(final ByteArrayOutputStream out, BigInteger value)
	{
		// Rounds bitLength up to whole 7-bit groups; a zero value has bitLength 0 and is written
		// as one zero byte.
		final int byteCount = (value.bitLength() + 6) / 7;
		if (byteCount == 0)
		{
			out.write(0);
		}
		else
		{
			final byte[] tmp = new byte[byteCount];
			for (int i = byteCount - 1; i >= 0; i--)
			{
				tmp[i] = (byte)((value.intValue() & 0x7f) | 0x80);
				value = value.shiftRight(7);
			}

			tmp[byteCount - 1] &= 0x7f;
			out.write(tmp, 0, tmp.length);
		}
	}
	
	private static void writeBase128(final ByteArrayOutputStream out, long value)
	{
		// Nine 7-bit groups cover a 63-bit long. Groups fill from the end, so the last byte is
		// written without the continuation bit; 840, for example, becomes 0x86 0x48.
		final byte[] tmp = new byte[9];
		int pos = 8;
		tmp[pos] = (byte)(value & 0x7F);

		while (value >= (1L << 7))
		{
			value >>= 7;
			tmp[--pos] = (byte)((value & 0x7F) | 0x80);
		}

		out.write(tmp, pos, tmp.length - pos);

	}
	
	static Version lookup(final byte[] contents)
	{
		final OidKey key = new OidKey(contents);
		Version oid = cache.get(key);

		// A cache miss builds a new instance without storing it; only intern adds to the cache.
		return (oid == null) ? new Version(contents) : oid;
	}
	
	/**
	 * Returns the intern version of this Version.
	 */
	public final Version intern()
	{
		final OidKey key = new OidKey(this.encodeContent());
		Version oid = cache.get(key);

		if (oid == null)
		{
			// putIfAbsent returns the instance another thread stored first, so every caller ends
			// up with the same instance.
			oid = cache.putIfAbsent(key, this);

			if (oid == null)
			{
				oid = this;
			}
		}
		
		return oid;
	}
}
