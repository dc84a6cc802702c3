package net.pribeno.endeavour60.services.resources.external;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.Announcement;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/external/announcement")
public class AnnouncementResource implements ICMSDocumentResource<Announcement> {
	
	
	@Override
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Tags({ @Tag(name = "External Portal"), @Tag(name = "Form: Announcement") })
	@Operation(summary = "Get an announcement", description = "Given a document's unid get an existing announcement.")
	public Announcement get(
			@QueryParam("unid")
			@NotEmpty
			@ValidDocID
			@Parameter(description = "The UNID of the Announcement", required = true)
			@NonNull
			String unid,
					
			@QueryParam("meta")
			@Parameter(description = "Whether to load additional document metadata")
			boolean meta
		) throws CMSDocumentException {
		return getForm(unid, meta);
	}



	@Override
	@POST
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Tags({ @Tag(name = "External Portal"), @Tag(name = "Form: Announcement") })
	@Operation(summary = "Post updates to an existing announcement", description = "Given an announcement json update an announcement")
	public NewDocumentResponse post(
			@NotEmpty
			@FormParam("json")
			@Schema(description = "The JSON representation of the Announcement")
			@Parameter(required = true, schema = @Schema(implementation = Announcement.class)) @NonNull String json
		) throws CMSDocumentException {		
		if (CMSFieldRoutines.hasRole(DbKey.EXTPORTAL2, ACLRole.Administrator)) {
			return updateDocument(json);
		} else {
			throw new CMSDocumentException(new IllegalAccessException("Need Administrator Access to edit announcements!"));
		}
	}

	@Override
	@POST
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Tags({ @Tag(name = "External Portal"), @Tag(name = "Form: Announcement") })
	@Path("/create")
	@Operation(summary = "Create a new announcement", description = "Create a new announcement")
	public NewDocumentResponse create(
			@NotEmpty
			@FormParam("json")
			@Schema(description = "The JSON representation of the Announcement")
			@Parameter(required = true, schema = @Schema(implementation = Announcement.class)) @NonNull String json
		) throws CMSDocumentException {
		
		if (CMSFieldRoutines.hasRole(DbKey.EXTPORTAL2, ACLRole.Administrator)) {
			return createDocument(json);
		} else {
			throw new CMSDocumentException(new IllegalAccessException("Need Administrator Access to create announcements!"));
		}
	}

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/roleList")
	@Tags({ @Tag(name = "External Portal"), @Tag(name = "Form: Announcement") })
	@Operation(summary = "Get a list of roles to show announcements to", description = "Get a list of roles to show announcements to")
	public List<String> getRoleList() {
		return Announcement.allowableRoleList();
	}

	@Path("/fields")
	@GET
	@Hidden
	@Produces({ MediaType.TEXT_HTML })
	public String formFields() {
		return FormFieldData.toHtml(Announcement.class);
	}
	
	@Override
	public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {	
		return deleteForm(unid);
	}
	
	@Override
	public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid,
								 String reason) throws CMSDocumentException {
		return deleteForm(unid, reason);
	}
	
	@Override
	public Class<@NonNull Announcement> getFormClass() {
		return Announcement.class;
	}

	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.EXTPORTAL2;
	}
}
