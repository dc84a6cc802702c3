/*
 * Binds the TransferEnvelopeStatus root element, which holds a single success flag.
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
@XmlRootElement(name = "TransferEnvelopeStatus")
public class TransferEnvelopeStatus {

    // A primitive boolean, so it defaults to false, is always written, and reads as false when the
    // element is missing from the input.
    @XmlElement(name = "TransferEnvelopeSuccess")
    protected boolean transferEnvelopeSuccess;

    public boolean isTransferEnvelopeSuccess() {
        return transferEnvelopeSuccess;
    }

    public void setTransferEnvelopeSuccess(boolean value) {
        this.transferEnvelopeSuccess = value;
    }

}
