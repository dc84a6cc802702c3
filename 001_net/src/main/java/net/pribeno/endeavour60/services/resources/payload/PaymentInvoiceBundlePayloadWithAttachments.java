package net.pribeno.endeavour60.services.resources.payload;

/**
 * Form fields for a payment invoice bundle: the bundle as JSON plus an attached file.
 */
public class PaymentInvoiceBundlePayloadWithAttachments {

	/**
	 * JSON of the invoice bundle, sent as a form field.
	 */
	public String json;

	public String file;
}
