package com.lorrirel.datasync.util;

/**
 * A range representation of discrete values from-to inclusively.
 */
public class DiscreteRange
{
    private final long mFrom;
    private final long mTo;

    /**
     * Unchecked; public factories validate order.
     */
    private DiscreteRange(long from, long to) {
        mFrom = from;
        mTo = to;
    }

    /**
     * Creates a discrete range from {@code value} to {@code value}.
     * A discrete range representing a single point on the discrete number line.
     */
    public static DiscreteRange point(long value) {
        return new DiscreteRange(value, value);
    }

    /**
     * Creates a discrete range from {@code from} to {@code to}.
     * @param from The number of the first discrete point in this range.
     * @param to The number of the last discrete point in this range.
     * The value of {@code to} needs to be greater or equals to the value of {@code from}.
     */
    public static DiscreteRange range(long from, long to) {
        if (from > to) {
            throw new IllegalArgumentException("'from' has to be less than or equal to 'to', given: from=" + from + " to=" + to);
        }

        return new DiscreteRange(from, to);
    }

    /**
     * Creates a discrete range from the {@code str} representation.
     * The {@code str} has to be in one of the following formats: {@code value} or {@code from}:{@code to}.
     */
    public static DiscreteRange fromString(String str) {
        String[] parts = str.split(":", 2);
        if (parts.length == 1) {
            return point(Long.parseLong(parts[0]));
        } else {
            // The split has at most two parts, so "1:2:3" puts "2:3" in the second part and fails
            // to parse.
            return range(Long.parseLong(parts[0]), Long.parseLong(parts[1]));
        }
    }

    /**
     * Returns the number of discrete points inside this range.
     */
    public long getPointCount() {
        // Inclusive count; for example 3:5 gives 5 + 1 - 3 = 3. Very wide ranges overflow long.
        return mTo + 1 - mFrom;
    }

    public long getFrom() {
        return mFrom;
    }

    public long getTo() {
        return mTo;
    }

    /**
     * Check if the given discrete {@code value} is in this discrete range, i.e.
     * {@code mFrom <= value && value <= mTo}
     */
    public boolean contains(long value) {
        return mFrom <= value && value <= mTo;
    }

    /**
     * Checks whether this discrete range has one or more discrete points in common with
     * {@code other} discrete range.
     * Returns true if and only if there is at least one point contained by both {@code this} range and {@code other} range,
     * or false otherwise.
     */
    public boolean intersects(DiscreteRange other) {
        // Inclusive bounds, so 1:3 and 3:5 intersect while 1:3 and 4:5 do not.
        return mFrom <= other.mTo && other.mFrom <= mTo;
    }

    /**
     * Creates an array containing all discrete points of this range.
     * This method is only supporting a number of discrete points up to {@link Integer#MAX_VALUE}
     * in order to fit into an array.
     * @throws IllegalStateException in case that are more than {@link Integer#MAX_VALUE} discrete points in this range.
     */
    public long[] toPointsArray() {
        long pointCount = getPointCount();
        // Array sizes are limited to int.
        if (pointCount > Integer.MAX_VALUE) {
            throw new IllegalStateException("The number of points is too large to create an array. Count: " + pointCount);
        }

        int size = (int)pointCount;
        long[] res = new long[size];
        for (int i = 0; i < size; i ++) {
            res[i] = mFrom + i;
        }

        return res;
    }

    public void iteratePoints(PointIterationFunc f) {
        // If mTo equals Long.MAX_VALUE, i <= mTo never fails and the loop does not end.
        for (long i = mFrom; i <= mTo; i ++) {
            f.withPoint(i);
        }
    }

    @Override
    public String toString() {
        // A single point is written without a colon, matching what fromString accepts.
        return mFrom == mTo ? "" + mFrom : mFrom + ":" + mTo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DiscreteRange that = (DiscreteRange) o;

        if (mFrom != that.mFrom) return false;
        if (mTo != that.mTo) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds each long into an int in the same way as Long.hashCode.
        int result = (int) (mFrom ^ (mFrom >>> 32));
        result = 31 * result + (int) (mTo ^ (mTo >>> 32));
        return result;
    }

    /**
     * Callback that receives each point of a range in ascending order.
     */
    interface PointIterationFunc {

        void withPoint(long point);
    }
}
