package net.pribeno.endeavour60.docusign;

import java.io.Serializable;
import java.util.List;

import net.pribeno.endeavour60.docusign.json.Recipient;
import net.pribeno.endeavour60.docusign.json.Recipients;
import net.pribeno.endeavour60.docusign.json.Signer;

import org.garvovo.domino.Document;

/**
 * Collects the DocuSign signers and their tabs into a {@link Recipients} object.
 */
public class DocuSignSigners implements Serializable {
	private static final long serialVersionUID = 1L;	
	private static final String INTERNAL_FULL_NAME = "Company Signers";
	
	private Recipients recipients = new Recipients();
	
	private DocuSignSigners() {
	}
	
	/**
	 * Creates a {@link DocuSignSigners DocuSignSigners} object. <br>
	 * Adds an external and/or internal {@link Signer Signer}, depending on the
	 * print form's "DocuSignRecipients" item, each with the applicable tabs.
	 * @param printFormDoc - print form document
	 * @param externalSignerDoc - external signer document
	 * @param internalEmail - company email address
	 */
	public DocuSignSigners(Document printFormDoc, Document externalSignerDoc, String internalEmail) {
		// A form can list "External", "Internal" or both; a signer is added for each value present
		// and in that order.
		List<String> sendTo; 
		sendTo = printFormDoc.getItemValues( "DocuSignRecipients", String.class );
		if( sendTo.contains( "External" ) ) {
			String fullName 	= externalSignerDoc.getItemValueString("FullName"); 
			String email 		= externalSignerDoc.getItemValueString("MailAddress");			
			String docId 		= externalSignerDoc.getItemValueString("DocID");
			Signer signer = recipients.addSigner( fullName,  email,  docId   );
			DocuSignTabs dsTabs = new DocuSignTabs( ).addPrintForm( printFormDoc, externalSignerDoc, SignerType.External );
			signer.setTabs( dsTabs.getTabs() );
		}
		if( sendTo.contains( "Internal" ) ) {
			String fullName = INTERNAL_FULL_NAME; 
			// The internal signer's id comes from the fixed name and the email rather than from a
			// document.
			String docId 	= Recipient.getClientUserId(INTERNAL_FULL_NAME, internalEmail);
			Signer signer = recipients.addSigner( fullName, internalEmail, docId );
			// The external signer document is still passed for internal tabs, so default values
			// come from it.
			DocuSignTabs dsTabs = new DocuSignTabs( ).addPrintForm( printFormDoc, externalSignerDoc, SignerType.Internal );
			signer.setTabs( dsTabs.getTabs() );
		}
		
	}
	
	/**
	 * Creates a {@link DocuSignSigners DocuSignSigners} object with a single
	 * external {@link Signer Signer} that gets the tabs of all given print forms.
	 * @param printFormDocList - print form documents
	 * @param externalSignerDoc - external signer document
	 * 
	 */
	public DocuSignSigners(List<Document> printFormDocList, Document externalSignerDoc) {
			// create signer
			String fullName 	= externalSignerDoc.getItemValueString("FullName"); 
			String email 		= externalSignerDoc.getItemValueString("MailAddress");			
			String docId 		= externalSignerDoc.getItemValueString("DocID");
			Signer signer = recipients.addSigner( fullName,  email,  docId   );
	
			// add tabs for each printform
			for( Document printFormDoc : printFormDocList  ) {
				DocuSignTabs dsTabs = new DocuSignTabs().addPrintForm( printFormDoc, externalSignerDoc, SignerType.External );
				signer.addTabs( dsTabs.getTabs() );
			}				
	}

	/**
	 * @return an empty {@link DocuSignSigners DocuSignSigners} object
	 */
	public static DocuSignSigners create() {
		return new DocuSignSigners();
	}

	/**
	 * Adds a signer to the {@link Recipients Recipients} object.
	 * @param printFormDoc - print form document 
	 * @param source - document providing the default values
	 * @param name - signer name
	 * @param email - signer email
	 * @param docId - signer id
	 * @param signerType - signer type enumeration
	 * @return this object
	 */
	public DocuSignSigners addSigner(Document printFormDoc, Document source, String name, String email, String docId, SignerType signerType) {
		Signer signer = Recipients.createSigner( name, email, docId);
		DocuSignTabs dsTabs = new DocuSignTabs();
		dsTabs = dsTabs.addPrintForm( printFormDoc, source, signerType );
		signer.setTabs( dsTabs.getTabs() );
		// The result of addSigner is kept, so the object it returns becomes this instance's
		// recipients.
		recipients = recipients.addSigner( signer );
		return this;
	}
	
	/**
	 * @return {@link Recipients Recipients}
	 */
	public Recipients getRecipients() {
		return recipients;
	}
	
}
