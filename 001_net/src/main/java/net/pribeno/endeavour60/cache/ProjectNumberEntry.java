/*
 * Maps one entry of the "(ProjectNos)" view to a UNID and a project number, and provides the
 * repository, read as signer, that ProjectCache uses to turn a project number into a document
 * UNID.
 */
package net.pribeno.endeavour60.cache;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Entity;

import java.util.Optional;

import lombok.Data;

import org.garvovo.xsp.nosql.mapping.extension.DominoRepository;
import org.garvovo.xsp.nosql.mapping.extension.RepositoryProvider;
import org.garvovo.xsp.nosql.mapping.extension.ViewEntries;
import org.garvovo.xsp.nosql.mapping.extension.ViewQuery;

@Entity
@Data
public class ProjectNumberEntry {
    @Column("_id")
    private String unid;
    @Column("ProjectNo")
    private String projectNo;

    @RepositoryProvider("projectAsSigner")
    public static interface Repository extends DominoRepository<ProjectNumberEntry, String> {
        /**
         * Returns an empty Optional when no entry matches, which ProjectCache turns into an empty
         * UNID.
         */
        @ViewEntries("(ProjectNos)")
        Optional<ProjectNumberEntry> findByProjectNo(ViewQuery query);
    }
}
