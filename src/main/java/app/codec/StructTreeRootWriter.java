/*
 * Emits the structure tree root dictionary after first writing the parent number tree it points
 * to. A caller must call setParentTree before the object is written, because both writeObject and
 * writeContent dereference that field.
 */
package app.codec;

/**
 * Writes the {@code StructTreeRoot} dictionary for a tagged PDF document,
 * including its /ParentTree reference and /RoleMap.
 */
final class StructTreeRootWriter extends AbstractContainer {

  private PdfNumberTree parentTree;

  public StructTreeRootWriter(FormContext context) {
    super(context);
  }

  @Override
  protected final void writeObject(AppearanceContext appearanceContext) throws Exception {
    // The parent tree is written before this dictionary, whose /ParentTree entry takes its
    // reference.
    parentTree.write(appearanceContext);
    super.writeObject(appearanceContext);
  }

  public final void setParentTree(PdfNumberTree newParentTree) {
    parentTree = newParentTree;
  }

  @Override
  protected final void writeContent(PdfWriter writer) throws Exception {
    writer.writeDictStart();
    writer.writeEntryIfPresent("/Type", "/StructTreeRoot");

    // The next free parent-tree key is taken from the tree's page count.
    writer.writeIntEntry("/ParentTreeNextKey", parentTree.getPageCount());
    writer.writeEntryIfPresent("/ParentTree", parentTree.getReference());
    writer.writeKey("/RoleMap");
    writer.writeDictStart();
    // Maps the custom structure types Footnote, Endnote and Annotation onto the standard Note and
    // Sect roles.
    writer.writeEntryIfPresent("/Footnote", "/Note");
    writer.writeEntryIfPresent("/Endnote", "/Note");
    writer.writeEntryIfPresent("/Annotation", "/Sect");
    writer.writeDictEnd();

    // The inherited array is written inside the outer dictionary, after /RoleMap has been closed.
    writeArray(writer);
    writer.writeDictEnd();
  }
}
