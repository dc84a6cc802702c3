/*
 * Declares the schedule-impact export view over the project database with subcategories on, and
 * adds a second view from the contract database named after the entry class. Rows from these views
 * become ScheduleImpactEntry beans. Each bean carries the subcategory, form, due date, number,
 * subject, area, project number and status of one row through plain getters and setters.
 */
package net.pribeno.endeavour60.views;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(
	dbKey = DbKey.PROJECT,
	viewName = ScheduleImpactItems.VIEW_NAME,
	subcategories = true
)
public class ScheduleImpactItems extends BaseDominoView<ScheduleImpactItems.ScheduleImpactEntry> {

	private static final long serialVersionUID=1L;
	/**
	 * Used by both the class annotation and the entry's ParentView annotation, so the two always
	 * name the same view.
	 */
	public static final String VIEW_NAME = "(ScheduleImpacts-Export)";
	
	public ScheduleImpactItems(final String projectNo) {
		super(projectNo);
		// Adds the contract database view on top of the one declared in the annotation; its name
		// comes from DataViewEntry.getViewName for the entry class.
		addView(DbKey.CONTRACT, DataViewEntry.getViewName(ScheduleImpactEntry.class));
	}
	
	/**
	 * Row bean for both views; ParentView links it to VIEW_NAME.
	 */
	@ParentView(name=VIEW_NAME)
	public static class ScheduleImpactEntry extends AbstractDataViewEntry {
		
		private static final long serialVersionUID=1L;
		
		private String subcategory;
		private String form;
		private Date dueDate;
		private String number;
		private String subject;
		private String area;
		private String projectNo;
		private String status;
		
		public String getSubcategory() {
			return subcategory;
		}
		public String getForm() {
			return form;
		}
		public Date getDueDate() {
			return dueDate;
		}
		public String getNumber() {
			return number;
		}
		public String getSubject() {
			return subject;
		}
		public String getArea() {
			return area;
		}
		public String getProjectNo() {
			return projectNo;
		}
		public String getStatus() {
			return status;
		}
		public void setSubcategory(String subcategory) {
			this.subcategory = subcategory;
		}
		public void setForm(String form) {
			this.form = form;
		}
		public void setDueDate(Date dueDate) {
			this.dueDate = dueDate;
		}
		public void setNumber(String number) {
			this.number = number;
		}
		public void setSubject(String subject) {
			this.subject = subject;
		}
		public void setArea(String area) {
			this.area = area;
		}
		public void setProjectNo(String projectNo) {
			this.projectNo = projectNo;
		}
		public void setStatus(String status) {
			this.status = status;
		}	
	}
}
