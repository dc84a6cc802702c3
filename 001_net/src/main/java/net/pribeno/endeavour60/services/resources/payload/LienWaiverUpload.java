/*
 * Form fields for uploading the conditional and unconditional waiver files to an existing lien
 * waiver, which is identified by its UNID.
 */
package net.pribeno.endeavour60.services.resources.payload;

import io.swagger.v3.oas.annotations.media.Schema;

public class LienWaiverUpload {
	@Schema(description = "The UNID of the lien waiver", required = true, example = "4B8813B7802370D48525861100600C7E")
	public String unid;
	@Schema(description = "The conditional waiver to upload", required = true)
	public String conditionalFile;
	@Schema(description = "The unconditional waiver to upload", required = true)
	public String unconditionalFile;
}
