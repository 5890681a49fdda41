/*
 * Validates an attribute value as a whitespace-separated list of entity names. Each token is
 * checked character by character and looked up as a declared entity. On request, the names are
 * rejoined with single spaces as the normalized value. The default value goes through the same
 * lookup using a tokenizer and the resolver's entity lookup.
 */
package app.codec;

import java.util.StringTokenizer;

public final class EntitiesAttribute extends AttributeDefault {
    @Override
    public final AttributeDefault cloneWith(int index) {
        return new EntitiesAttribute(this.name, this.defaultValue, index, nsAware, xml11);
    }

    /**
     * For example, "  a  b " with start 0 and offset 7 trims to indices 2..5 and reads a at 2 and
     * b at 5. With verify it returns "a b"; without verify it returns null after the same checks.
     */
    @Override // AttributeDefault
    public final String validate(AbstractSchemaParser resolver, char[] primaryString, int start, int offset, boolean verify) throws ParseException2 {
        while (start < offset && TokenRules.isWhitespace(primaryString[start])) {
            start++;
        }

        // A value that is only whitespace, or a start at or past offset, is reported as empty.
        if (start >= offset) {
            return reportProblem(resolver, "Empty ENTITIES value");
        }

        // Trim trailing whitespace; offset ends on the last non-whitespace character.
        while (--offset > start && TokenRules.isWhitespace(primaryString[offset])) {
        }

        StringBuilder sb = null;
        String firstName = null;

        while (start <= offset) {
            int tokenStart = start;

            if (!TokenRules.isTokenChar(primaryString[start], nsAware, xml11)) {
                return reportInvalidChar(resolver, primaryString[start], "not valid as the first ENTITIES character");
            }

            int tokenEnd;
            for (tokenEnd = start + 1; tokenEnd <= offset; ++tokenEnd) {
                if (TokenRules.isWhitespace(primaryString[tokenEnd])) {
                    break;
                }

                if (!TokenRules.isIdentChar(primaryString[tokenEnd], nsAware, xml11)) {
                    return reportInvalidChar(resolver, primaryString[tokenEnd], "not valid as an ENTITIES character");
                }
            }

            EntityDeclaration entity = findEntityDecl(resolver, primaryString, tokenStart, tokenEnd - tokenStart);
            // Skips the whitespace character that ended the token. After the last token, start
            // moves beyond offset and the loop ends.
            start = tokenEnd + 1;

            if (verify) {
                // A single name is returned as is, without building a StringBuilder.
                if (firstName == null) {
                    firstName = entity.getName();
                } else {
                    if (sb == null) {
                        sb = new StringBuilder(firstName);
                    }

                    firstName = entity.getName();
                    sb.append(' ');
                    sb.append(firstName);
                }
            }

            while (start <= offset && TokenRules.isWhitespace(primaryString[start])) {
                ++start;
            }
        }

        if (!verify) {
            return null;
        } else {
            return sb != null ? sb.toString() : firstName;
        }
    }

    @Override // AttributeDefault
    public final void validateDefault(ElementWriter resolver) throws ParseException2 {
        String value = readDefaultValue(resolver);
        this.defaultValue.setMessage(value);
        // StringTokenizer splits on space, tab, newline, carriage return and form feed.
        StringTokenizer st = new StringTokenizer(value);
        // The resolver must also be an EntityLookup, or the cast fails.
        EntityLookup context = (EntityLookup) resolver;

        while (st.hasMoreTokens()) {
            String id = st.nextToken();
            checkEntity(resolver, id, context.lookup(id));
        }
    }

    @Override // AttributeDefault
    public final int getValueType() {
        return 6;
    }

    public EntitiesAttribute(QName qName, ParseDiagnostic diagnostic, int index, boolean xml11, boolean xmlNames) {
        super(qName, diagnostic, index, xml11, xmlNames);
    }
}
