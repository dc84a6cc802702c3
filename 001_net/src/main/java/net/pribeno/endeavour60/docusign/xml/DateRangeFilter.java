package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlType;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for DateRangeFilter complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DateRangeFilter", propOrder = {

})
public class DateRangeFilter {

    // Wrapped in JAXBElement so that a missing element (field null) can be told apart from an
    // element sent as nil (a JAXBElement marked nil). Unwrapping with getValue needs a null check
    // on the wrapper first.
    @XmlElementRef(name = "BeginDateTime", namespace = "http://www.docusign.net/API/3.0", type = JAXBElement.class, required = false)
    protected JAXBElement<XMLGregorianCalendar> beginDateTime;
    @XmlElementRef(name = "EndDateTime", namespace = "http://www.docusign.net/API/3.0", type = JAXBElement.class, required = false)
    protected JAXBElement<XMLGregorianCalendar> endDateTime;

    /**
     * Gets the value of the beginDateTime property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}
     *     
     */
    public JAXBElement<XMLGregorianCalendar> getBeginDateTime() {
        // May return null when the filter has no begin bound. A non-null result can still carry a
        // null value if the element was nil.
        return beginDateTime;
    }

    /**
     * Sets the value of the beginDateTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}
     *     
     */
    public void setBeginDateTime(JAXBElement<XMLGregorianCalendar> value) {
        // A bare XMLGregorianCalendar cannot be passed here. The caller must build the JAXBElement
        // with the BeginDateTime name in the namespace shown above, or it will not match this
        // reference.
        this.beginDateTime = value;
    }

    /**
     * Gets the value of the endDateTime property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}
     *     
     */
    public JAXBElement<XMLGregorianCalendar> getEndDateTime() {
        return endDateTime;
    }

    /**
     * Sets the value of the endDateTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}
     *     
     */
    public void setEndDateTime(JAXBElement<XMLGregorianCalendar> value) {
        this.endDateTime = value;
    }

}
