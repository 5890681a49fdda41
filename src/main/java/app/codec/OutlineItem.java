/*
 * A node of a PDF outline tree, linked through owner, first and last child, and prev and next
 * sibling fields that callers in the package set directly. writeObject writes each direct child in
 * sibling order. writeContent emits this node's dictionary: the root gets /Type /Outlines with
 * /First and /Last, while any other item gets /Title, /Parent, its sibling and child links, /Count
 * when it has children, and /Dest when its destination carries a type.
 */
package app.codec;

final class OutlineItem extends Container
{
	OutlineItem owner;
	OutlineItem first;
	OutlineItem last;
	OutlineItem prev;
	OutlineItem next;
	private TypedName destination;
	private boolean open;
	private boolean root;

	OutlineItem(FormContext formContext, TypedName destination, boolean open, boolean root)
	{
		super(formContext);
		this.destination = destination;
		this.open = open;
		this.root = root;
	}

	@Override
	protected final void writeObject(AppearanceContext appearanceContext) throws Exception
	{
		OutlineItem it = this.first;
		while (null != it)
		{
			it.write(appearanceContext);
			it = it.next;
		}
	}

	@Override
	protected final void writeContent(PdfWriter writer)
			throws Exception
	{
		writer.writeDictStart();
		if (this.root)
		{
			writer.writeEntryIfPresent("/Type", "/Outlines");
			Container child = this.first;
			if (null != child)
			{
				writer.writeEntryIfPresent("/First", child.getReference());
			}
			child = this.last;
			if (null != child)
			{
				writer.writeEntryIfPresent("/Last", child.getReference());
			}
		}
		else
		{
			TypedName destination = this.destination;
			// The title falls back to a single space when there is no destination or
			// PdfUtils.hasText rejects its name.
			writer.writeTextIfPresent("/Title", ((null != destination) && PdfUtils.hasText(destination.getName())) ? this.destination.getName() : " ");
			// owner is read without a null check, so every non-root item must have one.
			writer.writeEntryIfPresent("/Parent", this.owner.getReference());
			Container prev = this.prev;
			if (null != prev)
			{
				writer.writeEntryIfPresent("/Prev", prev.getReference());
			}
			Container next = this.next;
			if (null != next)
			{
				writer.writeEntryIfPresent("/Next", next.getReference());
			}
			Container first = this.first;
			if (null != first)
			{
				writer.writeEntryIfPresent("/First", first.getReference());
			}
			Container last = this.last;
			if (null != last)
			{
				writer.writeEntryIfPresent("/Last", last.getReference());
			}
			// Counts only direct children by following next links. An open item gets a positive
			// /Count; otherwise it is negative, which PDF reads as a closed item.
			OutlineItem item = this.first;
			if (null != item)
			{
				int count = 0;
				while (null != item)
				{
					++count;
					item = item.next;
				}
				// Three children with open false writes /Count -3; an item with no children writes
				// no /Count.
				writer.writeIntEntry("/Count", (this.open ? count : -count));
			}
			TypedName dest = this.destination;
			if ((null != dest) && (null != dest.getType()))
			{
				// The destination's type object writes its own value right after the /Dest key.
				writer.writeString("/Dest");
				this.destination.getType().write(writer);
			}
		}
		writer.writeDictEnd();
	}
}
