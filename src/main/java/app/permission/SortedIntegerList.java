/*
 * A LinkedList that sorts on every add and synchronizes the overridden operations on the list
 * itself. MarketConfig stores held positions in it, so scans over blockedIndexes run in ascending
 * order.
 */
package app.permission;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.ListIterator;

public class SortedIntegerList<E> extends LinkedList<E> {
   // keeps the elements unique and in ascending order
   @Override
   public synchronized boolean add(E element) {
      // A duplicate is not added, yet true is still returned.
      if(super.contains(element)) {
         return true;
      }

      // Appends, sorts a copy in natural order and writes it back in place, so [2, 5] plus 3
      // becomes [2, 5, 3] and then [2, 3, 5]. The elements must be mutually Comparable, or
      // Arrays.sort throws.
      super.add(element);
      Object[] sorted = toArray();
      Arrays.sort(sorted);
      int index = 0;
      ListIterator<E> iterator = listIterator();
      while(iterator.hasNext()) {
         iterator.next();
         iterator.set((E) sorted[index]);
         ++index;
      }

      return true;
   }

   @Override
   public synchronized void clear() {
      super.clear();
   }

   @Override
   public synchronized boolean contains(Object element) {
      return super.contains(element);
   }

   @Override
   public synchronized E get(int index) {
      return super.get(index);
   }

   @Override
   public synchronized boolean isEmpty() {
      return super.isEmpty();
   }

   @Override
   public synchronized E remove(int index) {
      return super.remove(index);
   }

   @Override
   public synchronized boolean remove(Object element) {
      return super.remove(element);
   }
}
