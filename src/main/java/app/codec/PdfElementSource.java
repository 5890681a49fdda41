/*
 * Interface that gives access to an item list and a Countable.
 */
package app.codec;

import java.util.ArrayList;

public interface PdfElementSource {
   ArrayList getItems();

   Countable getCounter();
}
