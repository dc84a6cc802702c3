/*
 * Defines the row type for the issues export view in the risk database. Each IssueEntry holds a
 * subject, assignee, status, type and document id through plain accessors. The constructor
 * substitutes a fixed placeholder category when none is given.
 */
package net.pribeno.endeavour60.views.riskdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey=DbKey.RISK, viewName="(Issues-Export)")
public class Issues extends BaseDominoView<Issues.IssueEntry> {

	private static final long serialVersionUID = 1L;

	public static class IssueEntry extends AbstractDataViewEntry {

		private static final long serialVersionUID = 1L;

		private String subject;
		private String assignedTo;
		private String status;
		private String type;
		private String docId;
		
		public String getSubject() {
			return subject;
		}
		public String getAssignedTo() {
			return assignedTo;
		}
		public String getStatus() {
			return status;
		}
		public String getType() {
			return type;
		}
		public String getDocId() {
			return docId;
		}
		public void setSubject(String subject) {
			this.subject = subject;
		}
		public void setAssignedTo(String assignedTo) {
			this.assignedTo = assignedTo;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setType(String type) {
			this.type = type;
		}
		public void setDocId(String docId) {
			this.docId = docId;
		}
		
	}

	/**
	 * An empty category is replaced by the literal "No Project" before it reaches the base
	 * constructor, so "" yields "No Project" while "P100" passes through unchanged. What counts as
	 * empty is decided by EndeavourStrings.isEmpty.
	 */
	public Issues(String category) {
		super(EndeavourStrings.isEmpty(category) ? "No Project" : category);
	}
}
