package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <all>
 *         <element name="ResultSetSize" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="EnvelopeStatusFilter" type="{http://schemas.docusign.net/api/3.0}EnvelopeStatusFilter"/>
 *         <element name="EnvelopeStatuses" type="{http://schemas.docusign.net/api/3.0}ArrayOfEnvelopeStatus"/>
 *       </all>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "FilteredEnvelopeStatuses")
public class FilteredEnvelopeStatuses {

    // A primitive int cannot be null, so an absent ResultSetSize element leaves this at 0, and
    // marshalling always writes the element, even when it was never set.
    @XmlElement(name = "ResultSetSize")
    protected int resultSetSize;
    @XmlElement(name = "EnvelopeStatusFilter", required = true)
    protected EnvelopeStatusFilter envelopeStatusFilter;
    // Nillable means a null here marshals as an element carrying xsi:nil="true" instead of being
    // left out, which keeps the required element present in the output.
    @XmlElement(name = "EnvelopeStatuses", required = true, nillable = true)
    protected EnvelopeStatuses envelopeStatuses;

    /**
     * Gets the value of the resultSetSize property.
     *
     */
    public int getResultSetSize() {
        return resultSetSize;
    }

    /**
     * Sets the value of the resultSetSize property.
     *
     */
    public void setResultSetSize(int value) {
        this.resultSetSize = value;
    }

    /**
     * Gets the value of the envelopeStatusFilter property.
     *
     * @return
     *     possible object is
     *     {@link EnvelopeStatusFilter }
     *
     */
    public EnvelopeStatusFilter getEnvelopeStatusFilter() {
        return envelopeStatusFilter;
    }

    /**
     * Sets the value of the envelopeStatusFilter property.
     *
     * @param value
     *     allowed object is
     *     {@link EnvelopeStatusFilter }
     *
     */
    public void setEnvelopeStatusFilter(EnvelopeStatusFilter value) {
        this.envelopeStatusFilter = value;
    }

    /**
     * Gets the value of the envelopeStatuses property.
     *
     * @return
     *     possible object is
     *     {@link EnvelopeStatuses }
     *
     */
    public EnvelopeStatuses getEnvelopeStatuses() {
        return envelopeStatuses;
    }

    /**
     * Sets the value of the envelopeStatuses property.
     *
     * @param value
     *     allowed object is
     *     {@link EnvelopeStatuses }
     *
     */
    public void setEnvelopeStatuses(EnvelopeStatuses value) {
        this.envelopeStatuses = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     *
     * <p>The following schema fragment specifies the expected content contained within this class.
     *
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element name="EnvelopeStatus" type="{http://schemas.docusign.net/api/3.0}EnvelopeStatus" maxOccurs="unbounded"/>
     *       </sequence>
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "envelopeStatus"
    })
    public static class EnvelopeStatuses {

        // Stays null until the getter first runs. Unmarshalling fills it from repeated
        // EnvelopeStatus elements, in document order.
        @XmlElement(name = "EnvelopeStatus")
        protected List<EnvelopeStatus> envelopeStatus;

        /**
         * Gets the value of the envelopeStatus property.
         *
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the envelopeStatus property.
         *
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getEnvelopeStatus().add(newItem);
         * </pre>
         *
         *
         * <p>Objects of the following type(s) are allowed in the list
         * {@link EnvelopeStatus }
         *
         *
         */
        public List<EnvelopeStatus> getEnvelopeStatus() {
            // Lazily creating the list means callers never get null and can add items straight
            // away; an empty list marshals no EnvelopeStatus elements.
            if (envelopeStatus == null) {
                envelopeStatus = new ArrayList<EnvelopeStatus>();
            }
            // Returns the live list, not a copy, so changes made by the caller are what gets
            // marshalled.
            return this.envelopeStatus;
        }

    }

}
