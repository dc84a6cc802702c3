/*
 * Maps a Lease document to a bean keyed by its universal id, with Lombok generating accessors,
 * equals, hashCode and toString, and declares a repository bound to the empExp provider.
 */
package net.pribeno.endeavour60.forms.employee;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Entity;
import jakarta.nosql.mapping.Id;

import java.time.LocalDate;
import java.util.Optional;

import lombok.Data;

import org.garvovo.xsp.nosql.mapping.extension.DominoRepository;
import org.garvovo.xsp.nosql.mapping.extension.RepositoryProvider;
import org.garvovo.xsp.nosql.mapping.extension.ViewEntries;
import org.garvovo.xsp.nosql.mapping.extension.ViewQuery;

@Entity("Lease")
@Data
public class LeaseEntry {

	@Id private String unid;
	@Column("StartDate") private LocalDate startDate;
	@Column("EndDate") private LocalDate endDate;
	@Column("MonthlyAmount") private double monthlyAmount;
	
	@RepositoryProvider("empExp")
	public interface Repository extends DominoRepository<LeaseEntry, String> {

		/**
		 * Reads entries of the (Leases-Active) view selected by the given query and yields at most
		 * one lease, empty when none match.
		 */
		@ViewEntries ("(Leases-Active)")
	    Optional <LeaseEntry> findActiveLease (ViewQuery query);
	}
}
