/*
 * Detects the running platform from Java system properties. A static block sets the data directory
 * once, at class load.
 */
package app.codec;

import java.io.File;

public final class PlatformUtils
{
	private static String basePath;
	private static String dataDir;

	/**
	 * On Android the data directory lies under /sdcard/; on other platforms basePath stays null.
	 */
	static
	{
		if (isAndroid())
		{
			basePath = "/sdcard/";
			dataDir = new File(basePath, "Aspose.Data").getPath();
		}
		else
		{
			dataDir = "X:\\Aspose.Data\\";
		}
	}
	
    /**
     * Every check calls detectPlatform again, so system properties are re-read each time.
     */
    public static boolean isAndroid() { return detectPlatform() == 3; }
    
	public static boolean isNotWindows()
	{
        int platform = detectPlatform();
        // Every code except 0 counts as not Windows.
        return platform == 1 || platform == 2 || platform == 3;
	}

    public static boolean isWindows() { return detectPlatform() == 0; }
    public static boolean isLinux() { return detectPlatform() == 1; }
	public static boolean isTrialMode() { return false; }
	
    // 0 = Windows, 1 = other (Linux), 2 = Mac OS, 3 = Android
    public static int detectPlatform()
    {	
        String osName = System.getProperty("os.name");

        if (osName.startsWith("Windows"))
            return 0;
        else if (osName.startsWith("Mac OS"))
            return 2;
        else 
        {
            // Android is only checked when os.name starts with neither Windows nor Mac OS, and it
            // is told apart from Linux by java.runtime.name.
            if (System.getProperty("java.runtime.name").startsWith("Android"))
                return 3;

            return 1;
        } 
	}
}
