package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Root element whose children may come in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "AuthoritativeCopyExportStatus")
public class AuthoritativeCopyExportStatus {

    // Optional and boxed: null means the success flag was not sent, which differs from false.
    @XmlElement(name = "AuthoritativeCopyExportSuccess")
    protected Boolean authoritativeCopyExportSuccess;
    @XmlElement(name = "EnvelopeId", required = true)
    protected String envelopeId;
    @XmlElement(name = "ExportKey", required = true)
    protected String exportKey;

    /**
     * Gets the value of the authoritativeCopyExportSuccess property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAuthoritativeCopyExportSuccess() {
        return authoritativeCopyExportSuccess;
    }

    /**
     * Sets the value of the authoritativeCopyExportSuccess property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAuthoritativeCopyExportSuccess(Boolean value) {
        this.authoritativeCopyExportSuccess = value;
    }

    /**
     * Gets the value of the envelopeId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEnvelopeId() {
        return envelopeId;
    }

    /**
     * Sets the value of the envelopeId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEnvelopeId(String value) {
        this.envelopeId = value;
    }

    /**
     * Gets the value of the exportKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExportKey() {
        return exportKey;
    }

    /**
     * Sets the value of the exportKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExportKey(String value) {
        this.exportKey = value;
    }

}
