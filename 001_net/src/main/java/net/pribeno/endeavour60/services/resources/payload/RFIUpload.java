/*
 * Form fields for posting required comments, plus an optional attachment, to an existing RFI
 * identified by its UNID.
 */
package net.pribeno.endeavour60.services.resources.payload;

import io.swagger.v3.oas.annotations.media.Schema;

public class RFIUpload {
	@Schema(description = "The UNID of the RFI", required = true, example = "4B8813B7802370D48525861100600C7E")
	public String unid;
	@Schema(description = "The comments for this RFI", example = "Lorem Ipsum", required = true)
	public String comments;
	@Schema(description = "The attachments for this RFI")
	public String file;
}
