/*
 * Groups label, type and date-range criteria for selecting attachments, bound by JAXB to the
 * AttachmentFilter type with its children allowed in any order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttachmentFilter", propOrder = {

})
public class AttachmentFilter {
    // Label, Type and DateRange are all optional, so any field left null is omitted from the
    // marshalled XML.
    @XmlElement(name = "Label")
    protected String label;

    @XmlElement(name = "Type")
    protected String type;

    // Nested filter object; setting it to null drops the whole DateRange element.
    @XmlElement(name = "DateRange")
    protected DateRangeFilter dateRange;

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public DateRangeFilter getDateRange() {
        return dateRange;
    }

    public void setDateRange(DateRangeFilter value) {
        this.dateRange = value;
    }
}
