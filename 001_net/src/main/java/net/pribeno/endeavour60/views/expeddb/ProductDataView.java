/*
 * Binds the "(ProductData)" view in EXPED to ProductDataEntry beans holding area, division,
 * section, description and a document id. The view is always built from a category, since the only
 * constructor takes one.
 */
package net.pribeno.endeavour60.views.expeddb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.EXPED, viewName = "(ProductData)")
public class ProductDataView extends BaseDominoView<ProductDataView.ProductDataEntry> {

    private static final long serialVersionUID = 1L;

    public static class ProductDataEntry extends AbstractDataViewEntry {

        private static final long serialVersionUID = 1L;

        private String area;
        private String division;
        private String section;
        private String description;
        /**
         * Stored as a separate column, distinct from the unid the entry inherits from
         * AbstractDataViewEntry.
         */
        private String docId;

        public String getArea() {
            return area;
        }

        public String getDivision() {
            return division;
        }

        public String getSection() {
            return section;
        }

        public String getDescription() {
            return description;
        }

        public String getDocId() {
            return docId;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setDivision(String division) {
            this.division = division;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

    }

    /**
     * The category string is passed straight to the base view. How the base view uses it to narrow
     * the rows is decided there.
     */
    public ProductDataView(String category) {
        super(category);
    }

}
