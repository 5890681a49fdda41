/*
 * Declares a tree of dotted identifiers as Version constants, all beginning 1.3.6.1.4.1.11591 and
 * differing only in the arcs after that prefix. Deeper constants repeat their parent's full string
 * and add one or more arcs, so arcTwoOneOne extends arcTwoOne, which extends arcTwo.
 */
package app.codec;

public interface OidConstants5 {
	/**
	 * rootArc and arcTwo are siblings directly under the shared prefix, not parent and child.
	 */
	public static final Version rootArc = new Version("1.3.6.1.4.1.11591.1");
	public static final Version arcTwo = new Version("1.3.6.1.4.1.11591.2");
	public static final Version arcTwoOne = new Version("1.3.6.1.4.1.11591.2.1");
	public static final Version arcTwoOneOne = new Version("1.3.6.1.4.1.11591.2.1.1");
	public static final Version arcThree = new Version("1.3.6.1.4.1.11591.3");
	public static final Version arcTwelve = new Version("1.3.6.1.4.1.11591.12");
	public static final Version arcTwelveTwo = new Version("1.3.6.1.4.1.11591.12.2");
	public static final Version arcThirteen = new Version("1.3.6.1.4.1.11591.13");
	public static final Version arcThirteenTwo = new Version("1.3.6.1.4.1.11591.13.2");
	public static final Version arcThirteenTwoOne = new Version("1.3.6.1.4.1.11591.13.2.1");
	public static final Version arcThirteenTwoTwo = new Version("1.3.6.1.4.1.11591.13.2.2");
	public static final Version arcThirteenTwoThree = new Version("1.3.6.1.4.1.11591.13.2.3");
	public static final Version arcThirteenTwoFour = new Version("1.3.6.1.4.1.11591.13.2.4");
	/**
	 * Under arc 13.2 the children are 1 to 4, 21 to 24 and 41 to 44; the numbers between are not
	 * defined here.
	 */
	public static final Version arcThirteenTwoTwentyOne = new Version("1.3.6.1.4.1.11591.13.2.21");
	public static final Version arcThirteenTwoTwentyTwo = new Version("1.3.6.1.4.1.11591.13.2.22");
	public static final Version arcThirteenTwoTwentyThree = new Version("1.3.6.1.4.1.11591.13.2.23");
	public static final Version arcThirteenTwoTwentyFour = new Version("1.3.6.1.4.1.11591.13.2.24");
	public static final Version arcThirteenTwoFortyOne = new Version("1.3.6.1.4.1.11591.13.2.41");
	public static final Version arcThirteenTwoFortyTwo = new Version("1.3.6.1.4.1.11591.13.2.42");
	public static final Version arcThirteenTwoFortyThree = new Version("1.3.6.1.4.1.11591.13.2.43");
	public static final Version arcThirteenTwoFortyFour = new Version("1.3.6.1.4.1.11591.13.2.44");
	public static final Version arcFourteen = new Version("1.3.6.1.4.1.11591.14");
	public static final Version arcFourteenOne = new Version("1.3.6.1.4.1.11591.14.1");
	public static final Version arcFifteen = new Version("1.3.6.1.4.1.11591.15");
	/**
	 * Derived through branch from arcFifteen rather than written out, so arcFifteen must stay
	 * declared above it: interface fields initialize in textual order and a simple forward
	 * reference would not compile.
	 */
	public static final Version arcFifteenOne = arcFifteen.branch("1");
}
