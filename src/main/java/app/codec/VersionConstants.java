package app.codec;

/**
 * Object identifier constants.
 */
public interface VersionConstants
{
	ObjectIdentifier VERSION_BASE     = new ObjectIdentifier("1.0.10118");
	/**
	 * Constants initialise in declaration order, so each parent must be declared above the
	 * identifiers branched from it.
	 */
	ObjectIdentifier VERSION_3_0      = VERSION_BASE .branch("3.0"  );

	ObjectIdentifier JAVA_5           = VERSION_3_0  .branch("49"   );
	ObjectIdentifier JAVA_6           = VERSION_3_0  .branch("50"   );
	ObjectIdentifier JAVA_11          = VERSION_3_0  .branch("55"   );

	ObjectIdentifier VERSION_1_0_18033= new ObjectIdentifier("1.0.18033.2");
	ObjectIdentifier VERSION_1_2      = VERSION_1_0_18033.branch("1.2");
	ObjectIdentifier VERSION_2_4      = VERSION_1_0_18033.branch("2.4");
}
