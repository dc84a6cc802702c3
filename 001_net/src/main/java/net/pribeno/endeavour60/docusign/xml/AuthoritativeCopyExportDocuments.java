/*
 * Binds a transaction id and the PDFs of an export, in the fixed order that propOrder gives.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/** The documents of an authoritative copy export. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthoritativeCopyExportDocuments", propOrder = {"transactionId", "documentPDF"})
public class AuthoritativeCopyExportDocuments {

    @XmlElement(name = "TransactionId", required = true)
    protected String transactionId;
    // No wrapper element: each DocumentPDF appears directly inside the parent, one after another,
    // and the list stays null when there are none.
    @XmlElement(name = "DocumentPDF")
    protected List<DocumentPDF> documentPDF;
}
