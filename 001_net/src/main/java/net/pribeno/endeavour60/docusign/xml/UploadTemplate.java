/*
 * Binds the UploadTemplate root element: the template XML carried as a plain string, the account
 * ID and a shared flag, in any order because propOrder is empty.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "UploadTemplate")
public class UploadTemplate {

    // The template is held as one string, so on marshalling its markup is escaped as text rather
    // than nested as elements.
    @XmlElement(name = "TemplateXML", required = true)
    protected String templateXML;
    @XmlElement(name = "AccountID", required = true)
    protected String accountID;
    // A primitive boolean, so false is sent unless the caller sets it.
    @XmlElement(name = "Shared")
    protected boolean shared;

    public String getTemplateXML() {
        return templateXML;
    }

    public void setTemplateXML(String value) {
        this.templateXML = value;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String value) {
        this.accountID = value;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean value) {
        this.shared = value;
    }

}
