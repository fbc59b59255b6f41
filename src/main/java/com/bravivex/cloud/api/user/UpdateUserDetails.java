/*
 * Request body for updating a user's first and last name, read through getters.
 */
package com.bravivex.cloud.api.user;

public class UpdateUserDetails {

    private String firstName;
    private String lastName;

    public UpdateUserDetails() {
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
