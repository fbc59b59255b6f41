/*
 * Maps a user's employment at a company with a required role string; CompanyData's employments
 * list maps to the company field, so removing a company removes its employments.
 */
package com.bravivex.cloud.database.entities;

import java.beans.ConstructorProperties;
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
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"id", "company", "user", "role"})))
@Entity(name = "Employment")
public class EmploymentData extends BaseData {

    @Id
    @GeneratedValue(generator = "UUID")
    @GenericGenerator(
        name = "UUID",
        strategy = "uuid2"
    )
    @Column(columnDefinition = "binary(16)")
    @Access(AccessType.PROPERTY)
    private UUID id;

    // Lazy and required: the companyId foreign key must be set before persisting, and the company
    // loads only when it is accessed.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "companyId")
    @NotNull
    private CompanyData company;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "userId")
    @NotNull
    private UserData user;

    // Free text with no set of allowed values enforced here; a null value fails bean validation.
    @Column
    @NotNull
    private String role;

}
