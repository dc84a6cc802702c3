/*
 * Binds the "(ProjectSummaries-Export)" view in EXPED to entries carrying a project number, a name
 * and an attachments flag. The class declares no constructor, so only the implicit no-argument one
 * exists, which matches the Empty constructor type on the annotation.
 */
package net.pribeno.endeavour60.views.expeddb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@ServiceDefaultConstructor(value = ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.EXPED, viewName = "(ProjectSummaries-Export)")
public class ProjectSummaries extends BaseDominoView<ProjectSummaries.ProjectSummaryEntry> {

    private static final long serialVersionUID = 1L;

    public static class ProjectSummaryEntry extends AbstractDataViewEntry {

        private static final long serialVersionUID = 1L;

        private String projectNo;
        private String projectName;
        /**
         * A Boolean object rather than a primitive, so it stays null when the column was never
         * set.
         */
        private Boolean attachments;

        public String getProjectNo() {
            return projectNo;
        }

        public String getProjectName() {
            return projectName;
        }

        public Boolean getAttachments() {
            return attachments;
        }

        public void setProjectNo(String projectNo) {
            this.projectNo = projectNo;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setAttachments(Boolean attachments) {
            this.attachments = attachments;
        }

    }

}
