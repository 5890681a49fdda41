package app.codec;

/**
 * Interface fields are implicitly public static final and initialized in declaration order, so
 * each parent must be declared before any branch taken from it.
 */
public interface ObjectIds2
{
    ObjectIdentifier rootOid = new ObjectIdentifier("1.3.36.3");
    ObjectIdentifier oidTwo = rootOid.branch("2.1");
    ObjectIdentifier oidThree = rootOid.branch("2.2");
    ObjectIdentifier oidFour = rootOid.branch("2.3");
    ObjectIdentifier oidThreeOne = rootOid.branch("3.1");
    ObjectIdentifier oidArcTwo = oidThreeOne.branch("2");
    ObjectIdentifier oidArcThree = oidThreeOne.branch("3");
    ObjectIdentifier oidArcFour = oidThreeOne.branch("4");
    ObjectIdentifier oidThreeTwo = rootOid.branch("3.2");
    ObjectIdentifier oidOne = oidThreeTwo.branch("1");
    ObjectIdentifier oidTwoTwo = oidThreeTwo.branch("2");
    /**
     * Branched directly from rootOid with "3.2.8", not from oidThreeTwo.
     */
    ObjectIdentifier oidThreeTwoEight = rootOid.branch("3.2.8");
    ObjectIdentifier oidOneOne = oidThreeTwoEight.branch("1");
    /**
     * The fourteen identifiers below all branch from oidOneOneOne, with arcs 1 to 14 in order.
     */
    ObjectIdentifier oidOneOneOne = oidOneOne.branch("1");
    ObjectIdentifier oidOneOneOneOne = oidOneOneOne.branch("1");
    ObjectIdentifier oidOneOneOneTwo = oidOneOneOne.branch("2");
    ObjectIdentifier oidOneOneOneThree = oidOneOneOne.branch("3");
    ObjectIdentifier oidOneOneOneFour = oidOneOneOne.branch("4");
    ObjectIdentifier oidOneOneOneFive = oidOneOneOne.branch("5");
    ObjectIdentifier oidOneOneOneSix = oidOneOneOne.branch("6");
    ObjectIdentifier oidOneOneOneSeven = oidOneOneOne.branch("7");
    ObjectIdentifier oidOneOneOneEight = oidOneOneOne.branch("8");
    ObjectIdentifier oidOneOneOneNine = oidOneOneOne.branch("9");
    ObjectIdentifier oidOneOneOneTen = oidOneOneOne.branch("10");
    ObjectIdentifier oidOneOneOneEleven = oidOneOneOne.branch("11");
    ObjectIdentifier oidOneOneOneTwelve = oidOneOneOne.branch("12");
    ObjectIdentifier oidOneOneOneThirteen = oidOneOneOne.branch("13");
    ObjectIdentifier oidOneOneOneFourteen = oidOneOneOne.branch("14");
}
