/*
 * Maps rows of the "(Web-Projects)" view to entries that carry only the document id. Lookups run
 * against the project database in the signer's session, which is the database RepositoryDatabases
 * produces for "projectAsSigner".
 */
package net.pribeno.endeavour60.cache;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Entity;

import java.util.stream.Stream;

import lombok.Data;

import org.garvovo.xsp.nosql.mapping.extension.DominoRepository;
import org.garvovo.xsp.nosql.mapping.extension.RepositoryProvider;
import org.garvovo.xsp.nosql.mapping.extension.ViewEntries;
import org.garvovo.xsp.nosql.mapping.extension.ViewQuery;

/**
 * Row of the "(Web-Projects)" view, whose "-Current-" category holds the current projects and
 * "-All-" every project.
 */
@Entity
@Data
public class ProjectListEntry {
    /**
     * Binds the field to the row's document id.
     */
    @Column("_id")
    private String unid;

    /**
     * Ties the repository to the "projectAsSigner" database, so results do not depend on what the
     * current user may read.
     */
    @RepositoryProvider("projectAsSigner")
    public static interface Repository extends DominoRepository<ProjectListEntry, String> {
        @ViewEntries("(Web-Projects)")
        Stream<ProjectListEntry> findByCategory(ViewQuery query);

        /**
         * Returns only the entries of the "-Current-" category.
         */
        default Stream<ProjectListEntry> findCurrent() {
            return findByCategory(ViewQuery.query().category("-Current-"));
        }

        /**
         * Returns the entries of the "-All-" category.
         */
        default Stream<ProjectListEntry> findAll() {
            return findByCategory(ViewQuery.query().category("-All-"));
        }
    }
}
