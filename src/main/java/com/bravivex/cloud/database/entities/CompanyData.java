/*
 * Maps a company with a required name and an eagerly loaded legal user, plus the inverse sides of
 * its ship relations and employments, which the company field of those entities owns.
 */
package com.bravivex.cloud.database.entities;

import java.beans.ConstructorProperties;
import java.util.List;
import java.util.UUID;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.GenericGenerator;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"id", "name", "legalUser", "shipRelations", "employments"})))
@Entity(name = "Company")
public class CompanyData extends BaseData {

    @Id
    @GeneratedValue(generator = "UUID")
    @GenericGenerator(
        name = "UUID",
        strategy = "uuid2"
    )
    @Column(columnDefinition = "binary(16)")
    @Access(AccessType.PROPERTY)
    private UUID id;

    @Column
    @NotNull
    private String name;

    // EAGER loads the legal user together with every company that is fetched.
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "legalUserId")
    @NotNull
    private UserData legalUser;

    // Inverse side: adding to this list alone writes no foreign key, because the child's company
    // must be set; deleting the company also deletes these rows through CascadeType.REMOVE.
    @OneToMany(mappedBy = "company", cascade = CascadeType.REMOVE)
    private List<ShipRelationData> shipRelations;

    @OneToMany(mappedBy = "company", cascade = CascadeType.REMOVE)
    private List<EmploymentData> employments;

}
