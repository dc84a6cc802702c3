/*
 * Exposes the organization database's Contact documents over REST: reading, updating, creating,
 * deactivating, listing specialties and attaching projects. Reading, updating and creating hand
 * the work to getForm, updateDocument and createDocument from the implemented interface, and this
 * class supplies the Contact form class and the ORG database key for them. Creation first checks
 * external users: they must be their company's profile administrator and may only create contacts
 * for their own company. Deletion never removes a document; it loads it, marks it inactive and
 * saves it through ServicesUtil.
 */
package net.pribeno.endeavour60.services.resources.orgdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.Contact;
import net.pribeno.endeavour60.forms.orgdb.ContactInfo;
import net.pribeno.endeavour60.forms.orgdb.ProjectRelated;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * Provides CRUD services for Contact documents in the organization database
 * 
 *
 */
@Path("/org/contact")
public class ContactResource implements ICMSDocumentResource<Contact> {

	@Override
	@GET
	@Tags({
		@Tag(name="Database: Organizations"),
		@Tag(name="Form: Contact")
	})
	@Produces("application/json")
	@Operation(
			summary="Get the details of a Contact",
			description="Get the details of a Contact"
		)
	public Contact get(
			@QueryParam("unid")
				@Parameter(
						description="The UNID of the Contact",
						required=true,
						example="4B8813B7802370D48525861100600C7E"
					)
				@NonNull @NotEmpty @ValidDocID String unid,
			@QueryParam("meta")
				@Parameter(description="Whether to load additional document metadata")
				boolean meta
	) throws CMSDocumentException {
		// The meta flag is passed through unchanged, so extra document metadata is loaded only
		// when the caller asks for it.
		return getForm(unid, meta);
	}
	
    @Override
    @POST
    @Tags({
    	@Tag(name="Database: Organizations"),
    	@Tag(name="Form: Contact")
    })
    @Consumes({MediaType.APPLICATION_FORM_URLENCODED})
    @Produces({ MediaType.APPLICATION_JSON })
    @Operation(
		summary="Updates an existing Contact",
		description="Updates an existing Contact"
	)
    public NewDocumentResponse post(
    		@NonNull @NotEmpty
    		@FormParam("json")
    			@Schema(description = "A JSON representation of the Contact")
    			@Parameter(
    				required=true,
    				schema=@Schema(implementation=Contact.class)
    			) String json
    ) throws CMSDocumentException {
        // The raw JSON string goes straight to the shared update logic, which builds the response
        // describing the saved document.
        return updateDocument(json);
    }
	
	@Override
	@Path("/create")
	@POST
    @Tags({
    	@Tag(name="Database: Organizations"),
    	@Tag(name="Form: Contact")
    })
    @Consumes({MediaType.APPLICATION_FORM_URLENCODED})
    @Produces({ MediaType.APPLICATION_JSON })
    @Operation(
		summary="Creates a new Contract",
		description="Creates a new Contract"
	)
    public NewDocumentResponse create(
    		@NonNull @NotEmpty
    		@FormParam("json")
    			@Schema(description = "A JSON representation of the Contact")
    			@Parameter(
    				required=true,
    				schema=@Schema(implementation=Contact.class)
    			) String json			
    ) throws CMSDocumentException {
    	UserInfo userInfo = UserInfo.getUserInfo();
    	// Internal users skip this block and reach the plain create at the end; only external
    	// users are checked and possibly have their JSON rewritten.
    	if(userInfo.isExternalUser()) {
    		String profileAdminId = userInfo.getCompany().getProfileAdminDocId();
    		// Only the external user whose own user-data doc ID equals the company's profile admin
    		// doc ID may go on; any other external user gets a CMSDocumentException that wraps an
    		// IllegalAccessException.
    		if(!userInfo.getUserDataDocId().equals(profileAdminId)) {
    			throw new CMSDocumentException(new IllegalAccessException("You need profile administration access to create users!"));
    		}
    		
    		// The body is parsed into a generic map rather than a Contact so that orgDocId can be
    		// read and replaced, and the map is serialized again for the create call; a body that
    		// parses to null fails here with a NullPointerException.
    		Map<String, Object> contact = Objects.requireNonNull(EndeavourJson.fromJson(json, Map.class), "Incoming JSON cannot be null"); //$NON-NLS-1$

    		String companyId = userInfo.getCompanyDocId();
    		String orgDocId = NullUtil.toString(contact.get("orgDocId")); //$NON-NLS-1$
    		// A missing or empty orgDocId, as judged by EndeavourStrings.isEmpty, is treated as a
    		// request to create the contact in the user's own company.
    		if(EndeavourStrings.isEmpty(orgDocId)) {
    			// Force the orgDocId to the user's own company
    			contact.remove("orgDocId"); //$NON-NLS-1$
    			// After this, a body such as one with only a name and an empty orgDocId is created
    			// with orgDocId set to the user's company doc ID.
    			contact.put("orgDocId", companyId); //$NON-NLS-1$

    			// And create the document
    			return createDocument(EndeavourJson.toJson(contact));
    		} else {
    			// Err if the orgId mismatches
    			if(!companyId.equals(orgDocId)) {
    				// This mismatch raises an IllegalArgumentException rather than the
    				// CMSDocumentException used for the permission check above.
    				throw new IllegalArgumentException("You cannot create a contact for another company!");
    			} else {
    				// Else continue on
    				return createDocument(json);
    			}
    		}
    	}
    	
    	// Internal users' JSON is passed on exactly as received, with no orgDocId rewrite.
    	return createDocument(json);
    }
    
    @Path("/fields")
    @GET
    @Produces("text/html")
    public String formFields() {
    	// Renders an HTML description of the Contact form's fields, built from the Contact class.
    	return FormFieldData.toHtml(Contact.class);
    }

	@Path("/info")
	@Tags({
		@Tag(name="Database: Organizations"),
		@Tag(name="Form: Contact")
	})
	@Produces({ MediaType.APPLICATION_JSON })
	@GET
	@Operation(
			summary="Get summary information about a Contact",
			description="Get summary information about a Contact"
	)
	public ContactInfo getInfo(
			@QueryParam("docId")
				@Parameter(
						description="The DocID of the Contact",
						required=true,
						example="4B8813B7802370D48525861100600C7E"
				)
				@NonNull @NotEmpty @ValidDocID String docId
	) throws CMSDocumentException {
		// This lookup is keyed by DocID, whereas get and both delete methods take a UNID.
		return ContactInfo.get(docId);
	}

	@Override
	@DELETE
	@Tags({
		@Tag(name="Database: Organizations"),
		@Tag(name="Form: Contact")
	})
	@Produces("application/json")
	@Operation(
			summary="Set a given Contact as inactive",
			description="Set a given Contact as inactive"
		)
	@Path("/{unid}")
	public StatusResponse delete( 
				@PathParam("unid")
					@Schema(description = "The UNID of the Contact")
					@Parameter(
						required=true,
						example="4B8813B7802370D48525861100600C7E"
					)
					@NonNull @NotEmpty @ValidDocID String unid
	) throws CMSDocumentException {
		// The contact is flagged inactive and saved rather than deleted, so the document stays in
		// the database and the save's outcome becomes the response.
		Contact contact = CMSDocument.getByUnid(unid, DbKey.ORG, Contact.class, true);
		contact.setInactive(true);
		return ServicesUtil.saveDocument(contact);
	}

	@Override
	@DELETE
	@Tags({
		@Tag(name="Database: Organizations"),
		@Tag(name="Form: Contact")
	})
	@Produces("application/json")
	@Operation(
			summary="Set a given Contact as inactive",
			description="Set a given Contact as inactive"
		)
	@Path("/{unid}/{reason}")
	public StatusResponse delete( 
				@PathParam("unid")
					@Schema(description = "The UNID of the Contact")
					@Parameter(
						required=true,
						example="4B8813B7802370D48525861100600C7E"
					)
					@NonNull @NotEmpty @ValidDocID String unid,
				@PathParam("reason")
					@Schema(description = "The reason for deleting the Contact")
					String reason
	) throws CMSDocumentException {
		Contact contact = CMSDocument.getByUnid(unid, DbKey.ORG, Contact.class, true);
		contact.setInactive(true);
		// Same as the one-argument delete, but also stores the reason taken from the last URL path
		// segment.
		contact.setInactiveReason(reason);
		return ServicesUtil.saveDocument(contact);
	}

	/**
	 * The two overrides below tie the shared CRUD methods of the interface to the Contact form and
	 * the organization database.
	 */
	@Override
	public Class<@NonNull Contact> getFormClass() {
		return Contact.class;
	}

	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.ORG;
	}
	
	@GET
	@Tags({
		@Tag(name="Database: Organizations"),
		@Tag(name="Form: Contact")
	})
	@Produces("application/json")
	@Operation(
			summary="Get a list of specialities for a relationship",
			description="Get a list of specialities for a relationship"
	)
	@Path("/specialityList")
	public List<String> getSpecialtyList( 
				@QueryParam("relationship")
					@Parameter(
						description="The relationship",
						required=true
					)
					@NonNull @NotEmpty String relationship
	) {
		// Specialties come from the (SubRelationships) view, read only within the category named
		// by the relationship parameter.
		View view = DbKey.ORG.getView("(SubRelationships)"); //$NON-NLS-1$
		// Auto-update is switched off so the view does not refresh while the navigator walks it.
		view.setAutoUpdate(false);
		ViewNavigator viewNav = view.createViewNavFromCategory(relationship);
		// Asks the navigator to cache up to 400 entries at a time, which suits a loop that reads
		// every entry in order.
		viewNav.setCacheGuidance(400);
		
		// A HashSet drops the specialties repeated across entries, so the returned list has no
		// duplicates but no defined order; a category with no entries yields an empty list.
		Set<String> specialtyList = new HashSet<>();
		for(ViewEntry viewEntry : viewNav) {
			String specialty = viewEntry.getColumnValue("Specialization", String.class); //$NON-NLS-1$
			specialtyList.add(specialty);
		}
		
		return new ArrayList<>(specialtyList);		
	}
	
	@POST
	@Tags({
		@Tag(name="Database: Organizations"),
		@Tag(name="Form: Contact")
	})
	@Produces("application/json")
	@Operation(
			summary="Adds a project to the project list",
			description="Adds a project to the project list"
	)
	@Path("/addProject")
	public StatusResponse addProject(
			@FormParam("docId") 
				@Parameter(
						description="The DocID of the Contact",
						required=true,
						example="4B8813B7802370D48525861100600C7E"
				)
				@NonNull @NotEmpty @ValidDocID String docId,
			@FormParam("projectNo") 
				@Parameter(
						description="The ProjectNo of the Project to add",
						required=true,
						example="1917-026"
				)
				@NonNull @NotEmpty String projectNo
	) {
		// CMSDocument.get returns an Optional; an unknown DocID becomes an
		// IllegalArgumentException that names the DocID.
		Contact contact = CMSDocument.get(docId, Contact.class)
				.orElseThrow(() -> new IllegalArgumentException("Could not find Contact for " + docId)); //$NON-NLS-1$
		
		// The project number is attached by ProjectRelated, and success is reported whenever this
		// call returns without throwing.
		ProjectRelated.addProjectToDocument(contact, projectNo);
		
		return StatusResponse.success();
	}

}
