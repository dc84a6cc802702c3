/*
 * Handles Submittal Transmittal documents in the EXTRANS database. Get, post (update), create and
 * the two delete forms all delegate to helpers from ICMSDocumentResource, which are configured by
 * getFormClass and getDbKey. One extra endpoint lists the names a transmittal can be sent by: the
 * project team plus the current user.
 */
package net.pribeno.endeavour60.services.resources.expeddb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.Collections;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.Transmittal;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Resource for handling the Submittal Transmittal.
 *
 */
@Path("/expediting/transmittal")
public class TransmittalResource implements ICMSDocumentResource<Transmittal> {
	
	@Path("/transmitByOptionList")
	@GET
	@Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Transmittal")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the project team for a project",
			      description = "Get the project team for a project")
	public List<Select2Item> getTransmitByOptionList(
			@QueryParam("projectNo") @Parameter(description = "The project", required = true, example = "1917-026")
			@NotEmpty @NonNull String projectNo) {
		// The team comes from the cached Project for projectNo, not from a database lookup.
		Project project = ProjectCache.getProjectCache().getProjectByNo(projectNo);
		List<String> team = project.getTeamNames();
		UserInfo userInfo = UserInfo.getUserInfo();
		String user = userInfo.getCommonName();
		// The current user's common name is added only if missing and the list is then re-sorted,
		// so a user outside the team still appears in alphabetical position. If the name is
		// already present, the cache's order is kept unchanged.
		if (!team.contains(user)) {
			team.add(user);
			Collections.sort(team);
		}
		return Select2Item.createListFromText(team);
	}

	/**
	 * This class and the key below tell the shared document helpers which form type to map to and
	 * which database to use, so each delegating method works on Transmittal documents in EXTRANS.
	 */
	@Override
	public Class<@NonNull Transmittal> getFormClass() {
		return Transmittal.class;
	}

	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.EXTRANS;
	}

	@GET 
	@Override
	@Tags({@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: Transmittal")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of a Transmittal", description = "Get the details of a Transmittal")
	public Transmittal get(@QueryParam("unid") @Parameter(description = "The UNID of the Transmittal", required = true, example = "4B8813B7802370D48525861100600C7E")
	@NotEmpty @ValidDocID @NonNull String unid, @QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta)
			throws CMSDocumentException {
		return getForm(unid, meta);
	}

	@Override
	public NewDocumentResponse post(@NotEmpty @NonNull String json) throws CMSDocumentException {
		return updateDocument(json);
	}

	@Override
	public NewDocumentResponse create(@NotEmpty @NonNull String json) throws CMSDocumentException {
		return createDocument(json);
	}

	@Override
	public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
		return deleteForm(unid);
	}

	@Override
	public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid, String reason) throws CMSDocumentException {
		return deleteForm(unid, reason);
	}

}
