/*
 * Root request element naming one envelope, with optional PDF options, in any element order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/** Asks for the combined PDF of an envelope, with options. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "RequestPDFWithOptions")
public class RequestPDFWithOptions {

    @XmlElement(name = "EnvelopeID", required = true)
    protected String envelopeID;
    // This field is typed PDFOptions, not PDFsOptions; when it is null, the element is omitted.
    @XmlElement(name = "PDFOptions")
    protected PDFOptions pdfOptions;
}
