package com.bravivex.cloud.services.employment;

/**
 * The role a user holds at a company; stored by name in EmploymentData.role.
 */
public enum EmploymentRole {
    /**
     * Names are stored and parsed as they stand; renaming a constant makes valueOf fail on
     * existing rows.
     */
    LEGAL
}
