/*
 * Plain mutable holder of three public short values without behaviour.
 */
package app.codec;

final class TableEntry 
{
  public short firstValue;
  public short secondValue;
  public short thirdValue;
}
