package app.codec;

/**
 * Every identifier here sits under the private enterprise arc 1.3.6.1.4.1.11591. Each field name
 * spells out the arcs that follow that prefix, so a name and its string must change together.
 */
public interface OidConstants5 {
	public static final ObjectIdentifier rootArc = new ObjectIdentifier("1.3.6.1.4.1.11591.1");
	public static final ObjectIdentifier arcTwo = new ObjectIdentifier("1.3.6.1.4.1.11591.2");
	public static final ObjectIdentifier arcTwoOne = new ObjectIdentifier("1.3.6.1.4.1.11591.2.1");
	public static final ObjectIdentifier arcTwoOneOne = new ObjectIdentifier("1.3.6.1.4.1.11591.2.1.1");
	public static final ObjectIdentifier arcThree = new ObjectIdentifier("1.3.6.1.4.1.11591.3");
	public static final ObjectIdentifier arcTwelve = new ObjectIdentifier("1.3.6.1.4.1.11591.12");
	public static final ObjectIdentifier arcTwelveTwo = new ObjectIdentifier("1.3.6.1.4.1.11591.12.2");
	public static final ObjectIdentifier arcThirteen = new ObjectIdentifier("1.3.6.1.4.1.11591.13");
	public static final ObjectIdentifier arcThirteenTwo = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2");
	public static final ObjectIdentifier arcThirteenTwoOne = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.1");
	public static final ObjectIdentifier arcThirteenTwoTwo = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.2");
	public static final ObjectIdentifier arcThirteenTwoThree = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.3");
	public static final ObjectIdentifier arcThirteenTwoFour = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.4");
	public static final ObjectIdentifier arcThirteenTwoTwentyOne = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.21");
	public static final ObjectIdentifier arcThirteenTwoTwentyTwo = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.22");
	public static final ObjectIdentifier arcThirteenTwoTwentyThree = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.23");
	public static final ObjectIdentifier arcThirteenTwoTwentyFour = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.24");
	public static final ObjectIdentifier arcThirteenTwoFortyOne = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.41");
	public static final ObjectIdentifier arcThirteenTwoFortyTwo = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.42");
	public static final ObjectIdentifier arcThirteenTwoFortyThree = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.43");
	public static final ObjectIdentifier arcThirteenTwoFortyFour = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.44");
	public static final ObjectIdentifier arcFourteen = new ObjectIdentifier("1.3.6.1.4.1.11591.14");
	public static final ObjectIdentifier arcFourteenOne = new ObjectIdentifier("1.3.6.1.4.1.11591.14.1");
	public static final ObjectIdentifier arcFifteen = new ObjectIdentifier("1.3.6.1.4.1.11591.15");
	/**
	 * Derived from arcFifteen, so it must stay declared below it. Interface constants initialize
	 * in textual order, and an earlier position would read arcFifteen as null.
	 */
	public static final ObjectIdentifier arcFifteenOne = arcFifteen.branch("1");
}
