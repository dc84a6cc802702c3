/*
 * Maps rows of the projects export view in the PROJECT database to ProjectProfileEntry beans
 * carrying number, name, status, mobilization, start and finish dates, city, state and a document
 * id. The view is constructed with a category string rather than a project number. VIEW_NAME is
 * the single source for both the class-level backing view annotation and the entry's parent view
 * annotation.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.time.LocalDate;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(
	dbKey = DbKey.PROJECT, 
	viewName = ProjectProfiles.VIEW_NAME)
public class ProjectProfiles extends BaseDominoView<ProjectProfiles.ProjectProfileEntry> {
	private static final long	serialVersionUID	= 1L;
    
	public static final String	VIEW_NAME	= "(Projects-Export)";
	
    /**
     * The category string goes to the base view constructor as is, whereas the other project views
     * in this package pass a project number here.
     */
    public ProjectProfiles(String category) {
        super(category);
    }

    @ParentView(name = VIEW_NAME)
    public static class ProjectProfileEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;
        private String projectNo;
        private String projectName;
        private String projectStatus;
        /**
         * Held as text rather than a Boolean; the setter stores it without conversion.
         */
        private String mobilized;
        /**
         * Start and finish use LocalDate, unlike the Date fields of the sibling entries, so they
         * carry no time of day.
         */
        private LocalDate startDate;
        private LocalDate finishDate;
        private String city;
        private String state;
        private String docId;
        
        public String getProjectNo() {
            return projectNo;
        }
        public String getProjectName() {
            return projectName;
        }
        public String getProjectStatus() {
            return projectStatus;
        }
        public String getMobilized() {
            return mobilized;
        }
        public LocalDate getStartDate() {
            return startDate;
        }
        public LocalDate getFinishDate() {
            return finishDate;
        }
        public String getCity() {
            return city;
        }
        public String getState() {
            return state;
        }
        public String getDocId() {
            return docId;
        }
        public void setProjectNo(String projectNo) {
            this.projectNo = projectNo;
        }
        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
        public void setProjectStatus(String projectStatus) {
            this.projectStatus = projectStatus;
        }
        public void setMobilized(String mobilized) {
            this.mobilized = mobilized;
        }
        public void setStartDate(LocalDate startDate) {
            this.startDate = startDate;
        }
        public void setFinishDate(LocalDate finishDate) {
            this.finishDate = finishDate;
        }
        public void setCity(String city) {
            this.city = city;
        }
        public void setState(String state) {
            this.state = state;
        }
        public void setDocId(String docId) {
            this.docId = docId;
        }
    }
}
