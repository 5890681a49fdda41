/*
 * Type descriptor reporting Java's primitive int class and a size from CodeTable.
 */
package app.codec;

public class IntValueType extends TypeDescriptorBase {

   @Override
   public Class getJavaType() {
      // Integer.TYPE is the primitive int class, not the Integer wrapper class.
      return Integer.TYPE;
   }

   @Override
   public int getSize() {
      return CodeTable.code50;
   }
}
