package net.pribeno.endeavour60.forms.orgdb;

import java.util.Arrays;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.Contact;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

/**
 * OrganizationSelect is an interface that is only supposed to be implemented by {@link CMSDocument}
 * classes that relate a document to an Organization or a Vendor Contract, and optionally to a contact.
 */
public interface OrganizationSelect {
	
	public String getOrgSourceDocId();
	
	public void setOrgSourceDocId(String orgSourceDocId);
	
	/**
	 * Update the organization this document is related to.
	 * 
	 * @param selectType
	 *            is the {@link OrganizationSelectType} used to select the source.
	 * @param orgSource
	 *            is the {@link OrganizationSource} instance that was selected, or null for none.
	 */
    public void updateOrganization(OrganizationSelectType selectType, OrganizationSource orgSource);

    public boolean saveDocument();

	public String getProjectNo();
	
	public String getProjectName();
	
	/**
	 * {@code OrganizationSelectType} describes the select type for the current document:
	 * Contract List, AllOrganizations, ProjectDirectory, or InternalDirectory.
	 */
	public OrganizationSelectType getOrganizationSelectType();
	
	public void setOrganizationSelectType(OrganizationSelectType type);
	
	/**
	 * Returns the select types available for the current document; by default all of them.
	 */
	public default List<OrganizationSelectType> getOrganizationSelectTypeList() {
		return Arrays.asList(OrganizationSelectType.values());
	}
	
    /**
	 * Get a {@code List} of {@code SelectOption} objects to populate a combo box and give the user
	 * a choice of select types.
	 * 
	 * @return List of {@code SelectOption}
	 */
	public List<SelectOption> getOrganizationSelectTypeSelectList();

	/**
	 * Get the display name of the organization.
	 */
	public String getOrganizationName();

	/**
	 * Get the DocId of the organization.
	 */
	public String getOrganizationDocId();
	
	/**
	 * Get the DocId of the OrganizationContact document.
	 */
	public String getOrgContactDocId();
	
	public void setOrgContactDocId(String orgContactDocId);
	
	/**
	 * Get the display name of the organization contact, if available.
	 */
	public String getOrgContactName();
	
	/**
	 * This method is used to determine what capabilities the concrete organization name and contact
	 * select widgets should have when the user is editing the document.
	 *
     * @return {@code true} if the concrete class TextBox or SelectList fields should be editable by
     *         the user, or {@code false} if the concrete class fields should be read-only.
     */
    public boolean isEditable();
    
    /**
     * When the user selects a different Organization to which this document should be related,
     * update the {@code OrganizationDocId} field in this instance. This method also updates the
     * {@code OrganizationSelectType} field, if needed.
     * 
     * @param typeText
     *            is the name of an {@link OrganizationSelectType} enum.
     * @param docId
     *            is the Notes DocId (Universal ID) of the Organization document or the
     *            VendorContract document.
     * @throws CMSDocumentException
     */
    public default void updateOrganization(String typeText, String docId) throws CMSDocumentException {
    	// valueOf throws IllegalArgumentException for null or any text that is not exactly a
    	// constant name, so the type is checked before the docId is looked at.
    	OrganizationSelectType type = OrganizationSelectType.valueOf(typeText);
        if (docId != null && !docId.isEmpty()) {
        	// Only ContractList resolves the docId against the contract database; every other type
        	// resolves it as an Organization in the ORG database.
        	if (OrganizationSelectType.ContractList == type) {
        		VendorContract contract = CMSDocument.getByDocId(docId, DbKey.CONTRACT, VendorContract.class);
        		updateOrganization(type, contract);
        	} else {
        		Organization org = CMSDocument.getByDocId(docId, DbKey.ORG, Organization.class);
        		if (OrganizationSelectType.AllOrganizations == type) {
        			// Add the current project to the Organization and relate it through the project directory.
        			if (getOrganizationSelectTypeList().contains(OrganizationSelectType.ProjectDirectory)) {
        				// This may save the Organization document as a side effect, before this
        				// document is updated.
        				ProjectRelated.addProjectToDocument(org, getProjectNo(), getProjectName());
        				updateOrganization(OrganizationSelectType.ProjectDirectory, org);
        			} else {
        				updateOrganization(type, org);
        			}
        		} else {
        			updateOrganization(type, org);
        		}
        	}
        } else { // User selected blank or none in ComboBox
        	// The cast picks the OrganizationSource overload; a bare null would be ambiguous
        	// against the String overload.
        	updateOrganization(type, (OrganizationSource) null);
        }
    }
        
        
	/**
     * Update the {@code OrgContactDocId} field in this instance.
     * 
     * @param docId
     *            is the String Notes DocId (Universal ID) of the OrganizationContact document.
     * @throws CMSDocumentException
	 */
	public default void updateContactById(String docId) throws CMSDocumentException {
		if (docId != null && !docId.isEmpty()) {
			// Contacts live in the ORG database, the same one as Organizations.
			Contact contact = CMSDocument.getByDocId(docId, DbKey.ORG, Contact.class);
			updateContact(contact);
		} else {
			// An empty or null docId clears the contact rather than leaving the old one.
			updateContact(null);
		}
	}
	
	/**
	 * Once the OrganizationContact document is loaded, this method must be called to update the current
	 * implementing object.
	 * 
	 * @param contact is the OrganizationContact document instance, or null for none.
	 */
	public void updateContact(Contact contact);

	/**
	 * This static method looks up an instance of {@code OrganizationSelect} corresponding to the
     * given DocId.
	 * 
	 * @param docId
	 *            is the String DocId of the desired instance.
	 * @param dbKeyText
	 *            is the String key for which database to use.
	 * @param formName
	 *            is the String form name of the desired instance.
	 * @return {@link OrganizationSelect} instance that maps to the given DocId.
	 * @throws CMSDocumentException
	 *             if any error occurs while trying to get the CMSDocument.
	 */
	public static OrganizationSelect getOrganizationSelect(String docId, String dbKeyText, String formName) throws CMSDocumentException {
		// All three arguments must be non-empty; each is checked in turn and the first empty one
		// names itself in the error.
		if (docId == null || docId.isEmpty())
			throw EndeavourUtil.errorIllegalEmptyArgument(OrganizationSelect.class, "docId");
		if (dbKeyText == null || dbKeyText.isEmpty())
			throw EndeavourUtil.errorIllegalEmptyArgument(OrganizationSelect.class, "dbKey");
		if (formName == null || formName.isEmpty())
			throw EndeavourUtil.errorIllegalEmptyArgument(OrganizationSelect.class, "formName");
		DbKey dbKey = DbKey.valueForKey(dbKeyText);
		Class<CMSDocument> formClass = CMSDocumentUtil.getDocumentClass(formName, dbKey);
		// An unknown form name for this database is a caller error, hence IllegalArgumentException
		// rather than IllegalStateException.
		if (formClass == null) {
			String exMsg = "Could not find a CMSDocument class for ".concat(formName);
			throw new IllegalArgumentException(exMsg);
		}
		CMSDocument document = CMSDocument.getByDocId(docId, dbKey, formClass);
		if (document == null) {
			String exMsg = "Could not find document for ".concat(docId).concat(" in ").concat(dbKeyText);
			throw new IllegalStateException(exMsg);
		}
		// The form class alone does not prove the interface, so the loaded document is checked
		// before the cast.
		if (document instanceof OrganizationSelect) {
			return (OrganizationSelect) document;
		}
		String exMsg = NullUtil.stringBuilder(document.getClass().getName())
							.append(" does not implement ").append(OrganizationSelect.class.getName())
							.append('!')
							.toString();
		throw new IllegalStateException(exMsg);
	}

}
