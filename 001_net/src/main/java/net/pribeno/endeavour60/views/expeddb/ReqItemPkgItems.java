/*
 * Binds the "(ReqPkgItem-Export)" view in EXPED to ReqItemPkgEntry beans for one project. Each
 * entry holds a document id, item number, description, type and a lead-time flag, and all of them
 * are set only through setters.
 */
package net.pribeno.endeavour60.views.expeddb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.EXPED, viewName = "(ReqPkgItem-Export)")
public class ReqItemPkgItems extends BaseDominoView<ReqItemPkgItems.ReqItemPkgEntry> {

    private static final long serialVersionUID = 1L;

    /**
     * The project number goes to the base view as its only argument; there is no no-argument
     * constructor here.
     */
    public ReqItemPkgItems(String projectNo) {
        super(projectNo);
    }

    public static class ReqItemPkgEntry extends AbstractDataViewEntry {

        private static final long serialVersionUID = 1L;

        private String docId;
        private String itemNo;
        private String description;
        private String type;
        /**
         * A Boolean object, so callers must allow for null as well as true and false.
         */
        private Boolean impactsLeadTime;

        public String getDocId() {
            return docId;
        }

        public String getItemNo() {
            return itemNo;
        }

        public String getDescription() {
            return description;
        }

        public String getType() {
            return type;
        }

        public Boolean getImpactsLeadTime() {
            return impactsLeadTime;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public void setItemNo(String itemNo) {
            this.itemNo = itemNo;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setImpactsLeadTime(Boolean impactsLeadTime) {
            this.impactsLeadTime = impactsLeadTime;
        }

    }

}
