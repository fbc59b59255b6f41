/*
 * Outgoing view of an employment, holding its id, role name, company id and user id. create
 * delegates to the nested MapStruct Mapper interface. Its mappings flatten user.id and company.id
 * into userId and companyId, and the remaining fields match by name.
 */
package com.bravivex.cloud.api.employment.outgoing;

import com.bravivex.cloud.services.employment.Employment;

import java.util.UUID;

import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

public class EmploymentDto
{
    private UUID id;
    private String role;
    private UUID companyId;
    private UUID userId;

    /**
     * Mappers.getMapper resolves the implementation by the interface's binary name plus Impl, here
     * EmploymentDto$MapperImpl, and it does this lookup on every call. A null employment gives
     * back null.
     */
    public static EmploymentDto create(Employment employment)
    {
        return Mappers.getMapper(EmploymentDto.Mapper.class).employmentToEmploymentDto(employment);
    }

    public UUID getId()
    {
        return id;
    }

    public String getRole()
    {
        return role;
    }

    public UUID getCompanyId()
    {
        return companyId;
    }

    public UUID getUserId()
    {
        return userId;
    }

    public void setId(UUID id)
    {
        this.id = id;
    }

    public void setRole(String role)
    {
        this.role = role;
    }

    public void setCompanyId(UUID companyId)
    {
        this.companyId = companyId;
    }

    public void setUserId(UUID userId)
    {
        this.userId = userId;
    }

    @org.mapstruct.Mapper
    public interface Mapper
    {
        @Mappings({
            @Mapping(source = "user.id", target = "userId"),
            @Mapping(source = "company.id", target = "companyId")
        })
        EmploymentDto employmentToEmploymentDto(Employment employment);
    }
}
