/*
 * Serves the time, pull, push-query and push requests of a syncing peer against the repository of
 * the named realm. Each realm handler resolves the repository, falls back to empty knowledge for a
 * null peer knowledge, merges that knowledge into the repository, and ends its reply with the
 * repository's peer knowledge minus what the requester sent. Handlers keeps no state of its own
 * beyond the clock and the repositories it is given.
 */
package com.lorrirel.datasync.sync.operations.handlers;

import com.lorrirel.datasync.clock.Clock;
import com.lorrirel.datasync.database.RecordFilter;
import com.lorrirel.datasync.database.RecordFilterResult;
import com.lorrirel.datasync.repository.InternalRepository;
import com.lorrirel.datasync.repository.Realm;
import com.lorrirel.datasync.repository.Repositories;
import com.lorrirel.datasync.repository.files.FileStorageOption;
import com.lorrirel.datasync.repository.knowledge.PeerKnowledge;
import com.lorrirel.datasync.repository.knowledge.RecordKnowledge;
import com.lorrirel.datasync.repository.record.RecordWithPayloads;
import com.lorrirel.datasync.sync.operations.messages.PullRequest;
import com.lorrirel.datasync.sync.operations.messages.PullResponse;
import com.lorrirel.datasync.sync.operations.messages.PushQueryRequest;
import com.lorrirel.datasync.sync.operations.messages.PushQueryResponse;
import com.lorrirel.datasync.sync.operations.messages.PushRequest;
import com.lorrirel.datasync.sync.operations.messages.PushResponse;
import com.lorrirel.datasync.sync.operations.messages.TimeRequest;
import com.lorrirel.datasync.sync.operations.messages.TimeResponse;

import java.util.Collection;
import java.util.Collections;

/**
 * Answers the requests of a syncing peer. Each realm request also takes in what the requester
 * knows about peers and answers with what it lacks of this peer's knowledge.
 */
public class Handlers {
    private final Clock mClock;
    private final Repositories mRepositories;

    public Handlers(Clock clock, Repositories repositories) {
        mClock = clock;
        mRepositories = repositories;
    }

    /**
     * The request carries nothing read here; the reply is just one sample of the clock.
     */
    public TimeResponse handle(TimeRequest req) {
        return TimeResponse.builder().setTimeSample(mClock.sample()).build();
    }

    public PullResponse handle(Realm realm, PullRequest req) {
        InternalRepository repo = repository(realm);
        PeerKnowledge peerKnowledge = peerKnowledge(req.getPeerKnowledge());
        // The requester's knowledge is merged before the reply is built, so the update computed
        // below comes from the repository after this merge.
        repo.addRemotePeerKnowledge(peerKnowledge);

        // Each filter field is copied one-for-one from the request, so a null there stays null in
        // the filter.
        RecordFilter filter = RecordFilter.builder()
                .setRestrict(req.getRestrict())
                .setExclude(req.getExclude())
                .setMinQuality(req.getMinQuality())
                .setMaxQuality(req.getMaxQuality())
                .setChannels(req.getChannels())
                .setMinTimestamp(req.getMinTimestamp())
                .setMaxTimestamp(req.getMaxTimestamp())
                .build();
        // The limit is passed as the request holds it, so it too may be null; hasMore on the
        // result becomes the reply's more-available flag.
        RecordFilterResult res = repo.findRecords(filter, req.getLimit());

        return PullResponse.builder()
                .setRecords(res.getRecords())
                .setMoreAvailable(res.hasMore())
                .setPeerKnowledgeUpdate(repo.getPeerKnowledge().difference(peerKnowledge))
                .build();
    }

    public PushQueryResponse handle(Realm realm, PushQueryRequest req) {
        InternalRepository repo = repository(realm);
        PeerKnowledge peerKnowledge = peerKnowledge(req.getPeerKnowledge());
        repo.addRemotePeerKnowledge(peerKnowledge);

        // A null offer is read as offering nothing; the desired set is then what the offer holds
        // that this repository's record knowledge lacks.
        RecordKnowledge canProvide = req.getCanProvide() != null ? req.getCanProvide() : RecordKnowledge.none();
        return PushQueryResponse.builder()
                .setDesired(canProvide.difference(repo.getRecordKnowledge()))
                .setPeerKnowledgeUpdate(repo.getPeerKnowledge().difference(peerKnowledge))
                .build();
    }

    /**
     * File payloads are copied into the file storage before this returns, as the files a
     * transport received them in may go away with the request.
     */
    public PushResponse handle(Realm realm, PushRequest req) {
        InternalRepository repo = repository(realm);
        Collection<RecordWithPayloads> records = req.getRecords() != null ? req.getRecords() : Collections.<RecordWithPayloads>emptyList();
        // Records are stored before the sender's knowledge is merged, so if storing throws, that
        // knowledge is not recorded either.
        repo.addRecords(records, FileStorageOption.COPY);

        PeerKnowledge peerKnowledge = peerKnowledge(req.getPeerKnowledge());
        repo.addRemotePeerKnowledge(peerKnowledge);
        return PushResponse.builder()
                .setPeerKnowledgeUpdate(repo.getPeerKnowledge().difference(peerKnowledge))
                .build();
    }

    /**
     * Every realm handler goes through here first, so a realm that is none fails before any
     * repository is looked up or changed.
     */
    private InternalRepository repository(Realm realm) {
        if (realm.isNone()) {
            throw new IllegalArgumentException("Missing realm.");
        }
        return mRepositories.get(realm);
    }

    /**
     * A requester that sends no peer knowledge is taken to know nothing.
     */
    private static PeerKnowledge peerKnowledge(PeerKnowledge peerKnowledge) {
        return peerKnowledge != null ? peerKnowledge : PeerKnowledge.none();
    }
}
