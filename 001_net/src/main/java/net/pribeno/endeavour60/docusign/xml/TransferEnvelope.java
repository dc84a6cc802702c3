/*
 * Binds the TransferEnvelope root element, which names an envelope, an account and a user by ID.
 * All three elements are required and may appear in any order because propOrder is empty.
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
@XmlRootElement(name = "TransferEnvelope")
public class TransferEnvelope {

    // The setters accept null, so a caller must set all three IDs before marshalling, or the
    // required elements are left out.
    @XmlElement(name = "EnvelopeID", required = true)
    protected String envelopeID;
    @XmlElement(name = "AccountID", required = true)
    protected String accountID;
    @XmlElement(name = "UserID", required = true)
    protected String userID;

    public String getEnvelopeID() {
        return envelopeID;
    }

    public void setEnvelopeID(String value) {
        this.envelopeID = value;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String value) {
        this.accountID = value;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String value) {
        this.userID = value;
    }

}
