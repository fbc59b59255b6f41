/*
 * Tests the text form of a range set: an empty set, sorted and merged ranges, and values too large
 * for an int, each written with toString and read back with fromString.
 */
package com.lorrirel.datasync.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The text form of a DiscreteRangeSet is the wire form of record knowledge.
 */
public class DiscreteRangeSetTest {

    @Test
    public void emptySetIsWrittenAsDashAndReadBack() {
        assertEquals("-", DiscreteRangeSet.empty().toString());
        assertTrue(DiscreteRangeSet.fromString("-").isEmpty());
        // An empty string reads as an empty set too, although an empty set is always written as a
        // dash.
        assertTrue(DiscreteRangeSet.fromString("").isEmpty());
    }

    @Test
    public void rangesAreMergedAndSurviveTheRoundTrip() {
        DiscreteRangeSet set = DiscreteRangeSet.fromRanges(
                DiscreteRange.range(25, 27), DiscreteRange.point(21), DiscreteRange.range(1, 3), DiscreteRange.point(4));
        // Ranges are sorted, and 1:3 joins the point 4 into 1:4 because they touch; single points
        // are written without a colon.
        assertEquals("1:4,21,25:27", set.toString());
        assertEquals(set, DiscreteRangeSet.fromString(set.toString()));
        // Point count is 4 for 1:4, plus 1 for 21, plus 3 for 25:27, giving 8.
        assertEquals(8, set.getPointCount());
    }

    @Test
    public void numbersBeyondIntSurviveTheRoundTrip() {
        DiscreteRangeSet set = DiscreteRangeSet.fromRanges(
                DiscreteRange.point(2147483648L), DiscreteRange.range(3000000000L, 3000000002L));
        // Both values are above the largest int.
        assertEquals("2147483648,3000000000:3000000002", set.toString());
        assertEquals(set, DiscreteRangeSet.fromString(set.toString()));
    }
}
