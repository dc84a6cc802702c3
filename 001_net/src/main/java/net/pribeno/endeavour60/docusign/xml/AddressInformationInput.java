package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Empty propOrder: child elements may come in any order. All three fields are optional, so each
 * may be null after unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddressInformationInput", propOrder = {

})
public class AddressInformationInput {

    @XmlElement(name = "AddressInformation")
    protected AddressInformation addressInformation;

    @XmlElement(name = "DisplayLevel")
    @XmlSchemaType(name = "string")
    protected DisplayLevelCode displayLevel;

    // Boxed Boolean, so null means the element was absent, which differs from false.
    @XmlElement(name = "ReceiveInResponse")
    protected Boolean receiveInResponse;

    /**
     * Gets the value of the addressInformation property.
     *
     * @return
     *     possible object is
     *     {@link AddressInformation }
     *
     */
    public AddressInformation getAddressInformation() {
        return addressInformation;
    }

    /**
     * Sets the value of the addressInformation property.
     *
     * @param value
     *     allowed object is
     *     {@link AddressInformation }
     *
     */
    public void setAddressInformation(AddressInformation value) {
        this.addressInformation = value;
    }

    /**
     * Gets the value of the displayLevel property.
     *
     * @return
     *     possible object is
     *     {@link DisplayLevelCode }
     *
     */
    public DisplayLevelCode getDisplayLevel() {
        return displayLevel;
    }

    /**
     * Sets the value of the displayLevel property.
     *
     * @param value
     *     allowed object is
     *     {@link DisplayLevelCode }
     *
     */
    public void setDisplayLevel(DisplayLevelCode value) {
        this.displayLevel = value;
    }

    /**
     * Gets the value of the receiveInResponse property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isReceiveInResponse() {
        return receiveInResponse;
    }

    /**
     * Sets the value of the receiveInResponse property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setReceiveInResponse(Boolean value) {
        this.receiveInResponse = value;
    }

}
