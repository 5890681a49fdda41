/*
 * Keeps a parsed signed-data structure alongside the element it came from, a container that
 * supplies the encapsulated content, and a font list built from the structure's entries. Both
 * public constructors set data first and then parse it into content, turning cast and argument
 * failures into WrappedException. replaceFonts copies an instance and rebuilds the declaration
 * sequence around a new font list. It then rewraps data so the encoding matches the new content.
 * getFonts builds its list only once, on first call, and caches it in fonts.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wraps a OptionalElement with its parsed content, the source of the encapsulated data, and a font
 * list that is built lazily and then cached.
 */
public final class FontBundle
{
	private static final AlgorithmIdentifiers ROOT_TYPE = AlgorithmIdentifiers.INSTANCE;

	SignedData content;
	OptionalElement data;
	XmpSource container;
	private Map resourceBytes;
	GroupedList fonts;

	/**
	 * Copies every field except resourceBytes, which stays null in the copy, so getFonts on a copy
	 * takes the container path.
	 */
	private FontBundle(FontBundle i)
	{
		this.content = i.content;
		this.data = i.data;
		this.container = i.container;
		this.fonts = i.fonts;
	}

	/**
	 * Each new font adds one id and one entry at the same index, so the two sets stay in step. The
	 * fonts passed in are also cached directly, so getFonts returns them without reparsing.
	 */
	public static FontBundle replaceFonts(FontBundle original, GroupedList newFonts)
	{
		FontBundle result = new FontBundle(original);
		result.fonts = newFonts;

		ItemList ids = new ItemList();
		ItemList entries = new ItemList();
		for (StreamResources font : newFonts.getItems())
		{
			ids.addItem(AlgorithmIdentifiers.toAlgorithmIdentifier(font.getResource()));
			entries.addItem(font.getSource());
		}

		CachedSequence seqIds = new CachedSequence(ids);
		CachedSequence seqEntries = new CachedSequence(entries);

		Asn1Sequence originalDecl = (Asn1Sequence)original.content.getObject();

		// keep the other elements, replace the id set and the entry set
		ItemList modifiedDecl = new ItemList();
		modifiedDecl.addItem(originalDecl.elementAt(0));
		modifiedDecl.addItem(seqIds);
		// Keeps the middle elements between the id set and the last element. For a six-element
		// declaration, elements 0, 2, 3 and 4 are kept, element 1 becomes the id set and element 5
		// the entry set.
		for (int i = 2; i != originalDecl.size() - 1; i++)
		{
			modifiedDecl.addItem(originalDecl.elementAt(i));
		}
		modifiedDecl.addItem(seqEntries);

		// reset content
		result.content = SignedData.getInstance(new DERSequence(modifiedDecl));
		// Rewraps with the original identifier so getData and getEncoded reflect the rebuilt
		// content rather than the old one.
		result.data = new OptionalElement(result.data.getIdentifier(), result.content);

		return result;
	}

	/**
	 * Both exception types that getInstance can raise on malformed input end up as the same
	 * checked WrappedException.
	 */
	private SignedData parseContent() throws WrappedException
	{
		try
		{
			return SignedData.getInstance(this.data.getContent());
		}
		catch (ClassCastException e)
		{
			throw new WrappedException("Malformed content.", e);
		}
		catch (IllegalArgumentException e)
		{
			throw new WrappedException("Malformed content.", e);
		}
	}

	public final XmpSource getContainer()
	{
		return this.container;
	}

	public final byte[] getEncoded() throws IOException
	{
		return this.data.getEncoded();
	}

	public final OptionalElement getData()
	{
		return this.data;
	}

	public final GroupedList getFonts()
	{
		if (this.fonts == null)
		{
			// Builds one StreamResources per entry, in entry order.
			Asn1Set fontList = this.content.getEntries();

			List<StreamResources> list = new ArrayList<StreamResources>();

			for (int i = 0; i != fontList.size(); ++i)
			{
				SignerInfo entry = SignerInfo.valueOf(fontList.getObjectAt(i));
				// All entries share the identifier of the encapsulated content.
				Version objectId = this.content.getEncapsulatedContent().getIdentifier();
				if (this.resourceBytes == null)
					list.add(new StreamResources(entry, objectId, this.container, null));
				else
				{
					byte[] resourceBytes;
					// The type of the first key decides the lookup for every entry. String keys
					// are matched by the identifier of the entry's first resource, any other keys
					// by that resource itself.
					if (this.resourceBytes.keySet().iterator().next() instanceof String)
						resourceBytes = (byte[])this.resourceBytes.get(entry.getResourceDict().getFirst().getIdentifier());
					else
						resourceBytes = (byte[])this.resourceBytes.get(entry.getResourceDict().getFirst());
					// When bytes come from the map, no container is passed.
					list.add(new StreamResources(entry, objectId, null, resourceBytes));
				}
			}

			this.fonts = new GroupedList(list);
		}
		return this.fonts;
	}

	public final String getName()
	{
		return this.content.getEncapsulatedContent().getIdentifier().getIdentifier();
	}

	/**
	 * A writer that already is an XmpSource is used as is. Any other writer is adapted, and the
	 * adapter reads its version from content only when asked.
	 */
	public FontBundle(final ContentWriter writer, OptionalElement l) throws WrappedException
	{
		if (writer instanceof XmpSource)
		{
			this.container = (XmpSource)writer;
		}
		else
		{
			this.container = new XmpSource()
			{
				@Override
				public final Version getVersion()
				{
					return FontBundle.this.content.getEncapsulatedContent().getIdentifier();
				}

				@Override
				public final Object getContent()
				{
					return writer.getContent();
				}

				@Override
				public final void write(OutputStream stream) throws IOException, WrappedException
				{
					writer.write(stream);
				}
			};
		}

		// data must be set before parseContent, which reads it. The adapter's getVersion is only
		// valid once content is assigned here.
		this.data = l;
		this.content = parseContent();
	}

	/**
	 * The container comes from the encapsulated content: raw octets become a ByteBody, any other
	 * object a ContentInfoWriter, and absent content leaves it null.
	 */
	public FontBundle(OptionalElement l) throws WrappedException
	{
		this.data = l;
		this.content = parseContent();

		HasPdfObject objectPair = this.content.getEncapsulatedContent().getContent();
		if (objectPair != null)
		{
			if (objectPair instanceof Asn1OctetString)
				this.container = new ByteBody(this.content.getEncapsulatedContent().getIdentifier(), ((Asn1OctetString)objectPair).getOctets());
			else
				this.container = new ContentInfoWriter(this.content.getEncapsulatedContent().getIdentifier(), objectPair);
		}
		else
		{
			this.container = null;
		}
	}
}
