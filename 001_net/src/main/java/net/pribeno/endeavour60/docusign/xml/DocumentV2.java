/*
 * Carries the same element names as Document plus a Pages count. Unlike Document, PDFBytes is not
 * marked required, so a DocumentV2 may be read without content bytes, and pages is a boxed Integer
 * that stays null when absent.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;
import java.util.List;

/** A document as returned by the version 2 envelope requests. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentV2", propOrder = {})
public class DocumentV2 {

    @XmlElement(name = "ID", required = true)
    protected BigInteger id;
    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "PDFBytes")
    protected byte[] pdfBytes;
    @XmlElement(name = "Password")
    protected String password;
    @XmlElement(name = "TransformPdfFields")
    protected Boolean transformPdfFields;
    @XmlElement(name = "FileExtension")
    protected String fileExtension;
    @XmlElement(name = "MatchBoxes")
    protected MatchBoxes matchBoxes;
    @XmlElement(name = "AttachmentDescription")
    protected String attachmentDescription;
    @XmlElement(name = "DocumentFields")
    protected DocumentFields documentFields;
    @XmlElement(name = "Pages")
    protected Integer pages;

    // This MatchBoxes is its own nested type, separate from Document.MatchBoxes though it binds
    // the same XML shape, so values cannot be assigned between the two without copying the list.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"matchBox"})
    public static class MatchBoxes {

        @XmlElement(name = "MatchBox", required = true)
        protected List<MatchBox> matchBox;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"documentField"})
    public static class DocumentFields {

        @XmlElement(name = "DocumentField", required = true)
        protected List<DocumentField> documentField;
    }
}
