package com.lorrirel.datasync.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * A number of Collection-related helper functions.
 */
public class CollectionUtils {

    /**
     * Returned by index searches when no element matches.
     */
    public static final int NOT_FOUND = -1;

    /**
     * Duplicates collapse, and the result keeps no order, so asSet(a, a) has one element.
     */
    @SafeVarargs
    public static <T> Set<T> asSet(T... elements) {
        Set<T> res = new HashSet<>();
        Collections.addAll(res, elements);
        return res;
    }

    /**
     * Ensures that the given {@code Iterable} is a {@code List}.
     * If the given {@code Iterable} is not already a {@code List}
     * the elements of the {@code Iterable} will be copied to a new {@code List}.
     * The order of the elements of the {@code Iterable} remains unchanged.
     */
    public static <T> List<T> asList(Iterable<T> it) {
        // The given List is returned itself, not copied, so writes to the result change the
        // caller's list.
        if (it instanceof List) {
            return (List<T>)it;
        }

        if (it instanceof Collection) {
            // Collections other than lists are copied in their own iteration order.
            return new ArrayList<>((Collection<T>) it);
        }

        List<T> list = new ArrayList<>();
        for (T obj : it) {
            list.add(obj);
        }

        return list;
    }

    /**
     * Chooses a random element from a given Iterable.
     * Returns {@code null} if {@code it} is null or empty.
     */
    public static <T> T randomElement(Iterable<T> it) {
        if (it == null) {
            return null;
        }
        Collection<T> coll;
        if (it instanceof Collection) {
            coll = (Collection<T>)it;
        }
        else {
            // Non-collection iterables are copied once so size() and isEmpty() are available.
            coll = asList(it);
        }
        if (coll.isEmpty()) {
            return null;
        }
        // A fresh Random per call; nextInt(size) gives an index in 0..size-1.
        Random rand = new Random();
        int index = rand.nextInt(coll.size());
        if (coll instanceof List) {
            return ((List<T>) coll).get(index);
        }
        // Collections without index access are walked until the chosen position; for example index
        // 2 returns the third element seen.
        int i = 0;
        for (T e : coll) {
            if (i == index) {
                return e;
            }
            ++i;
        }
        // Reached only if the collection shrinks while being walked.
        return null;
    }

    /**
     * Returns the first index in {@code it} where {@code test.filter(element)} returns true,
     * or {@link #NOT_FOUND} if no element passes the test.
     */
    public static <A> int indexOfObjectPassingTest(Iterable<A> it, FilterFunc<A> test) {
        // The index counts elements in iteration order, starting at 0.
        int i = 0;
        for (A obj : it) {
            if (test.filter(obj)) {
                return i;
            }
            ++i;
        }

        return NOT_FOUND;
    }

    /**
     * Maps elements of type {@code A} onto elements of type {@code B}
     * using function {@code f}.
     * The result is a {@code List} instance containing elements of type {@code B}.
     */
    public static <A, B> List<B> map(Iterable<A> it, MapFunc<A, B> f) {
        List<B> result = new ArrayList<>();
        for (A obj : it) {
            result.add(f.map(obj));
        }

        return result;
    }

    /**
     * Null results from f are dropped, so the output may be shorter than the input.
     */
    public static <A, B> List<B> flatMap(Iterable<A> it, MapFunc<A,B> f)
    {
        List<B> result = new ArrayList<>();
        for (A obj : it) {
            B mapped = f.map(obj);
            if (mapped != null) {
                result.add(mapped);
            }
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    public static <K, A, B> ImmutableMap<K, B> mapEntries(ImmutableMap<K, A> map, MapEntriesFunc<K, A, B> f)
    {
        // Entries are added one at a time to an immutable map, so each put returns a new map.
        ImmutableMap<K, B> res = ImmutableMap.empty();
        for (Map.Entry<K, A> e : map.getEntries()) {
            // f may change keys; if two entries map to the same key, what put does with the repeat
            // decides the result.
            res = res.put(f.map(e));
        }
        return res;
    }

    public static <K, A, B> ImmutableMap<K, B> mapValues(ImmutableMap<K, A> map, MapFunc<A, B> f)
    {
        ImmutableMap<K, B> res = ImmutableMap.empty();
        for (Map.Entry<K, A> e : map.getEntries()) {
            res = res.put(e.getKey(), f.map(e.getValue()));
        }
        return res;
    }

    /**
     * Same behaviour as flatMap: mapped values that are null are left out.
     */
    public static <A,B> List<B> replace(Iterable<A> it, MapFunc<A,B> f)
    {
        List<B> result = new ArrayList<>();
        for (A obj : it) {
            B mapped = f.map(obj);
            if (mapped != null) {
                result.add(mapped);
            }
        }

        return result;
    }

    /**
     * Filters elements of the given {@code Iterable} using function {@code f}.
     * If {@code f} returns true for one of the elements this element will
     * be added to the resulting {@code List}.
     */
    public static <A> List<A> filter(Iterable<A> it, FilterFunc<A> f) {
        List<A> result = new ArrayList<>();
        for (A obj : it) {
            if (f.filter(obj)) {
                result.add(obj);
            }
        }

        return result;
    }

    /**
     * Folds all objects of an {@link java.lang.Iterable} from the given {@code it}
     * from left to right.
     * The result type uses function {@code f} as well in order to accumulate values
     * of type {@code Accu} into the final {@code Accu} instance which will be returned.
     * {@code initial} will be used as a starting point for the accumulation.
     * In order to be able to convert an object of type From into an object of type Accu.
     */
    public static <From, Accu> Accu foldLeft(Iterable<From> it, Accu initial, FoldFunc<From, Accu> f) {
        Accu accu = initial;
        for (From obj : it) {
            accu = f.fold(accu, obj);
        }

        return accu;
    }

    /**
     * Folds all objects of an {@link java.lang.Iterable} from the given {@code it}
     * from right to left.
     * The result type uses function {@code f} as well in order to accumulate values
     * of type {@code Accu} into the final {@code Accu} instance which will be returned.
     * {@code initial} will be used as a starting point for the accumulation.
     * In order to be able to convert an object of type From into an object of type Accu.
     */
    public static <From, Accu> Accu foldRight(Iterable<From> it, Accu initial, FoldFunc<From, Accu> f) {
        // asList returns a given List itself and copies other iterables, so only a List avoids a
        // copy.
        List<From> list = asList(it);
        // Starts the iterator after the last element so previous() walks backwards.
        ListIterator<From> iterator = list.listIterator(list.size());
        Accu accu = initial;
        while (iterator.hasPrevious()) {
            accu = f.fold(accu, iterator.previous());
        }

        return accu;
    }

    /**
     * Returns the first object of the given {@code Iterable}
     * or {@code null} if {@code it} doesn't have elements.
     */
    public static <T> T firstObject(Iterable<T> it) {
        // Also returns null when the first element itself is null, so null cannot tell empty
        // apart.
        Iterator<T> iterator = it.iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }

        return null;
    }

    /**
     * Returns the last object of the given {@code Iterable}
     * or {@code null} if {@code it} is empty.
     * Note that this method is inefficient for all {@code Iterables}
     * which aren't already a {@code List} as the {@code Iterable} needs
     * to be copied to a {@code List} in order to access the last element.
     */
    public static <T> T lastObject(Iterable<T> it) {
        List<T> list = asList(it);
        if (list.isEmpty()) {
            return null;
        }

        // Null is likewise returned for a list whose last element is null.
        return list.get(list.size() - 1);
    }

    /**
     * Removes the first object instance from the given {@code list} and returns this instance.
     * If {@code list} is already empty {@code null} will be returned.
     */
    public static <T> T removeFirstObject(List<T> list) {
        if (list.isEmpty()) {
            return null;
        }

        return list.remove(0);
    }

    /**
     * Removes the last object instance from the given {@code list} and returns this instance.
     * If {@code list} is already empty {@code null} will be returned.
     */
    public static <T> T removeLastObject(List<T> list) {
        if (list.isEmpty()) {
            return null;
        }

        return list.remove(list.size() - 1);
    }

    /**
     * Removes up to {@code length} number of objects from list {@code c} starting at index {@code from}.
     * If the sublist starting at {@code from} and ending with {@code from + length} goes "beyond"
     * the end of list {@code c} all objects up to and including the last index of list {@code c} will be
     * removed instead.
     */
    public static <E> void removeObjectsInRange(List<E> c, int from, int length) {
        // Elements shift left after each removal, so the same index from is removed each time; for
        // example size 5, from 3, length 4 gives max 5 and removes two elements. from + length can
        // overflow for large lengths.
        int max = Math.min(c.size(), from + length);
        for (int i = from; i < max; i ++) {
            c.remove(from);
        }
    }

    /**
     * Removes the leading {@code num} number of objects from list {@code c}.
     * If {@code num} is higher than the number of objects in list {@code c}
     * all objects of {@code c} will be removed.
     */
    public static <E> void removeLeadingObjects(List<E> c, int num) {
        removeObjectsInRange(c, 0, num);
    }

    /**
     * Returns a view backed by c, with no clamping; a range past the end throws.
     */
    public static <E> List<E> subListInRange(List<E> c, int from, int length) {
        return c.subList(from, from + length);
    }

    /**
     * When it is already a List, that list is sorted in place and returned.
     */
    public static <T> List<T> sortedList(Iterable<T> it, Comparator<? super T> comparator) {
        List<T> list = asList(it);
        Collections.sort(list, comparator);

        return list;
    }
    
    /**
     * Sorts the elements of the given {@code Iterable} and returns them as a {@code List}.
     * The elements of the {@code Iterable} need to implement {@code Comparable}.
     */
    public static <T extends Comparable<? super T>> List<T> sortedList(Iterable<T> it) {
        // Sorts in place when it is already a List, as asList does not copy lists.
        List<T> list = asList(it);
        Collections.sort(list);

        return list;
    }

    /**
     * Returns any object of type T from the given Iterable or null if it is empty.
     * <p/>
     * Note: You need to make sure that the caller doesn't need to know a specific object
     * in order to ensure that the returned object is stable if called multiple times.
     * The order of objects has to be stable for this to be guaranteed.
     */
    public static <T> T anyObject(Iterable<T> it) {
        // Always the first element, so the result is stable only if iteration order is.
        return firstObject(it);
    }

    public static String join(String glue, Iterable<?> it) {
        // An empty glue is treated like null, so the elements are joined with nothing between
        // them.
        glue = !"".equals(glue) ? glue : null;
        StringBuilder sb = new StringBuilder();
        boolean addGlue = false;
        for (Object o : it) {
            // Glue goes before every element except the first; null elements are appended as
            // "null".
            if (addGlue && glue != null) {
                sb.append(glue);
            }
            sb.append(o);
            addGlue = true;
        }
        return sb.toString();
    }

    /**
     * Same rules as the Iterable version, applied to an array.
     */
    public static <T> String join(String glue, T... arr) {
        glue = !"".equals(glue) ? glue : null;
        StringBuilder sb = new StringBuilder();
        boolean addGlue = false;
        for (Object o : arr) {
            if (addGlue && glue != null) {
                sb.append(glue);
            }
            sb.append(o);
            addGlue = true;
        }
        return sb.toString();
    }

    /**
     * A filter function which takes an object of type A
     * and returns a single boolean value for that object.
     */
    public static interface FilterFunc<A> {
        public boolean filter(A element);
    }

    /**
     * A map function which takes an object of type A and maps it
     * to an object of type B.
     */
    public static interface MapFunc<A, B> {
        public B map(A element);
    }

    /**
     * Maps whole entries, letting the function change both key and value.
     */
    public static interface MapEntriesFunc<K, A, B> extends MapFunc<Map.Entry<K, A>, Map.Entry<K, B>> {}

    /**
     * A fold function which takes an accumulator object of type Accu
     * and an object of type From and which returns the new value
     * of the accumulator.
     */
    public static interface FoldFunc<From, Accu> {
        public Accu fold(Accu accu, From element);
    }
}
