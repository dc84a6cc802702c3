/*
 * Binds the "(ExpPackages-Export)" view in EXPED to PackageEntry beans, with subcategories enabled
 * on the backing view. Entries can turn themselves into select items, using the document id as
 * value and the description as label, for pick lists.
 */
package net.pribeno.endeavour60.views.expeddb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The Empty constructor type on the annotation goes with the no-argument constructor below. The
 * category constructor covers callers that need one category.
 */
@ServiceDefaultConstructor(value = ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.EXPED, viewName = "(ExpPackages-Export)", subcategories = true)
public class Packages extends BaseDominoView<Packages.PackageEntry> {

    private static final long serialVersionUID = 1L;

    public Packages() {
        super();
    }

    public Packages(String category) {
        super(category);
    }

    public static class PackageEntry extends AbstractDataViewEntry implements ISelect2Item {

        private static final long serialVersionUID = 1L;

        /**
         * Plain column values, set only through the setters. Only description is used by
         * toSelect2Item; the others are read by callers through their getters.
         */
        private String division;
        private String section;
        private String description;
        private String option;
        private String type;
        private String csiStandard;

        @Override
        public Select2Item toSelect2Item() {
            // The value is the entry's unid from AbstractDataViewEntry, and the label is the
            // description. A null description therefore gives a null label.
            return Select2Item.createFromValueLabel(this.getUnid(), this.description);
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

        public String getOption() {
            return option;
        }

        public String getType() {
            return type;
        }

        public String getCsiStandard() {
            return csiStandard;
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

        public void setOption(String option) {
            this.option = option;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCsiStandard(String csiStandard) {
            this.csiStandard = csiStandard;
        }

    }

}
