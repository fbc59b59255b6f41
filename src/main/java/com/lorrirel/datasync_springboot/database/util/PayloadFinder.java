/*
 * Finds the payloads of one realm that match a RecordFilter, grouped by record and optionally
 * capped at a limit. A JPA criteria specification narrows the candidates in the database by realm,
 * processing state, quality range, record timestamp range and channels. Each candidate is then
 * built into a DatabaseRecord and DatabasePayload through ObjectBuilder and checked again by the
 * filter itself. Accepted payloads go into a per-record map and their records into a de-duplicated
 * list, and a flag tells whether more matches existed beyond the limit.
 */
package com.lorrirel.datasync_springboot.database.util;

import com.lorrirel.datasync.database.DatabasePayload;
import com.lorrirel.datasync.database.DatabaseRecord;
import com.lorrirel.datasync.database.RecordFilter;
import com.lorrirel.datasync.repository.Realm;
import com.lorrirel.datasync.repository.record.RecordId;
import com.lorrirel.datasync_springboot.database.entities.ChannelData;
import com.lorrirel.datasync_springboot.database.entities.PayloadData;
import com.lorrirel.datasync_springboot.database.entities.RealmData;
import com.lorrirel.datasync_springboot.database.entities.RecordChannelData;
import com.lorrirel.datasync_springboot.database.entities.RecordData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import org.springframework.transaction.annotation.Transactional;

import org.springframework.data.jpa.domain.Specification;

public class PayloadFinder {
	private final QueryHelper mQueries;
	private final ObjectBuilder mBuilder;
	
	public PayloadFinder(QueryHelper queries, ObjectBuilder builder) {
		mQueries = queries;
		mBuilder = builder;
	}
	
	/**
	 * An unknown realm gives an empty result rather than an error. A null limit means no cap. A
	 * non-null limit must not be negative, because it sizes the collections below and HashMap and
	 * ArrayList reject a negative capacity.
	 */
	@Transactional("datasyncTransactionManager")
	public InternalRecordFilterResult findRecordsAndPayloads(Realm realm, RecordFilter filter, Integer limit) {
		RealmData dbRealm = mQueries.selectRealm(realm.getName(), false);
		if (dbRealm == null)
			return InternalRecordFilterResult.empty();
		
		List<PayloadData> payloadCandidates = selectPayloadCandidates(dbRealm, filter);
		// These capacities are only sizing hints: the limit when one is given, otherwise the
		// number of candidates.
		Map<RecordId, List<DatabasePayload>> acceptedPayloads = new HashMap<>(limit == null ? payloadCandidates.size() : limit.intValue());
		List<DatabaseRecord> relatedRecords = new ArrayList<>(limit == null ? payloadCandidates.size() : limit.intValue());
		Set<RecordId> relatedRecordIds = new HashSet<>(limit == null ? payloadCandidates.size() : limit.intValue());
		
		// count is the number of payloads kept; total is the number that passed the filter, kept
		// or not, so total greater than count means at least one match was left out.
		int count = 0;
		int total = 0;
		for (PayloadData payloadData : payloadCandidates) {
			RecordData recordData = payloadData.getRecord();
			// Channels are queried once per candidate, because the built record needs them for the
			// in-memory filter check.
			Iterable<ChannelData> channels = mQueries.requireChannels(recordData);
			DatabaseRecord dbRecord = mBuilder.buildDatabaseRecord(recordData, channels);
			DatabasePayload dbPayload = mBuilder.buildDatabasePayload(payloadData);
			RecordId recordId = dbRecord.getRecord().getId();
			// the database query cannot filter everything (inspecting associated data is not supported), so check everything using a custom filter:
			if (!filter.acceptsPayload(dbRecord, dbPayload))
				continue;
			if (limit == null || count < limit.intValue()) {
				// add the payload to the list
				List<DatabasePayload> payloads = acceptedPayloads.get(recordId);
				if (payloads == null) {
					payloads = new ArrayList<>();
					acceptedPayloads.put(recordId, payloads);
				}
				payloads.add(dbPayload);
				// A record with several accepted payloads is added to relatedRecords only once;
				// the set keeps the list free of duplicates while the list keeps first-seen order.
				if (!relatedRecordIds.contains(recordId)) {
					relatedRecordIds.add(recordId);
					relatedRecords.add(dbRecord);
				}
				count++;
			}
			total++;
			// The loop goes one accepted payload past the limit only to learn that more exist.
			// With limit 2 and three matches: after the second match, count and total are both 2,
			// so there is no break; the third match is not kept, total becomes 3, and the loop
			// stops with hasMore true. With limit 0, the first match stops the loop.
			if (limit != null && count == limit.intValue() && total > count)
				break; // stop now
		}
		boolean hasMore = total > count;
		
		return new InternalRecordFilterResult(filter, acceptedPayloads, relatedRecords, hasMore);
	}

	/**
	 * Builds the database-side prefilter; findRecordsAndPayloads still checks its result against
	 * the full filter.
	 */
	private List<PayloadData> selectPayloadCandidates(RealmData realm, RecordFilter filter) {
		Specification<PayloadData> spec = new PayloadFindSpecification(mQueries, realm, filter);
		return mQueries.selectPayloads(spec);
	}

	/**
	 * Turns the RecordFilter fields that map to columns into one criteria predicate over payloads
	 * left-joined to their records; each non-null bound adds one condition.
	 */
	private static class PayloadFindSpecification implements Specification<PayloadData> {
		private final QueryHelper mQueries;
		private final RealmData mRealm;
		private final RecordFilter mFilter;
		
		public PayloadFindSpecification(QueryHelper queries, RealmData realm, RecordFilter filter) {
			mQueries = queries;
			mRealm = realm;
			mFilter = filter;
		}
		
		@Override
		public Predicate toPredicate(Root<PayloadData> payload, CriteriaQuery<?> query, CriteriaBuilder cb) {
			List<Predicate> p = new ArrayList<>();
			
			Join<PayloadData, RecordData> record = payload.join("record", JoinType.LEFT);
			
			// restrict to realm in all cases
			p.add(cb.equal(record.get("realm"), mRealm.getId()));
			
			// When the filter accepts everything, only the realm restriction applies.
			if (!mFilter.acceptsAll()) {
				if (mFilter.getProcessingState() != null)
					p.add(cb.equal(payload.get("processingState"), mFilter.getProcessingState()));
					
				// Quality bounds are inclusive on both ends, and so are the timestamp bounds
				// below, which are read from the joined record rather than the payload.
				if (mFilter.getMinQuality() != null)
					p.add(cb.greaterThanOrEqualTo(payload.get("quality"), mFilter.getMinQuality()));
				
				if (mFilter.getMaxQuality() != null)
					p.add(cb.lessThanOrEqualTo(payload.get("quality"), mFilter.getMaxQuality()));
				
				if (mFilter.getMinTimestamp() != null)
					p.add(cb.greaterThanOrEqualTo(record.get("timestamp"), mFilter.getMinTimestamp()));
				
				if (mFilter.getMaxTimestamp() != null)
					p.add(cb.lessThanOrEqualTo(record.get("timestamp"), mFilter.getMaxTimestamp()));
				
				// A null channel set means no channel restriction; a non-null set is resolved to
				// ids without creating any missing channels.
				if (mFilter.getChannels() != null) {
					List<Long> availableFilterChannelIds = mQueries.selectChannelIds(mFilter.getChannels(), false);
					// none of the requested channels exist, so nothing can match
					if (availableFilterChannelIds.isEmpty())
						return cb.disjunction();
					
					// With several requested channels the join yields a record once per matching
					// channel, so distinct returns each payload only once.
					Join<RecordData, RecordChannelData> recordChannels = record.join("recordChannels", JoinType.LEFT);
					p.add(recordChannels.get("channel").get("id").in(availableFilterChannelIds));
					query.distinct(true);
				}
			}
			
			// All collected conditions are joined with AND, so a payload must meet every one of
			// them.
			return cb.and(p.toArray(new Predicate[p.size()]));
		}
		
	}
}
