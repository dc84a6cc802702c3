/*
 * Form fields for creating a document from JSON together with an uploaded file.
 */
package net.pribeno.endeavour60.services.resources.payload;

import io.swagger.v3.oas.annotations.media.Schema;

public class CreateMultiPayload {

	@Schema(description = "The JSON of the document to create", type = "JSON", required = true)
	public String json;

	@Schema(description = "The file to upload", required = true)
	public String file;
}
