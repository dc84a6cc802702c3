/*
 * Maps rows of the project database view (Deliveries-Export) into DeliveryEntry objects through
 * the generic BaseDominoView, with the constructor's project number passed unchanged to the base
 * view. DeliveryEntry is a bean whose Lombok-generated getters and setters expose each delivery
 * column.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.PROJECT, viewName = "(Deliveries-Export)")
public class Deliveries extends BaseDominoView<Deliveries.DeliveryEntry> {
    private static final long serialVersionUID = 1L;

    @Getter
    @Setter
    public static class DeliveryEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;
        private Date diaryDate;
        private String vendor;
        private String contractNo;
        private String description;
        private String area;
        private Double deliveryValue;
        private Boolean attached;
    }

    public Deliveries(String projectNo) {
        super(projectNo);
    }
}
