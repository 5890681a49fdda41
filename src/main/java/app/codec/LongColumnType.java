/*
 * Describes a column type whose Java type is primitive long and whose SQL type is CodeTable.LONG.
 */
package app.codec;

public class LongColumnType extends TypeDescriptorBase {
   @Override
   public Class getJavaType() {
      return long.class;
   }

   @Override
   public int getSqlType() {
      return CodeTable.LONG;
   }
}
