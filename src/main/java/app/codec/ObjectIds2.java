package app.codec;

public interface ObjectIds2
{
    Version rootOid = new Version("1.3.36.3");
    Version oidTwo = rootOid.branch("2.1");
    Version oidThree = rootOid.branch("2.2");
    Version oidFour = rootOid.branch("2.3");
    Version oidThreeOne = rootOid.branch("3.1");
    /**
     * These three branch from oidThreeOne rather than the root, adding one more arc each.
     */
    Version oidArcTwo = oidThreeOne.branch("2");
    Version oidArcThree = oidThreeOne.branch("3");
    Version oidArcFour = oidThreeOne.branch("4");
    Version oidThreeTwo = rootOid.branch("3.2");
    Version oidOne = oidThreeTwo.branch("1");
    Version oidTwoTwo = oidThreeTwo.branch("2");
    /**
     * This branches from the root with the three arcs 3.2.8, not from oidThreeTwo with arc 8.
     */
    Version oidThreeTwoEight = rootOid.branch("3.2.8");
    Version oidOneOne = oidThreeTwoEight.branch("1");
    /**
     * oidOneOneOneOne through oidOneOneOneFourteen all branch from this node with single arcs 1 to
     * 14.
     */
    Version oidOneOneOne = oidOneOne.branch("1");
    Version oidOneOneOneOne = oidOneOneOne.branch("1");
    Version oidOneOneOneTwo = oidOneOneOne.branch("2");
    Version oidOneOneOneThree = oidOneOneOne.branch("3");
    Version oidOneOneOneFour = oidOneOneOne.branch("4");
    Version oidOneOneOneFive = oidOneOneOne.branch("5");
    Version oidOneOneOneSix = oidOneOneOne.branch("6");
    Version oidOneOneOneSeven = oidOneOneOne.branch("7");
    Version oidOneOneOneEight = oidOneOneOne.branch("8");
    Version oidOneOneOneNine = oidOneOneOne.branch("9");
    Version oidOneOneOneTen = oidOneOneOne.branch("10");
    Version oidOneOneOneEleven = oidOneOneOne.branch("11");
    Version oidOneOneOneTwelve = oidOneOneOne.branch("12");
    Version oidOneOneOneThirteen = oidOneOneOne.branch("13");
    Version oidOneOneOneFourteen = oidOneOneOne.branch("14");
}
