/*
 * JPA entity for a person with a unique email, optional names and an optional profile image, plus
 * inverse links to an account, employments and crew assignments.
 */
package com.bravivex.cloud.database.entities;

import com.bravivex.cloud.database.types.ImageData;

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
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.Columns;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Type;

@Entity(name = "User")
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class UserData extends BaseData {
    @Id
    @GeneratedValue(generator = "UUID")
    @GenericGenerator(name = "UUID", strategy = "uuid2")
    @Column(columnDefinition = "binary(16)")
    @Access(AccessType.PROPERTY)
    @Getter @Setter
    private UUID id;

    /**
     * Unique and required, so two users cannot share an address and a missing email fails
     * validation before insert.
     */
    @Column(unique = true)
    @NotNull
    @Getter @Setter
    private String email;

    @Column
    @Getter @Setter
    private String firstName;

    @Column
    @Getter @Setter
    private String lastName;

    /**
     * The custom Hibernate type named here maps one ImageData value onto the four columns listed,
     * in the order they are listed; all four stay together as one logical image.
     */
    @Type(type = "com.bravivex.cloud.database.types.ImageDataType")
    @Columns(columns = {
            @Column(name = "imageFilename"),
            @Column(name = "imageMimeType"),
            @Column(name = "imageHash"),
            @Column(name = "imageLength") })
    @Getter @Setter
    private ImageData image;

    /**
     * Inverse side: the account's user field holds the foreign key, and no cascade is set, so
     * removing a user does not remove the account.
     */
    @OneToOne(mappedBy = "user", fetch = FetchType.LAZY)
    @Getter @Setter
    private AccountData account;

    /**
     * Deleting the user through the entity manager also removes every employment in this list; the
     * list itself loads lazily on first access.
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE, fetch = FetchType.LAZY)
    @Getter @Setter
    private List<EmploymentData> employments;

    /**
     * Same rule as employments: crew assignments are owned by their user field, fetched lazily and
     * removed along with the user.
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.REMOVE, fetch = FetchType.LAZY)
    @Getter @Setter
    private List<CrewAssignmentData> crewAssignments;
}
