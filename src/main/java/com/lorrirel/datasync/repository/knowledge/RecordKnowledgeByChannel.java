/*
 * Keeps the RecordKnowledge gathered for each Channel as an immutable map. Each add overload
 * routes through add(channel, recordKnowledge), which merges with copy-on-write and returns the
 * receiver when nothing changed, so callers such as MyKnowledge can detect change by reference.
 * getForChannels merges the knowledge of several channels into one RecordKnowledge.
 */
package com.lorrirel.datasync.repository.knowledge;

import com.lorrirel.datasync.repository.record.Channel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RecordKnowledgeByChannel {

    /**
     * Shared empty value; isNone recognises only this instance.
     */
    private final static RecordKnowledgeByChannel NONE = new RecordKnowledgeByChannel(Collections.emptyMap());

    private final Map<Channel, RecordKnowledge> mByChannel;

    private RecordKnowledgeByChannel(Map<Channel, RecordKnowledge> byChannel) {
        // Read-only wrapper; add always supplies a newly copied HashMap.
        mByChannel = Collections.unmodifiableMap(byChannel);
    }

    //------------------------------------------------------------------------------------------------------------------

    public static RecordKnowledgeByChannel none() {
        return NONE;
    }

    //------------------------------------------------------------------------------------------------------------------

    public RecordKnowledgeByChannel add(Map<Channel, RecordKnowledge> byChannel) {
        // Applies each channel's entry in turn; the result is this if the map adds nothing.
        RecordKnowledgeByChannel res = this;
        for(Map.Entry<Channel, RecordKnowledge> e : byChannel.entrySet()) {
            res = res.add(e.getKey(), e.getValue());
        }
        return res;
    }

    public RecordKnowledgeByChannel add(Collection<Channel> channels, RecordKnowledge recordKnowledge) {
        // The same knowledge goes to every listed channel; an empty collection returns this.
        RecordKnowledgeByChannel res = this;
        for(Channel channel : channels) {
            res = res.add(channel, recordKnowledge);
        }
        return res;
    }

    public RecordKnowledgeByChannel add(Channel channel, RecordKnowledge recordKnowledge) {
        // Nothing to add, so the receiver is returned.
        if(recordKnowledge.isNone()) {
            return this;
        }
        Map<Channel, RecordKnowledge> oldByChannel = mByChannel;
        Map<Channel, RecordKnowledge> newByChannel = oldByChannel;
        // A null channel is skipped; the map stays the same and this is returned below.
        if(channel!=null) {
            RecordKnowledge oldChannelKnowledge = getForChannel(channel);
            RecordKnowledge newChannelKnowledge = oldChannelKnowledge.add(recordKnowledge);
            // RecordKnowledge.add returns its receiver when nothing is new, so the map is copied
            // only on real change.
            if (oldChannelKnowledge != newChannelKnowledge) {
                newByChannel = new HashMap<>(oldByChannel);
                newByChannel.put(channel, newChannelKnowledge);
            }
        }

        if(newByChannel==oldByChannel) {
            return this;
        }
        return new RecordKnowledgeByChannel(newByChannel);
    }

    //------------------------------------------------------------------------------------------------------------------

    public boolean isNone() {
        return this == NONE;
    }

    public Set<Channel> getChannels() {
        return mByChannel.keySet();
    }

    public RecordKnowledge getForChannel(Channel channel) {
        RecordKnowledge k = mByChannel.get(channel);
        // Unknown channels read as RecordKnowledge.none() rather than null.
        return k!=null ? k : RecordKnowledge.none();
    }

    public RecordKnowledge getForChannels(Collection<Channel> channels) {
        // Starts empty and unions the knowledge of each listed channel: channels a and b holding
        // records {1, 2} and {2, 3} of one creator and quality give {1..3}. Channels with no entry
        // are skipped, and an empty list gives RecordKnowledge.none().
        RecordKnowledge k = RecordKnowledge.none();
        for(Channel channel : channels) {
            RecordKnowledge ck = mByChannel.get(channel);
            if(ck!=null) {
               k = k.add(ck);
            }
        }
        return k;
    }

    //------------------------------------------------------------------------------------------------------------------


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecordKnowledgeByChannel that = (RecordKnowledgeByChannel) o;
        return mByChannel.equals(that.mByChannel);
    }

    @Override
    public int hashCode() {
        return mByChannel.hashCode();
    }
}
