/*
 * Binds the root-element request that confirms an authoritative copy export was received, for a
 * given envelope and transaction.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/** Confirms that an authoritative copy export of an envelope was received. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "AcknowledgeAuthoritativeCopyExport")
public class AcknowledgeAuthoritativeCopyExport {

    // The empty propOrder lets EnvelopeId and TransactionId appear in either order.
    @XmlElement(name = "EnvelopeId", required = true)
    protected String envelopeId;
    @XmlElement(name = "TransactionId", required = true)
    protected String transactionId;
}
