/*
 * Lists cost report entries for one project from the contract database, and leaves only the choice
 * of categorization to subclasses. Each constructor resolves the owner summary document id and the
 * current costing method once, so both stay fixed for the life of the object. When the base view
 * asks for data, fetchDataFromSource passes this report to CostReportEntry.getList and keeps the
 * returned list.
 */
package net.pribeno.endeavour60.contractdb;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.OwnerSummary;
import net.pribeno.endeavour60.forms.ProjectProfile;
import net.pribeno.endeavour60.references.CostingMethod;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.views.DataViewEntry;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

public abstract class CostReport extends BaseView<CostReportEntry> {
	public enum CostReportCategorization {
		CostCode,
		CostPhase,
		CostType;
	}

	/**
	 * Finds the backing document of a view entry by its UNID, in the database that the entry's own
	 * key names.
	 */
	public static Document getDocument(final DataViewEntry entry) {
		return entry.getDbKey().getDocumentByUNID(entry.getUnid());
	}

	private static final long serialVersionUID = 1L;

	private final String projectNo;
	private String projectDocId;
	private final String ownerSummaryDocId;
	private final CostingMethod costingMethod;

	/**
	 * Replaced by each fetch, and empty until the first one.
	 */
	private List<CostReportEntry> entryMap = new ArrayList<>();

	/**
	 * Used by all three subclasses shown; it never loads the project profile, so getProjectDocId
	 * returns null on these instances.
	 */
	public CostReport(final String projectNo) {
		super(projectNo, CostReportEntry.class);
		this.projectNo = projectNo;
		final OwnerSummary ownerSummary = OwnerSummary.getByProjectNo(this.projectNo);
		ownerSummaryDocId = ownerSummary.getDocId();
		// Captured at construction, so a later change to the current costing method does not reach
		// an existing report.
		costingMethod = CostingMethod.getCurrent();
		setAllowCategories(true);
	}

	/**
	 * Unlike the single-argument form, this also builds the project profile to fill projectDocId,
	 * and takes the entry class from the caller.
	 */
	public CostReport(final String projectNo, final Class<?> clazz) {
		super(projectNo, (Class<CostReportEntry>)clazz);
		this.projectNo = projectNo;
		final ProjectProfile project = new ProjectProfile(this.projectNo);
		projectDocId = project.getDocId();

		final OwnerSummary ownerSummary = OwnerSummary.getByProjectNo(this.projectNo);
		ownerSummaryDocId = ownerSummary.getDocId();
		costingMethod = CostingMethod.getCurrent();
		setAllowCategories(true);
	}

	public String getProjectNo() {
		return projectNo;
	}

	public CostingMethod getCostingMethod() {
		return costingMethod;
	}

	public String getOwnerSummaryDocId() {
		return ownerSummaryDocId;
	}

	public String getProjectDocId() {
		return projectDocId;
	}

	public abstract CostReportCategorization getCategoryType();

	@Override
	public Collection<DbKey> getDbKey() {
		// Cost reports read only the contract database.
		return Collections.singleton(DbKey.CONTRACT);
	}

	@Override
	protected List<CostReportEntry> fetchDataFromSource() throws Exception {
		entryMap = CostReportEntry.getList(this);
		return entryMap;
	}

	@Override
	public @NonNull Instant getLastModified() {
		// Gives the current instant on every call rather than a stored timestamp.
		return Instant.now();
	}
}
