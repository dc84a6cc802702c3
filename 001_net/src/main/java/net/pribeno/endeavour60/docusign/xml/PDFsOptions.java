/*
 * Maps three optional PDF flags, bound by field and in any element order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** Options for the PDFs of all the documents of an envelope. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PDFsOptions", propOrder = {})
public class PDFsOptions {

    // These are Boolean wrappers: an unset flag stays null and its element is left out, so only
    // flags given true or false are sent.
    @XmlElement(name = "ShowChanges")
    protected Boolean showChanges;
    @XmlElement(name = "AddWaterMark")
    protected Boolean addWaterMark;
    @XmlElement(name = "IncludeCert")
    protected Boolean includeCert;
}
