/*
 * Maps Contact entries read through the org repository's (DocIDs) view and exposes only the view
 * column named $16, as viewData. findByDocId returns the entry matching the given ViewQuery, if
 * there is one.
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

@Entity(value = "Contact")
@Data
public class OrganizationContact {

	@Column("$16")
	private String viewData;

	@RepositoryProvider("org")
	public interface Repository extends DominoRepository<OrganizationContact, String> {
		@ViewEntries("(DocIDs)")
		Optional<OrganizationContact> findByDocId(ViewQuery query);
	}

}
