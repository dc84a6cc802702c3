/*
 * Form field carrying one Excel file, marked required.
 */
package net.pribeno.endeavour60.services.resources.payload;

import io.swagger.v3.oas.annotations.media.Schema;

public class SingleFileUploadPayload {
	@Schema(description = "The Excel file", required = true)
	public String file;
}
