/*
 * Character map built on CharMapBase from one static table that pairs Unicode code points with
 * private-use code points; every instance passes that same table to the superclass.
 */
package app.codec;

final class MappedEncoding extends CharMapBase {

	// Maps the cp1252 characters of the 0x80 - 0x9F range
	// to the private-use code points 0xF080 - 0xF09F.
	private static OperatorTable mappings = new OperatorTable();

	static {
		// 27 pairs in all; 0xF081, 0xF08D, 0xF08F, 0xF090 and 0xF09D receive no entry.
		mappings.add(0x20AC, 0xF080);   mappings.add(0x201A, 0xF082);
		mappings.add(0x0192, 0xF083);   mappings.add(0x201E, 0xF084);
		mappings.add(0x2026, 0xF085);   mappings.add(0x2020, 0xF086);
		mappings.add(0x2021, 0xF087);   mappings.add(0x02C6, 0xF088);
		mappings.add(0x2030, 0xF089);   mappings.add(0x0160, 0xF08A);
		mappings.add(0x2039, 0xF08B);   mappings.add(0x0152, 0xF08C);
		mappings.add(0x017D, 0xF08E);   mappings.add(0x2018, 0xF091);
		mappings.add(0x2019, 0xF092);   mappings.add(0x201C, 0xF093);
		mappings.add(0x201D, 0xF094);   mappings.add(0x2022, 0xF095);
		mappings.add(0x2013, 0xF096);   mappings.add(0x2014, 0xF097);
		mappings.add(0x02DC, 0xF098);   mappings.add(0x2122, 0xF099);
		mappings.add(0x0161, 0xF09A);   mappings.add(0x203A, 0xF09B);
		mappings.add(0x0153, 0xF09C);   mappings.add(0x017E, 0xF09E);
		mappings.add(0x0178, 0xF09F);
	}

	/**
	 * The static block has filled the table by the time any constructor runs.
	 */
	public MappedEncoding() {
		super(mappings);
	}
}
