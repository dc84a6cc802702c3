package net.pribeno.endeavour60.services.resources.payload;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Form fields for a PCO Quote bundle: the bundle as JSON plus an attached file.
 */
public class PcoQuoteBundlePayloadWithAttachments {
	/**
	 * Holds a PcoQuoteBundlePayload serialized as JSON; the file travels in its own form field.
	 */
	@Parameter(required = true, schema = @Schema(implementation = PcoQuoteBundlePayload.class))
	@Schema(description = "The json representation of a PCO Quote and associated PCO Quote Items. See PcoQuoteBundlePayload for details", required = true)
	public String json;

	@Schema(description = "The file to upload", required = true)
	public String file;
}
