/*
 * Binds the org database's "(ScheduleResources-Export)" view to ResourceEntry beans for one
 * caller-supplied category; each bean carries a company's name, document id, location, resource id
 * and phone.
 */
package net.pribeno.endeavour60.views.orgdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.ORG, viewName = ScheduleResources.VIEW_NAME)
public class ScheduleResources extends BaseDominoView<ScheduleResources.ResourceEntry> {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by the BackingDominoView annotation and the ParentView annotation on ResourceEntry,
	 * so changing it renames the view in both places at once.
	 */
	public static final String VIEW_NAME = "(ScheduleResources-Export)";

	@ParentView(name = ScheduleResources.VIEW_NAME)
	public static class ResourceEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String companyName;
		private String docId;
		private String location;
		/**
		 * The resource id is a separate string beside docId; neither is derived from the other.
		 */
		private String resourceId;
		private String phone;

		public String getCompanyName() {
			return companyName;
		}

		public String getDocId() {
			return docId;
		}

		public String getLocation() {
			return location;
		}

		public String getResourceId() {
			return resourceId;
		}

		public String getPhone() {
			return phone;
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

		public void setResourceId(String resourceId) {
			this.resourceId = resourceId;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}
	}

	/**
	 * The category is handed to the base view unchanged.
	 */
	public ScheduleResources(String category) {
		super(category);
	}
}
