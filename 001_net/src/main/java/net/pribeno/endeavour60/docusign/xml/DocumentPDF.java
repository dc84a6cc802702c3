/*
 * Carries one PDF of an envelope: its name, raw bytes, optional password, numeric document id and
 * whether it is content or the summary. Callers read it through four getters; the password has
 * none.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;

/** The PDF of one document of an envelope. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentPDF", propOrder = {})
public class DocumentPDF {

    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "PDFBytes", required = true)
    protected byte[] pdfBytes;
    @XmlElement(name = "Password")
    protected String password;
    @XmlElement(name = "DocumentID")
    protected BigInteger documentID;
    @XmlElement(name = "DocumentType")
    @XmlSchemaType(name = "string")
    protected DocumentType documentType;

    public String getName() {
        return name;
    }

    // Returns the array held in the field, not a copy, so writing into it changes this object's
    // bytes.
    public byte[] getPDFBytes() {
        return pdfBytes;
    }

    public BigInteger getDocumentID() {
        return documentID;
    }

    public DocumentType getDocumentType() {
        return documentType;
    }
}
