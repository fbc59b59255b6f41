/*
 * Immutable company view holding an id and a name; ref builds one with only the id set.
 */
package com.bravivex.cloud.services.company;

import java.util.UUID;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class Company {

    private final UUID id;

    private final String name;

    public static Company ref(UUID companyId) {
        return Company.builder().id(companyId).build();
    }
}
