/*
 * Reads the org database's "(OrganizationProjectTeams-Export)" view for one caller-supplied
 * category into ProjectTeamEntry beans. Each bean carries a project's number, name and
 * relationship, plus one string per project role: admin and manager, through the signers and the
 * registered agent, to other members. The nested type is a bean of its own, separate from the
 * like-named types in ProjectTeams and ProjectTeamsAll.
 */
package net.pribeno.endeavour60.views.orgdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Backing view for querying Organization DB $ProjectTeam doc for organizations related to a particular project
 * 
 *
 */
@BackingDominoView(dbKey = DbKey.ORG, viewName = "(OrganizationProjectTeams-Export)")
public class ProjectTeamsRoles extends BaseDominoView<ProjectTeamsRoles.ProjectTeamEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * Names the same view as the BackingDominoView annotation on the outer class. Both are string
	 * literals, so renaming the view means changing both places, unlike ScheduleResources, which
	 * shares one constant.
	 */
	@ParentView(name = "(OrganizationProjectTeams-Export)")
	public static class ProjectTeamEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;

		private String projectNo;
		private String projectName;
		private String relationship;
		/**
		 * Each role is held as one String, not a list, so whatever form the view column gives is
		 * kept as is.
		 */
		private String projectAdmin;
		private String projectManager;
		private String projectArchitect;
		private String projectEstimator;
		private String contractAdmin;
		private String paymentAdmin;
		private String contractSigner;
		private String registeredAgent;
		private String waiverSigner;
		private String payAppSigner;
		private String otherMembers;

		public String getProjectNo() {
			return projectNo;
		}

		public String getProjectName() {
			return projectName;
		}

		public String getRelationship() {
			return relationship;
		}

		public String getProjectAdmin() {
			return projectAdmin;
		}

		public String getProjectManager() {
			return projectManager;
		}

		public String getProjectArchitect() {
			return projectArchitect;
		}

		public String getProjectEstimator() {
			return projectEstimator;
		}

		public String getContractAdmin() {
			return contractAdmin;
		}

		public String getPaymentAdmin() {
			return paymentAdmin;
		}

		public String getContractSigner() {
			return contractSigner;
		}

		public String getRegisteredAgent() {
			return registeredAgent;
		}

		public String getWaiverSigner() {
			return waiverSigner;
		}

		public String getPayAppSigner() {
			return payAppSigner;
		}

		public String getOtherMembers() {
			return otherMembers;
		}

		/**
		 * Setters store values unchanged and accept null; no field is checked or derived from
		 * another.
		 */
		public void setProjectNo(String projectNo) {
			this.projectNo = projectNo;
		}

		public void setProjectName(String projectName) {
			this.projectName = projectName;
		}

		public void setRelationship(String relationship) {
			this.relationship = relationship;
		}

		public void setProjectAdmin(String projectAdmin) {
			this.projectAdmin = projectAdmin;
		}

		public void setProjectManager(String projectManager) {
			this.projectManager = projectManager;
		}

		public void setProjectArchitect(String projectArchitect) {
			this.projectArchitect = projectArchitect;
		}

		public void setProjectEstimator(String projectEstimator) {
			this.projectEstimator = projectEstimator;
		}

		public void setContractAdmin(String contractAdmin) {
			this.contractAdmin = contractAdmin;
		}

		public void setPaymentAdmin(String paymentAdmin) {
			this.paymentAdmin = paymentAdmin;
		}

		public void setContractSigner(String contractSigner) {
			this.contractSigner = contractSigner;
		}

		public void setRegisteredAgent(String registeredAgent) {
			this.registeredAgent = registeredAgent;
		}

		public void setWaiverSigner(String waiverSigner) {
			this.waiverSigner = waiverSigner;
		}

		public void setPayAppSigner(String payAppSigner) {
			this.payAppSigner = payAppSigner;
		}

		public void setOtherMembers(String otherMembers) {
			this.otherMembers = otherMembers;
		}
	}

	/**
	 * The category is passed to the base view as given; this class adds no custom filter.
	 */
	public ProjectTeamsRoles(String category) {
		super(category);
	}
}
