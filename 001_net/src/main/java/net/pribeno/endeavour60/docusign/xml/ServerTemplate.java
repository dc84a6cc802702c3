/*
 * Holds one ServerTemplate XML element for JAXB: a sequence number, a template ID and an optional
 * tab sizing version. Each value is bound straight to its field, and the getters and setters only
 * read and write those fields. Because propOrder is empty, the child elements may arrive in any
 * order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "ServerTemplate")
public class ServerTemplate {

    // The positiveInteger schema type is not checked by the setter, which takes any BigInteger,
    // including zero, negative values or null.
    @XmlElement(name = "Sequence", required = true)
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger sequence;
    @XmlElement(name = "TemplateID", required = true)
    protected String templateID;
    @XmlElement(name = "TabSizingVersion")
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger tabSizingVersion;

    public BigInteger getSequence() {
        return sequence;
    }

    public void setSequence(BigInteger value) {
        this.sequence = value;
    }

    public String getTemplateID() {
        return templateID;
    }

    public void setTemplateID(String value) {
        this.templateID = value;
    }

    public BigInteger getTabSizingVersion() {
        return tabSizingVersion;
    }

    public void setTabSizingVersion(BigInteger value) {
        this.tabSizingVersion = value;
    }

}
