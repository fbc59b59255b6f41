/*
 * JPA entity linking one company to one ship under a role string, stored as a row carrying
 * companyId and shipId.
 */
package com.bravivex.cloud.database.entities;

import java.util.UUID;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.GenericGenerator;

@Entity(name = "ShipRelation")
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ShipRelationData extends BaseData {
    @Id
    @GeneratedValue(generator = "UUID")
    @GenericGenerator(name = "UUID", strategy = "uuid2")
    @Column(columnDefinition = "binary(16)")
    @Access(AccessType.PROPERTY)
    @Getter @Setter
    private UUID id;

    /**
     * Lazy fetch: the company is loaded only when first accessed, which needs an open persistence
     * context, otherwise Hibernate throws a LazyInitializationException.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "companyId")
    @NotNull
    @Getter @Setter
    private CompanyData company;

    /**
     * Owning side of ShipData.shipRelations; setting this field is what writes the shipId column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "shipId")
    @NotNull
    @Getter @Setter
    private ShipData ship;

    /**
     * Free-form text; nothing here restricts which role values are allowed.
     */
    @Column
    @NotNull
    @Getter @Setter
    private String role;
}
