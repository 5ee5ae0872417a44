// Stand-in for androidx's ArraySet (renamed q.ArraySet): a Set kept in an array.
package q;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

public class ArraySet<E> extends AbstractSet<E> {
    private Object[] items = new Object[4];
    private int size;

    @Override
    public boolean add(E item) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(items[i], item)) {
                return false;
            }
        }
        if (size == items.length) {
            items = Arrays.copyOf(items, size * 2);
        }
        items[size++] = item;
        return true;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {
            private int next;

            @Override
            public boolean hasNext() {
                return next < size;
            }

            @SuppressWarnings("unchecked")
            @Override
            public E next() {
                if (next >= size) {
                    throw new NoSuchElementException();
                }
                return (E) items[next++];
            }

            @Override
            public void remove() {
                if (next == 0) {
                    throw new IllegalStateException();
                }
                System.arraycopy(items, next, items, next - 1, size - next);
                items[--size] = null;
                next--;
            }
        };
    }
}
