/*
 * Maps OrganizationProject entries read from Domino views to a project document id plus the raw
 * value of view column "$16". It also declares a repository, obtained through the "orgAsSigner"
 * provider, whose two lookups each read a named view filtered by a ViewQuery. The first streams
 * any number of matches; the second yields at most one, wrapped in an Optional.
 */
package net.pribeno.endeavour60.cache;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Entity;

import java.util.Optional;
import java.util.stream.Stream;

import lombok.Data;

import org.garvovo.xsp.nosql.mapping.extension.DominoRepository;
import org.garvovo.xsp.nosql.mapping.extension.RepositoryProvider;
import org.garvovo.xsp.nosql.mapping.extension.ViewEntries;
import org.garvovo.xsp.nosql.mapping.extension.ViewQuery;

/**
 * Entities correspond to the OrganizationProject documents.
 */
@Entity("OrganizationProject")
@Data
public class OrganizationProject {

    @Column("ProjectDocID")
    private String projectDocId;
    @Column("$16")
    private String viewData;
    
    @RepositoryProvider("orgAsSigner")
    public interface Repository extends DominoRepository<OrganizationProject, String> {
        
        @ViewEntries("(OrganizationProjectsForContactDocID)")
        Stream<OrganizationProject> findByContractDocId(ViewQuery query);
        
        @ViewEntries("(RolesByOrgDocIDProject)")
        Optional<OrganizationProject> findByVendorDocIdAndProjectNo(ViewQuery query);
    }
}
