package app.codec;

/**
 * <p>
 * Maps the Unicode space characters U+2000 to U+200A to the plain space.
 * </p>
 */
final class SpaceCharMap
        extends CharMapBase
{

    /**
     * A single static table is built once at class load and shared by every instance. 32 is the
     * plain space.
     */
    private static OperatorTable map;

    static
    {
        map = new OperatorTable();
        map.add(0x2000, 32);
        map.add(0x2001, 32);
        map.add(0x2002, 32);
        map.add(0x2003, 32);
        map.add(0x2004, 32);
        map.add(0x2005, 32);
        map.add(0x2006, 32);
        map.add(0x2007, 32);
        map.add(0x2008, 32);
        map.add(0x2009, 32);
        map.add(0x200A, 32);
    }


    /**
     * The constructor.
     */
    public SpaceCharMap()
    {
        super(map);
    }

}
