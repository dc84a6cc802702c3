/*
 * Exposes the LienWaiversFlat view at /payments/lienWaiversFlatList under the payments database
 * tag and the Lien Waiver tag; its endpoints are inherited from BaseViewResource, typed by the
 * view and its entry class.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.paymentdb.LienWaiversFlat;

@Tags({/* Parent tag for category */ @Tag(name = "Database: Payments"),
		/* Tag for just this resource */ @Tag(name = "Lien Waiver") })
@Path("/payments/lienWaiversFlatList")
public class LienWaiversFlatResource extends BaseViewResource<LienWaiversFlat, LienWaiversFlat.LienWaiverEntry> {}
