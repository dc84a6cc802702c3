/*
 * Reports where an envelope's documents were vaulted, using three optional strings bound to
 * EODTransactionName, EODTransactionID and EODDocumentProfileID. JAXB leaves any absent element
 * null.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** Where the documents of an envelope were vaulted. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VaultingDetails", propOrder = {})
public class VaultingDetails {

    @XmlElement(name = "EODTransactionName")
    protected String eodTransactionName;
    @XmlElement(name = "EODTransactionID")
    protected String eodTransactionID;
    @XmlElement(name = "EODDocumentProfileID")
    protected String eodDocumentProfileID;
}
