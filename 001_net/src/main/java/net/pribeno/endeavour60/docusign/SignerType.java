package net.pribeno.endeavour60.docusign;

/** The type of DocuSign signer to use */
public enum SignerType {
	/**
	 * Renaming a constant changes its name() and valueOf() text.
	 */
	Internal,
	External,
	Subcontractor,
	Supplier;
}
