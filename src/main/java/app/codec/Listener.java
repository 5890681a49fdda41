/*
 * Callback interface that receives an AffineMatrix each time an event is delivered.
 */
package app.codec;

public interface Listener
{
	public void onEvent(AffineMatrix matrix);

}
