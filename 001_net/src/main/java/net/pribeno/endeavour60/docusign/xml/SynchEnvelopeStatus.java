/*
 * Binds the SynchEnvelopeStatus root element: a required envelope status code and an optional
 * envelope ID, accepted in either order because propOrder is empty.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "SynchEnvelopeStatus")
public class SynchEnvelopeStatus {

    // Written as a string in the schema; the setter accepts null, which leaves this required
    // element out.
    @XmlElement(name = "EnvelopeStatus", required = true)
    @XmlSchemaType(name = "string")
    protected EnvelopeStatusCode envelopeStatus;
    @XmlElement(name = "EnvelopeID")
    protected String envelopeID;

    public EnvelopeStatusCode getEnvelopeStatus() {
        return envelopeStatus;
    }

    public void setEnvelopeStatus(EnvelopeStatusCode value) {
        this.envelopeStatus = value;
    }

    public String getEnvelopeID() {
        return envelopeID;
    }

    public void setEnvelopeID(String value) {
        this.envelopeID = value;
    }

}
