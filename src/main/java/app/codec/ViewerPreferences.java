package app.codec;

/**
 * Holds PDF viewer-preference settings and writes them as a dictionary between writeDictStart and
 * writeDictEnd. Only entries that differ from the constructor defaults are emitted: box entries
 * when their value is not 1, the non-full-screen page mode only when it is enabled and nonzero,
 * and boolean flags only when they are true. Reading each field into clip or flag inside the
 * condition lets a single test both choose and pass the value.
 */
public final class ViewerPreferences extends Container {
  private int printClip;
  private int printArea;
  private int viewClip;
  private int viewArea;
  private int nonFullScreenMode;
  private boolean nonFullScreenPageEnabled;
  private boolean displayDocTitle;
  private boolean centerWindow;
  private boolean fitWindow;
  private boolean hideWindowUI;
  private boolean hideMenubar;
  private boolean hideToolbar;

  /**
   * These defaults decide what writeContent leaves out: box values of 1, mode 0 and false flags
   * produce no entry.
   */
  ViewerPreferences(FormContext context) {
    super(context);
    this.printClip = 1;
    this.printArea = 1;
    this.viewClip = 1;
    this.viewArea = 1;
    this.nonFullScreenMode = 0;
    this.nonFullScreenPageEnabled = false;
    this.displayDocTitle = false;
    this.centerWindow = false;
    this.fitWindow = false;
    this.hideWindowUI = false;
    this.hideMenubar = false;
    this.hideToolbar = false;
  }

  /**
   * Without this call the non-full-screen mode is never written, whatever its value.
   */
  final void enableNonFullScreenPageMode() {
    this.nonFullScreenPageEnabled = true;
  }

  public final void setDisplayDocTitle() {
    this.displayDocTitle = true;
  }

  @Override
  protected final void writeContent(PdfWriter writer) throws Exception {
    writer.writeDictStart();
    int clip;
    // A box value of 1 is left out; any other value is written as the name that BoxNames.boxName
    // gives for it.
    if ((clip = printClip) != 1) {
      writer.writeEntryIfPresent("/PrintClip", BoxNames.boxName(clip));
    }

    if ((clip = printArea) != 1) {
      writer.writeEntryIfPresent("/PrintArea", BoxNames.boxName(clip));
    }

    if ((clip = viewClip) != 1) {
      writer.writeEntryIfPresent("/ViewClip", BoxNames.boxName(clip));
    }

    if ((clip = viewArea) != 1) {
      writer.writeEntryIfPresent("/ViewArea", BoxNames.boxName(clip));
    }

    // The mode needs both the enabling flag and a nonzero value; with the constructor default of
    // 0, no entry is written even after enabling.
    if (nonFullScreenPageEnabled && (clip = nonFullScreenMode) != 0) {
      writer.writeEntryIfPresent("/NonFullScreenPageMode", BoxNames.pageModeName(clip));
    }

    boolean flag;
    // Booleans are written only when they are true, so a false value is expressed by leaving the
    // entry out.
    if (flag = displayDocTitle) {
      writer.writeBooleanEntry("/DisplayDocTitle", flag);
    }

    if (flag = centerWindow) {
      writer.writeBooleanEntry("/CenterWindow", flag);
    }

    if (flag = fitWindow) {
      writer.writeBooleanEntry("/FitWindow", flag);
    }

    if (flag = hideWindowUI) {
      writer.writeBooleanEntry("/HideWindowUI", flag);
    }

    if (flag = hideMenubar) {
      writer.writeBooleanEntry("/HideMenubar", flag);
    }

    if (flag = hideToolbar) {
      writer.writeBooleanEntry("/HideToolbar", flag);
    }

    writer.writeDictEnd();
  }
}
