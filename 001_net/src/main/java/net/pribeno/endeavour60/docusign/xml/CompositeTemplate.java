package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}ServerTemplates" minOccurs="0"/>
 *         &lt;element ref="{}InlineTemplates" minOccurs="0"/>
 *         &lt;element ref="{}PDFMetaDataTemplate" minOccurs="0"/>
 *         &lt;element ref="{}Document" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "CompositeTemplate")
public class CompositeTemplate {

    // Every template part is optional; any combination, including none, can be set.
    @XmlElement(name = "ServerTemplates")
    protected ServerTemplates serverTemplates;
    // Null means the InlineTemplates wrapper is omitted; an empty wrapper instead writes the
    // element with no children.
    @XmlElement(name = "InlineTemplates")
    protected InlineTemplates inlineTemplates;
    // Field name differs in case from the accessor names getPDFMetaDataTemplate and
    // setPDFMetaDataTemplate; field access is used, so only the field name matters to JAXB.
    @XmlElement(name = "PDFMetaDataTemplate")
    protected PDFMetaDataTemplate pdfMetaDataTemplate;
    // A single document at most per composite template, since this is not a list.
    @XmlElement(name = "Document")
    protected Document document;

    /**
     * Gets the value of the serverTemplates property.
     *
     * @return possible object is {@link ServerTemplates }
     *
     */
    public ServerTemplates getServerTemplates() {
        // May be null; check before reaching the nested server template list.
        return serverTemplates;
    }

    /**
     * Sets the value of the serverTemplates property.
     *
     * @param value allowed object is {@link ServerTemplates }
     *
     */
    public void setServerTemplates(ServerTemplates value) {
        this.serverTemplates = value;
    }

    /**
     * Gets the value of the inlineTemplates property.
     *
     * @return possible object is {@link InlineTemplates }
     *
     */
    public InlineTemplates getInlineTemplates() {
        return inlineTemplates;
    }

    /**
     * Sets the value of the inlineTemplates property.
     *
     * @param value allowed object is {@link InlineTemplates }
     *
     */
    public void setInlineTemplates(InlineTemplates value) {
        this.inlineTemplates = value;
    }

    /**
     * Gets the value of the pdfMetaDataTemplate property.
     *
     * @return possible object is {@link PDFMetaDataTemplate }
     *
     */
    public PDFMetaDataTemplate getPDFMetaDataTemplate() {
        return pdfMetaDataTemplate;
    }

    /**
     * Sets the value of the pdfMetaDataTemplate property.
     *
     * @param value allowed object is {@link PDFMetaDataTemplate }
     *
     */
    public void setPDFMetaDataTemplate(PDFMetaDataTemplate value) {
        this.pdfMetaDataTemplate = value;
    }

    /**
     * Gets the value of the document property.
     *
     * @return possible object is {@link Document }
     *
     */
    public Document getDocument() {
        return document;
    }

    /**
     * Sets the value of the document property.
     *
     * @param value allowed object is {@link Document }
     *
     */
    public void setDocument(Document value) {
        this.document = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     *
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}InlineTemplate" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "inlineTemplate"
    })
    public static class InlineTemplates {

        // The schema requires at least one InlineTemplate, but an empty list is not blocked here.
        @XmlElement(name = "InlineTemplate", required = true)
        protected List<InlineTemplate> inlineTemplate;

        /**
         * Gets the value of the inlineTemplate property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the inlineTemplate property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getInlineTemplate().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link InlineTemplate }
         *
         *
         */
        public List<InlineTemplate> getInlineTemplate() {
            // Lazy creation lets callers add templates without first assigning a list.
            if (inlineTemplate == null) {
                inlineTemplate = new ArrayList<InlineTemplate>();
            }
            // Returns the live list; order of entries is the order they are written out.
            return this.inlineTemplate;
        }

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     *
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}ServerTemplate" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "serverTemplate"
    })
    public static class ServerTemplates {

        // The schema requires at least one ServerTemplate, though nothing here enforces it.
        @XmlElement(name = "ServerTemplate", required = true)
        protected List<ServerTemplate> serverTemplate;

        /**
         * Gets the value of the serverTemplate property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the serverTemplate property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getServerTemplate().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link ServerTemplate }
         *
         *
         */
        public List<ServerTemplate> getServerTemplate() {
            // An absent element reads as an empty list instead of null.
            if (serverTemplate == null) {
                serverTemplate = new ArrayList<ServerTemplate>();
            }
            // Live list with no setter; modify it in place to change the templates sent.
            return this.serverTemplate;
        }

    }

}
