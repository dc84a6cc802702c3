/*
 * Form fields pairing a project number with an uploaded file, both marked required in the schema.
 */
package net.pribeno.endeavour60.services.resources.payload;

import io.swagger.v3.oas.annotations.media.Schema;

public class FileUploadPayload {

	@Schema(description = "The project number associated with the upload", example = "1917-026", required = true)
	public String projectNo;

	@Schema(description = "The file to upload", required = true)
	public String file;

}
