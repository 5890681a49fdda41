/*
 * Interface giving a short and a long name for an implementing type.
 */
package app.codec;

interface Labeled2
{
    String getShortName();
    
    String getLongName();
}
