package com.lorrirel.datasync.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An immutable set and {@code Iterable} of {@code DiscreteRange} objects.
 */
@SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
public class DiscreteRangeSet implements Iterable<DiscreteRange>
{
    /**
     * Shared empty instance; empty(), fromString and difference return it.
     */
    private static final DiscreteRangeSet EMPTY = new DiscreteRangeSet(new ArrayList<DiscreteRange>());

    private final List<DiscreteRange> mRanges;
    private final int mSize;
    private final long mPointCount;
    private final long mFrom;
    private final long mTo;

    /**
     * @param ranges all discrete ranges of this set ordered ascending by .from and non overlapping.
     */
    protected DiscreteRangeSet(ArrayList<DiscreteRange> ranges) {
        // The list is wrapped, not copied, so the caller must not change it afterwards.
        mRanges = Collections.unmodifiableList(ranges);
        mSize = ranges.size();
        // Empty sets use from 0 and to -1, so every bounds check in findRangeIndex fails.
        mFrom = mSize > 0 ? ranges.get(0).getFrom() : 0;
        mTo = mSize > 0 ? ranges.get(mSize - 1).getTo() : -1;
        long pointCount = 0;
        for (DiscreteRange range : ranges) {
            // Sum of inclusive counts; for example 1:3,21 gives 3 + 1 = 4.
            pointCount += range.getPointCount();
        }
        mPointCount = pointCount;
    }

    public static DiscreteRangeSet empty() {
        return EMPTY;
    }

    /**
     * Creates a new discrete range set containing all the discrete points defined in the given {@code ranges}.
     */
    public static DiscreteRangeSet fromRanges(DiscreteRange... ranges) {
        return ranges.length == 0 ? EMPTY : EMPTY.add(ranges);
    }

    /**
     * Returns a new DiscreteRangeSet instance containing all the discrete points defined in the given {@code str}.
     * Format example for str: 1:3,21,25:27
     */
    public static DiscreteRangeSet fromString(String str) {
        // "-" is what toString prints for an empty set, so both forms read back as empty.
        if ("".equals(str) || "-".equals(str)) {
            return EMPTY;
        }

        String[] parts = str.split(",");
        DiscreteRangeSet set = EMPTY;
        // Parts may come unordered or overlapping; add merges them into normal form.
        for (String part : parts) {
            DiscreteRange range = DiscreteRange.fromString(part);
            set = set.add(range);
        }
        return set;
    }

    public boolean isEmpty() {
        return mSize == 0;
    }

    /**
     * Returns the number of discrete ranges in this set.
     */
    public int size() {
        return mSize;
    }

    /**
     * Returns the total number of discrete points in this set, i.e. the sum of
     * the point counts of all discrete ranges.
     */
    public long getPointCount() {
        return mPointCount;
    }

    /**
     * Returns the value of from of the first discrete range in this set,
     * or 0 if set is empty.
     */
    public long getFrom() {
        return mFrom;
    }

    /**
     * Returns the value of to of the last discrete range in this set,
     * or -1 if set is empty.
     */
    public long getTo() {
        return mTo;
    }

    /**
     * Returns an immutable list representation of the discrete ranges in this set.
     * All index operations on this list will be more efficient than working
     * with the {@link Iterator} interface.
     */
    public List<DiscreteRange> getAll() {
        return mRanges;
    }

    /**
     * Returns the first discrete range in this set or null, if {@code size() == 0}.
     */
    public DiscreteRange getFirst() {
        return mSize == 0 ? null : mRanges.get(0);
    }

    /**
     * Returns the last discrete range in this set or null, if {@code size() == 0}.
     */
    public DiscreteRange getLast() {
        return mSize == 0 ? null : mRanges.get(mSize - 1);
    }

    /**
     * Returns the discrete range at position {@code index} in this set.
     * @param index Needs to be 0 <= index < {@code this.size()}.
     * @throws IndexOutOfBoundsException if index is out of bounds.
     */
    public DiscreteRange get(int index) {
        if (index < 0 || index >= mSize) {
            throw new IndexOutOfBoundsException("Given index " + index + " is out of bounds 0.." + (mSize - 1) + ".");
        }
        return mRanges.get(index);
    }

    /**
     * Returns a new extended DiscreteRangeSet instance containing all
     * the discrete points from this instance as well as all discrete points
     * defined in the given {@code additionalRanges}.
     * Overlapping or directly neighboring discrete ranges are glued together.
     */
    public DiscreteRangeSet add(DiscreteRange... additionalRanges) {
        DiscreteRangeSet set = this;

        for (DiscreteRange range : additionalRanges) {
            set = set.addOne(range);
        }

        return set;
    }

    /**
     * Returns a new extended DiscreteRangeSet instance containing all
     * the discrete points from this instance as well as all discrete points
     * defined in the given {@code rangeSet}.
     */
    public DiscreteRangeSet add(DiscreteRangeSet rangeSet) {
        DiscreteRangeSet set = this;

        for (DiscreteRange range : rangeSet) {
            set = set.addOne(range);
        }

        return set;
    }

    /**
     * Checks whether the given discrete point {@code value} is contained in this discrete range set.
     */
    public boolean contains(long value) {
        return findRangeIndex(value) != -1;
    }

    /**
     * Finds the DiscreteRange inside this set containing the given point {@code value} and returns it.
     * If {@code value} is not covered by this set of discrete ranges, {@code null} will be returned.
     */
    public DiscreteRange findRange(long value) {
        int idx = findRangeIndex(value);
        return idx == -1 ? null : mRanges.get(idx);
    }

    /**
     * Finds the index of the DiscreteRange containing the given point {@code value} inside this set
     * and returns the index.
     * If {@code value} is not covered by this set of discrete ranges, {@code -1} will be returned.
     */
    public int findRangeIndex(long value) {
        // Values outside the overall bounds are rejected before any search.
        if (mSize == 0 || value < mFrom || value > mTo) {
            return -1;
        } else {
            int maxIndex = mRanges.size() - 1;
            if (maxIndex == 0) {
                return 0;
            } else if (value == mFrom) {
                return 0;
            } else if (value == mTo) {
                return maxIndex;
            } else {
                return findRangeIndex(mRanges, value);
            }
        }
    }

    /**
     * Returns an array containing all discrete points of this range set.
     * This method is only supporting a number of discrete points up to {@link Integer#MAX_VALUE}
     * in order to fit into an array.
     * @throws IllegalStateException in case that are more than {@link Integer#MAX_VALUE} discrete points in this range.
     */
    public long[] toPointsArray() {
        long pointCount = getPointCount();
        // Arrays are limited to int size.
        if (pointCount > Integer.MAX_VALUE) {
            throw new IllegalStateException("The number of points is too large to create an array. Count: " + pointCount);
        }

        int size = (int)pointCount;
        long[] res = new long[size];
        int offset = 0;
        for (DiscreteRange range : mRanges) {
            long from = range.getFrom();
            // The cast is safe because every range count is at most the total already checked.
            int rangePointCount = (int)range.getPointCount();
            for (int i = 0; i < rangePointCount; i ++) {
                res[offset + i] = from + i;
            }
            offset += rangePointCount;
        }

        return res;
    }

    public void iteratePoints(DiscreteRange.PointIterationFunc f) {
        for (DiscreteRange range : mRanges) {
            range.iteratePoints(f);
        }
    }

    @Override
    public String toString() {
        if (mSize == 0) {
            return "-";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (DiscreteRange r : mRanges) {
            if (first) {
                first = false;
            } else {
                sb.append(",");
            }
            sb.append(r.toString());
        }
        return sb.toString();
    }

    @Override
    public Iterator<DiscreteRange> iterator() {
        return mRanges.iterator();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DiscreteRangeSet that = (DiscreteRangeSet) o;

        // Cheap field checks come before comparing the lists.
        if (mSize != that.mSize) return false;
        if (mPointCount != that.mPointCount) return false;
        if (mFrom != that.mFrom) return false;
        if (mTo != that.mTo) return false;
        return mRanges.equals(that.mRanges);
    }

    @Override
    public int hashCode() {
        return mRanges.hashCode();
    }

    private DiscreteRangeSet addOne(DiscreteRange range) {
        long from = range.getFrom();
        long to = range.getTo();

        // Each call builds a new list; this set stays unchanged.
        ArrayList<DiscreteRange> ranges = new ArrayList<>();
        //the new range covers the whole set
        if (mSize == 0 || (from <= mFrom && mTo <= to)) {
            ranges.add(range);
            return new DiscreteRangeSet(ranges);
        }

        //find insert position
        if (to + 1 < mFrom) {
            ranges.add(range);
            ranges.addAll(mRanges);
            return new DiscreteRangeSet(ranges);
        }

        // Strictly after the last range with a gap, so it is appended without merging.
        if (mTo < from - 1) {
            ranges.addAll(mRanges);
            ranges.add(range);
            return new DiscreteRangeSet(ranges);
        }

        //find replace indices
        int beforeLimitIndex = findLastRangeIndexBefore(mRanges, from - 1);
        // Ranges starting after to + 1 are kept; a range starting at to + 1 is glued on.
        int afterLimitIndex = findFirstRangeIndexAfter(mRanges, to + 1);

        //add ranges before the start index
        for (int index = 0; index <= beforeLimitIndex; index ++) {
            ranges.add(mRanges.get(index));
        }

        //add glued range
        int overlapStartIndex = beforeLimitIndex + 1;
        // -1 means no range lies past to + 1, so every range after the kept head is merged.
        int overlapEndIndex = afterLimitIndex == -1 ? mSize - 1 : afterLimitIndex - 1;

        if (overlapStartIndex <= overlapEndIndex) {
            DiscreteRange overlapStartRange = mRanges.get(overlapStartIndex);
            DiscreteRange overlapEndRange = mRanges.get(overlapEndIndex);
            // Example: set 1:3,7:9 plus 4:6 gives start index 0, end index 1, and a merged 1:9.
            long insertFrom = Math.min(from, overlapStartRange.getFrom());
            long insertTo = Math.max(to, overlapEndRange.getTo());
            if (insertFrom == from && insertTo == to) { //cheap optimization
                ranges.add(range);
            } else {
                ranges.add(DiscreteRange.range(insertFrom, insertTo));
            }
        } else {
            // No existing range touches the new one, so it is inserted into the gap as is.
            ranges.add(range);
        }

        //add ranges after the end index
        if (afterLimitIndex != -1) {
            for (int index = afterLimitIndex; index < mSize; index ++) {
                ranges.add(mRanges.get(index));
            }
        }

        return new DiscreteRangeSet(ranges);
    }

    /**
     * @param ranges a list not containing any overlapping or directly neighboring ranges
     * @param value the value to search
     * @return an index or -1 if no range contains value
     */
    private static int findRangeIndex(List<DiscreteRange> ranges, long value) {
        int minIndex = 0;
        int maxIndex = ranges.size() - 1;

        while (minIndex <= maxIndex) {
            // Indexes stay small, so the sum does not overflow int.
            int pivotIndex = (minIndex + maxIndex) / 2;
            DiscreteRange pivotRange = ranges.get(pivotIndex);

            if (value < pivotRange.getFrom()) {
                maxIndex = pivotIndex - 1;
            } else if (value <= pivotRange.getTo()) {
                return pivotIndex;
            } else {
                minIndex = pivotIndex + 1;
            }
        }

        return -1;
    }

    /**
     * @param ranges a list not containing any overlapping or directly neighboring ranges
     * @param value the value to search
     * @return an index range.to < value or -1 if no range is before value
     */
    private static int findLastRangeIndexBefore(List<DiscreteRange> ranges, long value) {
        int minIndex = 0;
        int maxIndex = ranges.size() - 1;
        int bestIndex = -1;

        while (minIndex <= maxIndex) {
            int pivotIndex = (minIndex + maxIndex) / 2;
            DiscreteRange pivotRange = ranges.get(pivotIndex);

            // Finds the highest index with to < value, relying on ascending, non-overlapping
            // order.
            if (pivotRange.getTo() < value) {
                bestIndex = pivotIndex;
                minIndex = pivotIndex + 1;
            } else {
                maxIndex = pivotIndex - 1;
            }
        }

        return bestIndex;
    }

    /**
     * @param ranges a list not containing any overlapping or directly neighboring ranges
     * @param value the value to search
     * @return an index range.from > value or -1 if no range is after value
     */
    private static int findFirstRangeIndexAfter(List<DiscreteRange> ranges, long value) {
        int minIndex = 0;
        int maxIndex = ranges.size() - 1;
        int bestIndex = -1;

        while (minIndex <= maxIndex) {
            int pivotIndex = (minIndex + maxIndex) / 2;
            DiscreteRange pivotRange = ranges.get(pivotIndex);

            // Finds the lowest index with from > value.
            if (value < pivotRange.getFrom()) {
                bestIndex = pivotIndex;
                maxIndex = pivotIndex - 1;
            } else {
                minIndex = pivotIndex + 1;
            }
        }

        return bestIndex;
    }

    /**
     * Calculates the point set difference between this set and the given set.
     */
    public DiscreteRangeSet difference(DiscreteRangeSet other) {
        // Both shortcuts return this; with either side empty the difference is this set.
        if (other.size() == 0) {
            return this;
        }

        if (this.size() == 0) {
            return this;
        }

        ArrayList<DiscreteRange> ranges = new ArrayList<>();

        Iterator<DiscreteRange> itA = this.iterator();
        Iterator<DiscreteRange> itB = other.iterator();

        DiscreteRange a = itA.next();
        DiscreteRange b = itB.next();

        // Two-pointer merge over both sorted lists: a is the part of the current range not yet
        // handled.
        while (a != null && b != null) {
            a = cut(a, b, ranges);

            // Null means a was used up, so take the next range of this set; otherwise b lies
            // wholly before what is left and is passed.
            if (a == null) {
                a = itA.hasNext() ? itA.next() : null;
            } else {
                b = itB.hasNext() ? itB.next() : null;
            }

            // Once other is exhausted, the rest of this set is copied unchanged.
            if (b == null) {
                while (a != null) {
                    ranges.add(a);
                    a = itA.hasNext() ? itA.next() : null;
                }
            }
        }

        return ranges.size() == 0 ? DiscreteRangeSet.EMPTY : new DiscreteRangeSet(ranges);
    }

    /**
     * Calculates the intersection set of this set and the given set.
     */
    public DiscreteRangeSet intersection(DiscreteRangeSet other) {
        // A minus (A minus B) leaves exactly the points of A that are also in B.
        return this.difference(this.difference(other));
    }

    /**
     * Adds the range a cut down to all values in range a which are not part of range b
     * to output.
     * Returns null if no remainder is left from range a, or otherwise the remainder of range a
     * after cutting out all elements of range b.
     */
    private static DiscreteRange cut(DiscreteRange a, DiscreteRange b, List<DiscreteRange> output) {
        if (a.intersects(b)) {
            // The part of a before b is final, since later b ranges start after this one.
            if (a.getFrom() < b.getFrom()) {
                output.add(DiscreteRange.range(a.getFrom(), b.getFrom() - 1));
            }
            if (a.getTo() < b.getTo()) {
                return null;
            } else if (a.getTo() > b.getTo()) {
                return DiscreteRange.range(b.getTo() + 1, a.getTo());
            } else {
                return null;
            }
        } else if (a.getFrom() < b.getFrom()) {
            output.add(a);
            return null;
        }
        // a lies wholly after b, so it comes back unchanged and the caller moves on to the next b.
        return a;
    }
}
