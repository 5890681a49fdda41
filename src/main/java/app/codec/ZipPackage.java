/*
 * Loads a ZIP archive into parts, attaches content types and relationships, and can write the
 * parts back as a ZIP. The constructor first copies each archive entry into a part. It then parses
 * the /[Content_Types].xml part into one map keyed by extension or by part name, applies those
 * types to the parts and loads relationships. removeMetadataParts drops the relationship and
 * content-type parts, and loadContent writes the remaining parts out.
 */
package app.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipException;

public final class ZipPackage extends OpcPackage
{
	/**
	 * The switches depend on these positions: 0 Default, 1 Override, 2 Extension, 3 ContentType, 4
	 * PartName.
	 */
	private static final StringIndexMap contentTypeTags = new StringIndexMap("Default", "Override", "Extension", "ContentType",
			"PartName");
	private Reporter errorHandler;
	private boolean skipUnknownParts;

	public ZipPackage()
	{
	}

	private void applyContentTypes(HashMap contentTypes) throws Exception
	{
		for (OpcPart part : (Iterable<OpcPart>) getParts())
		{
			// An exact part-name entry from Override wins. Otherwise the lowercased package name
			// is looked up in the same map, where Default entries are stored by extension. A part
			// matching neither gets a null type.
			String contentType = (String) contentTypes.get(part.getPartName());
			if (!PdfUtils.hasText(contentType))
			{
				contentType = (String) contentTypes.get(part.getPackageName().toLowerCase());
			}

			part.setContentType(contentType);
		}

	}

	private static void readDefaultEntry(XmlPullReader reader, HashMap contentTypes)
	{
		String contentType = null;
		String extension = null;

		while (reader.hasNextAttribute())
		{
			switch (contentTypeTags.indexOf(reader.getLocalName()))
			{
			case 2:
				extension = reader.getValue();
				break;
			case 3:
				contentType = reader.getValue();
			}
		}

		// An entry missing either attribute is dropped, and a repeated key overwrites the earlier
		// type.
		if (PdfUtils.hasText(contentType) && PdfUtils.hasText(extension))
		{
			contentTypes.put(extension, contentType);
		}

	}

	private static void readOverrideEntry(XmlPullReader reader, HashMap contentTypes)
	{
		String contentType = null;
		String extension = null;

		while (reader.hasNextAttribute())
		{
			switch (contentTypeTags.indexOf(reader.getLocalName()))
			{
			case 3:
				contentType = reader.getValue();
				break;
			case 4:
				extension = reader.getValue();
			}
		}

		if (!PdfUtils.hasText(contentType) || !PdfUtils.hasText(extension))
		{
			return;
		}

		contentTypes.put(extension, contentType);
	}

	public final void removeMetadataParts() throws Exception
	{
		// Matches are collected first and removed afterwards, so the part collection is not
		// changed while it is being iterated.
		ArrayList disabledParts = new ArrayList();

		for (OpcPart part : (Iterable<OpcPart>) getParts())
		{
			if ("application/vnd.openxmlformats-package.relationships+xml".equals(part.getContentType()) || "/[Content_Types].xml".equals(part.getPartName()))
			{
				Lists.addAndGetIndex(disabledParts, part);
			}
		}

		for (OpcPart part : (ArrayList<OpcPart>) disabledParts)
		{
			getParts().remove(part.getPartName());
		}

		RelationshipsRemover.remove(this, false);
		ContentTypesRemover.remove(this, false);
	}

	@Override
	public final void loadContent(DataStream target) throws Exception
	{
		ZipWriter writer = new ZipWriter(target);

		for (OpcPart part : (Iterable<OpcPart>) getParts())
		{
			// Rewinds each source so the whole part is written even if it was read before.
			part.getSource().seekTo(0L);
			writer.writeEntry(StringUtils4.trimLeadingChar(part.getPartName(), '/'), part.getSource());
		}

		writer.finish();
	}

	public ZipPackage(DataStream source) throws Exception
	{
		this(source, false, null);
	}

	public ZipPackage(DataStream source, boolean skipUnknownParts, Reporter errorHandler) throws Exception
	{
		this.errorHandler = errorHandler;
		this.skipUnknownParts = skipUnknownParts;
		ArchiveReader reader = new ArchiveReader(source);

		try
		{
			while (reader.hasMore())
			{
				// Backslashes in entry names become slashes and a leading slash is added, so the
				// entry word\doc.xml becomes /word/doc.xml.
				OpcPart part = new OpcPart("/" + reader.getName().replace("\\", "/"), "");
				getParts().add(part);
				if (this.skipUnknownParts)
				{
					// Parts of these formats are registered but their data is left unextracted
					int imageFormat = ImageFormatRegistry.getIdForExtension(part.getPackageName());
					boolean doExtract = true;
					if (imageFormat == 7 || imageFormat == 2 || imageFormat == 9 || imageFormat == 5 || imageFormat == 40
							|| imageFormat == 4 || imageFormat == 6 || imageFormat == 34 || imageFormat == 8 || imageFormat == 3
							|| imageFormat == 42)
					{
						doExtract = false;
					}

					if (!doExtract)
					{
						continue;
					}
				}

				try
				{
					// Rewinding after the copy leaves the source at its start for the content
					// types reader and for later writes.
					reader.copyEntry(part.getSource());
					part.getSource().seekTo(0L);
				}
				catch (ZipException e)
				{
					// The part stays registered after a failed extraction; without a handler the
					// failure is not reported.
					if (this.errorHandler != null)
					{
						this.errorHandler.report(0, 0, "Unable to extract {0} part.", part.getPartName());
					}
					else
					{
						e.getMessage();
					}
				}
			}
		}
		finally
		{
			reader.close();
		}

		HashMap contentTypes = new HashMap();
		OpcPart contentTypesPart = this.getPart("/[Content_Types].xml");
		XmlPullReader typesReader = new XmlPullReader(contentTypesPart.getSource());

		// Default and Override children fill the map, and any other child element is skipped
		// whole.
		while (typesReader.hasChildNamed("Types"))
		{
			switch (contentTypeTags.indexOf(typesReader.getLocalName()))
			{
			case 0:
				readDefaultEntry(typesReader, contentTypes);
				break;
			case 1:
				readOverrideEntry(typesReader, contentTypes);
				break;
			default:
				typesReader.skipElement();
			}
		}

		this.applyContentTypes(contentTypes);
		this.loadRelationships();
	}
}
