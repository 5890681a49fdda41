/*
 * Passes every construction argument unchanged to AbstractConstraint; handleCount and handleReset
 * throw AbstractMethodError, so a subclass reached through them must override them.
 */
package app.codec;

public class ConstraintBase extends AbstractConstraint{
	
	protected ConstraintBase(ParseSource reader, LineNormalizingLexer lexer2, SymbolTable symbolTable,
			ErrorHandler errorHandler, NamespaceContext2 context2, boolean programmatic2) throws ParseException2 {
		super(reader, lexer2, symbolTable, errorHandler,context2, programmatic2);
	}

	protected void handleCount(int count) {
		throw new AbstractMethodError();
		
	}

	protected void handleReset() {
		throw new AbstractMethodError();
	}

}
