/*
 * Tells the service how to vault an envelope's documents: a required mode and four optional EOD
 * transaction and document strings.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/** How the documents of an envelope are vaulted. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VaultingOptions", propOrder = {})
public class VaultingOptions {

    // The only required element; it is written as the XmlEnumValue string of VaultingModeCode,
    // such as eStored.
    @XmlElement(name = "VaultingMode", required = true)
    @XmlSchemaType(name = "string")
    protected VaultingModeCode vaultingMode;
    @XmlElement(name = "EODTransactionName")
    protected String eodTransactionName;
    @XmlElement(name = "EODTransactionID")
    protected String eodTransactionID;
    @XmlElement(name = "EODDocumentName")
    protected String eodDocumentName;
    @XmlElement(name = "EODDocumentDescription")
    protected String eodDocumentDescription;
}
