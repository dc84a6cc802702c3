/*
 * Exposes create, read, update and delete endpoints for a single expediting Product Data document.
 * Each endpoint only forwards to a helper inherited from ICMSDocumentResource (getForm,
 * updateDocument, createDocument, deleteForm). Those helpers learn which form type and database to
 * use from getFormClass and getDbKey, so both must stay in step with the ProductData form. Errors
 * from the helpers surface to the caller as CMSDocumentException.
 */
package net.pribeno.endeavour60.services.resources.expeddb;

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

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.expediting.ProductData;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Service to interact with the Expediting Product Data document
 *
 */
@Path("/expediting/productData")
public class ProductDataResource implements ICMSDocumentResource<ProductData> {
   /**
    * Tells the inherited document helpers that this resource works with ProductData forms.
    */
   @Override
   public Class<@NonNull ProductData> getFormClass() {
      return ProductData.class;
   }

   /**
    * Selects the expediting database as the one the inherited helpers read from, write to and
    * delete in.
    */
   @Override
   public @NonNull DbKey getDbKey() {
      return DbKey.EXPED;
   }

   /**
    * Retrieves a ProductData
    *
    * @param unid The UNID of the Product Data
    * @param meta whether to load additional document metadata
    * @return a ProductData Form
    * @throws CMSDocumentException
    */
   @Override
   @GET
   @Tags({ @Tag(name = "Database: Expediting"),
      @Tag(name = "Form: Product Data") })
   @Produces({ MediaType.APPLICATION_JSON })
   @Path("/get")
   @Operation(summary = "Get details of a Product",
              description = "Get details of a Product")
   public ProductData get(@QueryParam("unid") @Parameter(description = "The UNID of the Prpoduct Data", required = true,
                                                         example = "4B8813B7802370D48525861100600C7E")
                          @NotEmpty @ValidDocID @NonNull final String unid,
                          @QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") final boolean meta) throws CMSDocumentException {
      // A missing meta query parameter binds as false under JAX-RS, so the additional document
      // metadata is loaded only when it is asked for.
      return getForm(unid, meta);
   }

   /**
    * Posts a ProductData document
    *
    * @param json The JSON representation of the <code>ProductData</code> form
    * @return a <code>NewDocumentResponse</code> containing status and new unid if posted
    * @throws CMSDocumentException in cases of errors
    */
   @Override
   @POST
   @Tags({ @Tag(name = "Database: Expediting"),
      @Tag(name = "Form: Product Data") })
   @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
   @Produces(MediaType.APPLICATION_JSON)
   @Path("/post")
   @Operation(summary = "Updates an existing Product",
              description = "Updates an existing Product")
   public NewDocumentResponse post(@FormParam("json") @Schema(description = "The JSON representation of a Product Data")
   @Parameter(required = true,
              schema = @Schema(implementation = ProductData.class))
   @NotEmpty @NonNull final String json) throws CMSDocumentException {
      // Posting treats the JSON as an update to an existing document, while the create endpoint
      // builds a new one from the same kind of JSON; both return a NewDocumentResponse.
      return updateDocument(json);
   }

   /**
    * Takes the same form-encoded json field as post, but hands it to createDocument, so a new
    * Product Data document results instead of an update.
    */
   @Override
   @POST
   @Tags({ @Tag(name = "Database: Expediting"),
      @Tag(name = "Form: Product Data") })
   @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
   @Produces(MediaType.APPLICATION_JSON)
   @Path("/create")
   @Operation(summary = "Creates a new Product",
              description = "Creates a new Product")
   public NewDocumentResponse create(@FormParam("json") @Schema(description = "The JSON representation of a Product Data") @Parameter(required = true,
                                                                                                                                       schema = @Schema(implementation = ProductData.class))
   @NotEmpty @NonNull final String json) throws CMSDocumentException {
      return createDocument(json);
   }

   /**
    * Deletes by the UNID from the path. The one-segment path keeps this route apart from the
    * two-segment variant below, which also passes a reason.
    */
   @Override
   @DELETE
   @Tags({ @Tag(name = "Database: Expediting"),
      @Tag(name = "Form: Product Data") })
   @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(summary = "Deletes a Product",
              description = "Deletes a Product")
   @Path("/{unid}")
   public StatusResponse delete(@PathParam("unid") @Schema(description = "The UNID of the Product Data") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
   @NotEmpty @ValidDocID @NonNull final String unid) throws CMSDocumentException {
      return deleteForm(unid);
   }

   /**
    * The reason comes from the second path segment and goes to deleteForm together with the UNID.
    * Because it is a single path segment, the reason cannot hold an unencoded slash without
    * changing the route.
    */
   @Override
   @DELETE
   @Tags({ @Tag(name = "Database: Expediting"),
      @Tag(name = "Form: Product Data") })
   @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
   @Produces(MediaType.APPLICATION_JSON)
   @Operation(summary = "Deletes a Product with a given reason",
              description = "Deletes a Product with a given reason")
   @Path("/{unid}/{reason}")
   public StatusResponse delete(@PathParam("unid") @Schema(description = "The UNID of the Product Data") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
   @NotEmpty @ValidDocID @NonNull final String unid,
   @PathParam("reason") @Schema(description = "The reason the Product Data is being deleted") final String reason) throws CMSDocumentException {
      return deleteForm(unid, reason);
   }

}
