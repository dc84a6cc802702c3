package net.pribeno.endeavour60.forms.orgdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.VendorContract;

import org.eclipse.jdt.annotation.NonNull;

/**
 * OrganizationSource is an interface for documents that can be selected as the organization of an
 * {@link OrganizationSelect}, such as {@link Organization} and {@link VendorContract}.
 */
public interface OrganizationSource {
	
	/**
	 * This method returns the related Organization document.
	 *   
	 * @return Organization document instance.
	 */
	public Organization getOrganization();
	
	/**
	 * This method returns the related VendorContract document.
     * 
     * @return VendorContract document instance.
     */
    public VendorContract getVendorContract();
	
	/**
	 * This method returns true if this source is a VendorContract.
	 */
	public default boolean isVendorContract() { return this instanceof VendorContract; }
	
	/**
	 * Get the DocId of the related organization.
	 * 
	 * @return String version of its stored Notes DocId.
	 */
	public String getOrganizationDocId();
	
	/**
	 * Return the corresponding organization name.
	 */
	public String getOrganizationName();
	
	/**
     * @return {@code true} if the source document has been loaded, or {@code false} otherwise.
     */
    public boolean isLoaded();
    
    /**
     * Get the corresponding {@code OrganizationSource} for the given DocId and type.
     * 
     * @param type is one of {@link OrganizationSelectType} -- if it is ContractList,
     *                   look up a VendorContract, and for all other values, look up an Organization document.
     * @param docId from the document field named 'OrganizationDocId' in some document.
     * @return {@code OrganizationSource} instance based on the given DocId.
     * @throws CMSDocumentException
     */
    public static OrganizationSource get(OrganizationSelectType type, @NonNull String docId) throws CMSDocumentException {
    	// Mirrors updateOrganization(String, String): ContractList reads the contract database,
    	// every other type, including null, reads ORG.
    	if (OrganizationSelectType.ContractList == type) {
    		return CMSDocument.getByDocId(docId, DbKey.CONTRACT, VendorContract.class);
    	}
    	return CMSDocument.getByDocId(docId, DbKey.ORG, Organization.class);
    }
}
