/*
 * Reads the org database's "(Organizations-ByStatus)" view for one caller-supplied category and
 * maps each row into an OrganizationStatusEntry. The entry holds company, address, contact and
 * relationship values as plain fields with getters and setters and has no logic of its own.
 */
package net.pribeno.endeavour60.views.orgdb;

import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Backing view for getting organizations by status
 * 
 *
 */
@BackingDominoView(dbKey = DbKey.ORG, viewName = OrganizationsByStatus.VIEW_NAME)
public class OrganizationsByStatus extends BaseDominoView<OrganizationsByStatus.OrganizationStatusEntry> {
	private static final long serialVersionUID = 1L;
	/**
	 * Public so other code can refer to the view name; it is also the value given to the
	 * BackingDominoView annotation above.
	 */
	public static final String VIEW_NAME = "(Organizations-ByStatus)";

	/**
	 * Row bean for this view; every property is a private field with a matching getter and setter,
	 * and only relationshipList carries a column-mapping annotation.
	 */
	public static class OrganizationStatusEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;

		private String companyName;
		private String docId;
		private String location;
		private String phone;
		/**
		 * Single-string relationship value; relationshipList below is a separate, list-valued
		 * property.
		 */
		private String relationship;
		/**
		 * Names the view column "$Relationship" as this list's source; none of the other fields
		 * carries such an annotation.
		 */
		@FieldDataSource(columnName = "$Relationship")
		private List<String> relationshipList;
		private String address;
		private String city;
		private String state;
		private String zip;
		private String country;
		private String primaryContact;
		private String primaryContactEmail;
		/**
		 * These two properties are lists, unlike the single-string address and contact fields
		 * above.
		 */
		private List<String> vendorCompanyNoNeeded;
		private List<String> clientCompanyNoNeeded;

		public String getCompanyName() {
			return companyName;
		}

		public String getDocId() {
			return docId;
		}

		public String getLocation() {
			return location;
		}

		public String getPhone() {
			return phone;
		}

		public String getRelationship() {
			return relationship;
		}

		/**
		 * Returns the stored list itself, not a copy, so a caller's changes to it show in this
		 * entry; the same holds for the other list getters.
		 */
		public List<String> getRelationshipList() {
			return relationshipList;
		}

		public String getAddress() {
			return address;
		}

		public String getCity() {
			return city;
		}

		public String getState() {
			return state;
		}

		public String getZip() {
			return zip;
		}

		public String getCountry() {
			return country;
		}

		public String getPrimaryContact() {
			return primaryContact;
		}

		public String getPrimaryContactEmail() {
			return primaryContactEmail;
		}

		public List<String> getVendorCompanyNoNeeded() {
			return vendorCompanyNoNeeded;
		}

		public List<String> getClientCompanyNoNeeded() {
			return clientCompanyNoNeeded;
		}

		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}

		public void setDocId(String docId) {
			this.docId = docId;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setRelationship(String relationship) {
			this.relationship = relationship;
		}

		/**
		 * Stores the given list reference as is; null is accepted and is later returned unchanged.
		 */
		public void setRelationshipList(List<String> relationshipList) {
			this.relationshipList = relationshipList;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setState(String state) {
			this.state = state;
		}

		public void setZip(String zip) {
			this.zip = zip;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public void setPrimaryContact(String primaryContact) {
			this.primaryContact = primaryContact;
		}

		public void setPrimaryContactEmail(String primaryContactEmail) {
			this.primaryContactEmail = primaryContactEmail;
		}

		public void setVendorCompanyNoNeeded(List<String> vendorCompanyNoNeeded) {
			this.vendorCompanyNoNeeded = vendorCompanyNoNeeded;
		}

		public void setClientCompanyNoNeeded(List<String> clientCompanyNoNeeded) {
			this.clientCompanyNoNeeded = clientCompanyNoNeeded;
		}
	}

	/**
	 * The category is passed to the base view as given.
	 */
	public OrganizationsByStatus(String category) {
		super(category);
	}
}
