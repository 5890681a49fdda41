/*
 * Declares shared Version constants in two separate families, most of them derived from a base
 * version by calling branch with a further suffix.
 */
package app.codec;

/**
 * Object identifier constants.
 */
public interface VersionConstants
{
	Version VERSION_BASE     = new Version("1.0.10118");
	Version VERSION_3_0      = VERSION_BASE .branch("3.0"  );

	Version JAVA_5           = VERSION_3_0  .branch("49"   );
	Version JAVA_6           = VERSION_3_0  .branch("50"   );
	Version JAVA_11          = VERSION_3_0  .branch("55"   );

	Version VERSION_1_0_18033= new Version("1.0.18033.2");
	Version VERSION_1_2      = VERSION_1_0_18033.branch("1.2");
	Version VERSION_2_4      = VERSION_1_0_18033.branch("2.4");
}
