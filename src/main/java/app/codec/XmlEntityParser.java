/*
 * Validates an ENTITY-typed attribute value. The value is trimmed of surrounding whitespace, must
 * start with a token character or a colon, must continue with identifier characters, and must then
 * name a declared entity. The default value goes through the same name check and is then checked
 * against the entity found for it. cloneWith rebuilds the validator with the given length in the
 * constructor's int slot.
 */
package app.codec;

public final class XmlEntityParser extends AttributeDefault {
   public XmlEntityParser(QName name, ParseDiagnostic data, int min, boolean required, boolean collapsed) {
      super(name, data, min, required, collapsed);
   }

   @Override
   public final AttributeDefault cloneWith(int maxLength) {
      return new XmlEntityParser(this.name, this.defaultValue, maxLength, this.nsAware, this.xml11);
   }

   /**
    * Moves off forward and endexcl back over whitespace, leaving endexcl as the inclusive index of
    * the last non-blank character. For example, " ab " with offset 0 and end 4 gives off 1,
    * endexcl 2 and a lookup length of 2. The entity name is returned only while schemaParsing is
    * set; otherwise the result is null.
    */
   @Override
   public final String validate(AbstractSchemaParser parser, char[] buff, int offset, int end, boolean schemaParsing) throws ParseException2 {
      int endexcl = end;

      int off = offset;
      for(; off < endexcl && TokenRules.isWhitespace(buff[off]); ++off) {
      }

      if (off >= endexcl) {
         return this.reportProblem(parser, "Empty ENTITY value");
      } else {
         while(--endexcl > off && TokenRules.isWhitespace(buff[endexcl])) {
         }

         char c = buff[off];
         if (TokenRules.isTokenChar(c, this.nsAware, this.xml11) || c == ':') {
            for(int i = off + 1; i <= endexcl; ++i) {
               c = buff[i];
               if (!TokenRules.isIdentChar(c, this.nsAware, this.xml11)) {
                  return this.reportInvalidChar(parser, c, "not valid as an ID character");
               }
            }

            EntityDeclaration entity = this.findEntityDecl(parser, buff, off, endexcl - off + 1);
            return schemaParsing ? entity.getName() : null;
         } else {
            return this.reportInvalidChar(parser, c, "not valid as the first ID character");
         }
      }
   }

   /**
    * Stores the checked default name as the default's message and then checks it against the
    * entity found under that name. The writer must be a DtdReader, or the cast throws.
    */
   @Override
   public final void validateDefault(ElementWriter writer) throws ParseException2 {
      String s = this.validateDefaultName(writer);
      this.defaultValue.setMessage(s);
      checkEntity(writer, s, ((DtdReader)writer).findEntity(s));
   }

   @Override
   public final int getValueType() {
      return 5;
   }
}
