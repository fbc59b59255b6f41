/*
 * Holds an immutable set of record numbers, kept as a DiscreteRangeSet, with set operations that
 * build new instances and never change one in place. add and difference return the receiver itself
 * when the underlying set operation hands back the same set instance, so callers further up can
 * detect "nothing changed" by comparing references. Empty results from difference pass through
 * create and collapse to the shared NONE.
 */
package com.lorrirel.datasync.repository.knowledge;

import com.lorrirel.datasync.repository.record.Record;
import com.lorrirel.datasync.util.DiscreteRange;
import com.lorrirel.datasync.util.DiscreteRangeSet;

public class KnowledgeInfo  {
    /**
     * Shared empty value: isEmpty accepts it by identity, and none(), create on an empty set and
     * difference on an emptied set all return it.
     */
    private static final KnowledgeInfo NONE = new KnowledgeInfo(DiscreteRangeSet.empty());

    private final DiscreteRangeSet mRecordNumbers;

    private KnowledgeInfo(DiscreteRangeSet recordNumbers)
    {
        mRecordNumbers = recordNumbers;
    }

    //------------------------------------------------------------------------------------------------------------------

    public static KnowledgeInfo none() {
        return NONE;
    }

    /**
     * An empty set (size 0) yields the shared NONE instead of a new instance; a non-empty set is
     * wrapped as given, without a copy here.
     */
    public static KnowledgeInfo create(DiscreteRangeSet recordNumbers) {
        if(recordNumbers.size()==0) {
            return NONE;
        }
        return new KnowledgeInfo(recordNumbers);
    }

    /**
     * Wraps the record's number as a single-point range; this path bypasses create, so the result
     * is always a fresh instance and never NONE.
     */
    public static KnowledgeInfo forRecord(Record record) {
        DiscreteRangeSet dataNumbers = DiscreteRangeSet.fromRanges(DiscreteRange.point(record.getNumber()));
        return new KnowledgeInfo(dataNumbers);
    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Returns a KnowledgeInfo representing the union of this and the provided KnowledgeInfo.
     * @param knowledge a KnowledgeInfo
     * @return this if nothing was added, otherwise a new KnowledgeInfo representing the union
     */
    public KnowledgeInfo add(KnowledgeInfo knowledge) {
        DiscreteRangeSet dataNumbers = mRecordNumbers.add(knowledge.getRecordNumbers());
        // The reference comparison depends on DiscreteRangeSet.add returning the same set when
        // nothing is new; that sameness lets KnowledgeInfoByQuality.merge return its own receiver.
        return dataNumbers == mRecordNumbers ? this : new KnowledgeInfo(dataNumbers);
    }

    public KnowledgeInfo difference(KnowledgeInfo other) {
        // With either side empty there is nothing to subtract or nothing to subtract from, so the
        // receiver is returned unchanged.
        if(isEmpty() || other.isEmpty()) {
            return this;
        }

        DiscreteRangeSet recordNumbers = mRecordNumbers.difference(other.mRecordNumbers);
        // create turns a set emptied by the subtraction into NONE.
        return recordNumbers == mRecordNumbers ? this : create(recordNumbers);
    }

    public KnowledgeInfo intersection(KnowledgeInfo other) {
        // Computes A minus (A minus B): with A = {1..5} and B = {4..8}, A − B = {1..3} and A −
        // {1..3} = {4, 5}. If A lies wholly inside B, the inner result is empty (NONE) and the
        // outer call returns A itself.
        return difference(difference(other));
    }

    //------------------------------------------------------------------------------------------------------------------

    public boolean isEmpty() {
        // Either the shared NONE or any instance whose set holds no numbers counts as empty.
        return this == NONE || mRecordNumbers.isEmpty();
    }

    public DiscreteRangeSet getRecordNumbers() {
        return mRecordNumbers;
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KnowledgeInfo that = (KnowledgeInfo) o;
        // Equality and hash follow the record-number set only.
        return mRecordNumbers.equals(that.mRecordNumbers);
    }

    @Override
    public int hashCode() {
        return mRecordNumbers.hashCode();
    }
}
