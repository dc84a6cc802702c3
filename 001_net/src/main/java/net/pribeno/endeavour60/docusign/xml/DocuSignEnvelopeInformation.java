package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "DocuSignEnvelopeInformation")
public class DocuSignEnvelopeInformation {

    // The only required element of the notification. The others may be absent and unmarshal as
    // null.
    @XmlElement(name = "EnvelopeStatus", required = true)
    protected EnvelopeStatus envelopeStatus;
    @XmlElement(name = "DocumentPDFs")
    protected DocuSignEnvelopeInformation.DocumentPDFs documentPDFs;
    @XmlElement(name = "TimeZone")
    protected String timeZone;
    // Boxed, so a missing TimeZoneOffset reads as null, distinct from an offset of 0. Unboxing
    // without a null check throws NullPointerException.
    @XmlElement(name = "TimeZoneOffset")
    protected Integer timeZoneOffset;

    /**
     * Gets the value of the envelopeStatus property.
     * 
     * @return
     *     possible object is
     *     {@link EnvelopeStatus }
     *     
     */
    public EnvelopeStatus getEnvelopeStatus() {
        return envelopeStatus;
    }

    /**
     * Sets the value of the envelopeStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnvelopeStatus }
     *     
     */
    public void setEnvelopeStatus(EnvelopeStatus value) {
        this.envelopeStatus = value;
    }

    /**
     * Gets the value of the documentPDFs property.
     * 
     * @return
     *     possible object is
     *     {@link DocuSignEnvelopeInformation.DocumentPDFs }
     *     
     */
    public DocuSignEnvelopeInformation.DocumentPDFs getDocumentPDFs() {
        return documentPDFs;
    }

    /**
     * Sets the value of the documentPDFs property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocuSignEnvelopeInformation.DocumentPDFs }
     *     
     */
    public void setDocumentPDFs(DocuSignEnvelopeInformation.DocumentPDFs value) {
        this.documentPDFs = value;
    }

    /**
     * Gets the value of the timeZone property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Sets the value of the timeZone property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTimeZone(String value) {
        this.timeZone = value;
    }

    /**
     * Gets the value of the timeZoneOffset property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getTimeZoneOffset() {
        // May be null when the element was not present in the incoming XML.
        return timeZoneOffset;
    }

    /**
     * Sets the value of the timeZoneOffset property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setTimeZoneOffset(Integer value) {
        this.timeZoneOffset = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "documentPDF"
    })
    public static class DocumentPDFs {

        // Not required, unlike the other list wrappers here. Zero DocumentPDF entries are valid,
        // and DocumentPDFs itself may be null.
        @XmlElement(name = "DocumentPDF")
        protected List<DocumentPDF> documentPDF;

        /**
         * Gets the value of the documentPDF property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the documentPDF property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDocumentPDF().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link DocumentPDF }
         * 
         * 
         */
        public List<DocumentPDF> getDocumentPDF() {
            // Created on first access. After that, an envelope with no PDFs gives an empty list
            // rather than null, as long as DocumentPDFs was present.
            if (documentPDF == null) {
                documentPDF = new ArrayList<DocumentPDF>();
            }
            return this.documentPDF;
        }

    }

}
