package app.codec;

/**
 * Interface fields are implicitly public static final. Each constant is its root's branch with the
 * arc string in its name, so id22 is secg branched by "22".
 */
public interface SecOids
{

	/**
	 * secg has to stay above its branches. The fields are initialised from top to bottom, and a
	 * field can't be read by its simple name before its declaration.
	 */
	static final Version secg = new Version("1.3.132.0");
	/**
	 * The arcs are not contiguous: 11 to 14 and 18 to 21 have no constant. A new constant
	 * therefore takes its arc from its name, not from its position in the list.
	 */
	static final Version id1 = secg.branch("1");
	static final Version id2 = secg.branch("2");
	static final Version id3 = secg.branch("3");
	static final Version id4 = secg.branch("4");
	static final Version id5 = secg.branch("5");
	static final Version id6 = secg.branch("6");
	static final Version id7 = secg.branch("7");
	static final Version id8 = secg.branch("8");
	static final Version id9 = secg.branch("9");
	static final Version id10 = secg.branch("10");
	static final Version id15 = secg.branch("15");
	static final Version id16 = secg.branch("16");
	static final Version id17 = secg.branch("17");
	static final Version id22 = secg.branch("22");
	static final Version id23 = secg.branch("23");
	static final Version id24 = secg.branch("24");
	static final Version id25 = secg.branch("25");
	static final Version id26 = secg.branch("26");
	static final Version id27 = secg.branch("27");
	static final Version id28 = secg.branch("28");
	static final Version id29 = secg.branch("29");
	static final Version id30 = secg.branch("30");
	static final Version id31 = secg.branch("31");
	static final Version id32 = secg.branch("32");
	static final Version id33 = secg.branch("33");
	static final Version id34 = secg.branch("34");
	static final Version id35 = secg.branch("35");
	static final Version id36 = secg.branch("36");
	static final Version id37 = secg.branch("37");
	static final Version id38 = secg.branch("38");
	static final Version id39 = secg.branch("39");

	/**
	 * These two alias the ObjectIdentifiers constants instead of deriving from secg, so they
	 * always hold the same instances.
	 */
	static final Version ecPublicKey1 = ObjectIdentifiers.sigKey1;
	static final Version ecPublicKey2 = ObjectIdentifiers.sigKey7;

	/**
	 * Two-part arcs such as "11.0" add two levels in a single branch call. The suffix in each name
	 * mirrors its arc string.
	 */
	static final Version secgScheme = new Version("1.3.132.1");
	static final Version oid11_0 = secgScheme.branch("11.0");
	static final Version oid11_1 = secgScheme.branch("11.1");
	static final Version oid11_2 = secgScheme.branch("11.2");
	static final Version oid11_3 = secgScheme.branch("11.3");
	static final Version oid14_0 = secgScheme.branch("14.0");
	static final Version oid14_1 = secgScheme.branch("14.1");
	static final Version oid14_2 = secgScheme.branch("14.2");
	static final Version oid14_3 = secgScheme.branch("14.3");
	static final Version oid15_0 = secgScheme.branch("15.0");
	static final Version oid15_1 = secgScheme.branch("15.1");
	static final Version oid15_2 = secgScheme.branch("15.2");
	static final Version oid15_3 = secgScheme.branch("15.3");
	static final Version oid16_0 = secgScheme.branch("16.0");
	static final Version oid16_1 = secgScheme.branch("16.1");
	static final Version oid16_2 = secgScheme.branch("16.2");
	static final Version oid16_3 = secgScheme.branch("16.3");

}
