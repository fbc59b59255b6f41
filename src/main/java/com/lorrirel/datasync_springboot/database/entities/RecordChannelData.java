/*
 * JPA entity linking one RecordData to one ChannelData; each row is a single record-channel pair
 * and holds both foreign keys.
 */
package com.lorrirel.datasync_springboot.database.entities;

import java.beans.ConstructorProperties;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Builder;

@Entity(name = "RecordChannel")
public class RecordChannelData {
    @Id
    @Column
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Access(AccessType.PROPERTY)
    private long id;

    /**
     * Stored in the non-null recordId column; as a ManyToOne the record is fetched eagerly by
     * default, and many link rows can share one record.
     */
    @ManyToOne
    @JoinColumn(name = "recordId", nullable = false)
    private RecordData record;

    /**
     * channelId must be set before insert because the column is not nullable.
     */
    @ManyToOne
    @JoinColumn(name = "channelId", nullable = false)
    private ChannelData channel;

    @Builder
    @ConstructorProperties({"id", "record", "channel"})
    public RecordChannelData(long id, RecordData record, ChannelData channel) {
        this.id = id;
        this.record = record;
        this.channel = channel;
    }

    public RecordChannelData() {}

    public long getId() {
        return this.id;
    }

    public RecordData getRecord() {
        return this.record;
    }

    public ChannelData getChannel() {
        return this.channel;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRecord(RecordData record) {
        this.record = record;
    }

    public void setChannel(ChannelData channel) {
        this.channel = channel;
    }

}
