/*
 * Composite editing item: applyTo passes the image to each added item in the order they were
 * added. Duplicates are allowed, so an item added twice runs twice.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class ListenerDispatcher implements EditingItem {
   public final LinkedList<EditingItem> listeners = new LinkedList();

   public void addListener(EditingItem listener) {
      this.listeners.add(listener);
   }

   /**
    * Returns the live list. Adding or removing during applyTo makes its iterator throw
    * ConcurrentModificationException.
    */
   public List<EditingItem> getListeners() {
      return this.listeners;
   }

   @Override
   public void applyTo(GPUImage image) {
      Iterator<EditingItem> iterator = this.listeners.iterator();

      while (iterator.hasNext()) {
         iterator.next().applyTo(image);
      }
   }
}
