/*
 * Holds the per-project summary in the EXPED database, including its spec book attachments. Only
 * EXPED Administrators can edit or remove it.
 */
package net.pribeno.endeavour60.forms.expediting;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.cache.DatabaseAccessCache;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

@Data
@FormInfo(formName = "ProjectSummary", dbKey = DbKey.EXPED)
@EqualsAndHashCode(callSuper = false)
public class ProjectSummary extends CMSDocument {
	private static final long serialVersionUID = 1L;

	private List<FileDownload> specBook;

	/**
	 * Saves at once, so the returned summary already exists in the database with only its project
	 * number set.
	 */
	public static ProjectSummary create(String projectNo) {
		var projectSummary = new ProjectSummary();
		projectSummary.setProjectNo(projectNo);
		projectSummary.saveDocument();
		return projectSummary;
	}

	/**
	 * Editing and removal both require the Administrator role on EXPED, as checked through
	 * DatabaseAccessCache.
	 */
	@Override
	protected boolean checkIfEditable() {
		return DatabaseAccessCache.get().hasRole(DbKey.EXPED, ACLRole.Administrator);
	}

	@Override
	protected boolean checkIfRemovable() {
		return DatabaseAccessCache.get().hasRole(DbKey.EXPED, ACLRole.Administrator);
	}

	@Override
	protected void doLoadDocument(@NonNull Document doc) throws Exception {
		this.specBook = FileDownload.getFiles(doc, "SpecBook");
	}
}
