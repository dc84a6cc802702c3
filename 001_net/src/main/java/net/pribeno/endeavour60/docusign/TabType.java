package net.pribeno.endeavour60.docusign;

/** Represents the type of DocuSign tab/signature location */
public enum TabType {
	/** The signature location */
	Sign_Here,
	/** The signature initial location */
	Initial_Here,
	/** The signature title */
	Title,
	/** The date the document was signed */
	Date_Signed,
	Company,
	Date,
	/** The full name of the signer */
	Full_Name,
	Number,
	/** Any text*/
	Text;
	
	/**
	 * @param text to return the enum for
	 * @return enum loaded from text where spaces are converted to underscores
	 */
	public static TabType fromText(final String text) {
		// Null or empty text gives null rather than an exception.
		if (text == null || "".equals(text)) {
			return null;
		}
		
		// For example, "Sign Here" maps to Sign_Here. The match is case-sensitive, and unknown
		// text makes valueOf throw IllegalArgumentException.
		return valueOf(text.replace(' ', '_'));
	}
}
