/*
 * Binds the SynchEnvelope root element, made of a transaction ID, an account ID and an optional
 * block flag. Because it is a root element, it can be marshalled on its own without a JAXBElement
 * wrapper.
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
@XmlRootElement(name = "SynchEnvelope")
public class SynchEnvelope {

    @XmlElement(name = "TransactionID", required = true)
    protected String transactionID;
    @XmlElement(name = "AccountID", required = true)
    protected String accountID;
    // A Boolean wrapper rather than a primitive: null means the Block element is absent and is
    // left out on marshalling, while true and false are written explicitly.
    @XmlElement(name = "Block")
    protected Boolean block;

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String value) {
        this.transactionID = value;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String value) {
        this.accountID = value;
    }

    public Boolean isBlock() {
        return block;
    }

    public void setBlock(Boolean value) {
        this.block = value;
    }

}
