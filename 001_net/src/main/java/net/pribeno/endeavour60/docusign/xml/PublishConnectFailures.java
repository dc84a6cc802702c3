package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="PublishConnectFailuresFilter" type="{http://www.docusign.net/API/3.0}PublishConnectFailuresFilter"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
})
@XmlRootElement(name = "PublishConnectFailures")
public class PublishConnectFailures {

    // This wraps exactly one filter as the request body; the filter's own required fields are not
    // checked here.
    @XmlElement(name = "PublishConnectFailuresFilter", required = true)
    protected PublishConnectFailuresFilter publishConnectFailuresFilter;

    /**
     * Gets the value of the publishConnectFailuresFilter property.
     * 
     * @return
     *     possible object is
     *     {@link PublishConnectFailuresFilter }
     *     
     */
    public PublishConnectFailuresFilter getPublishConnectFailuresFilter() {
        return publishConnectFailuresFilter;
    }

    /**
     * Sets the value of the publishConnectFailuresFilter property.
     * 
     * @param value
     *     allowed object is
     *     {@link PublishConnectFailuresFilter }
     *     
     */
    public void setPublishConnectFailuresFilter(PublishConnectFailuresFilter value) {
        this.publishConnectFailuresFilter = value;
    }

}
