package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for DeleteEnvelopesArg complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeleteEnvelopesArg", propOrder = {

})
public class DeleteEnvelopesArg {

    // All three fields are required by the schema. None is checked here, and a null field is
    // simply omitted on marshalling.
    @XmlElement(name = "EnvelopeIds", required = true)
    protected DeleteEnvelopesArg.EnvelopeIds envelopeIds;
    @XmlElement(name = "AccountId", required = true)
    protected String accountId;
    @XmlElement(name = "FolderFrom", required = true)
    protected FolderTypeInfo folderFrom;

    /**
     * Gets the value of the envelopeIds property.
     * 
     * @return
     *     possible object is
     *     {@link DeleteEnvelopesArg.EnvelopeIds }
     *     
     */
    public DeleteEnvelopesArg.EnvelopeIds getEnvelopeIds() {
        return envelopeIds;
    }

    /**
     * Sets the value of the envelopeIds property.
     * 
     * @param value
     *     allowed object is
     *     {@link DeleteEnvelopesArg.EnvelopeIds }
     *     
     */
    public void setEnvelopeIds(DeleteEnvelopesArg.EnvelopeIds value) {
        this.envelopeIds = value;
    }

    /**
     * Gets the value of the accountId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * Sets the value of the accountId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAccountId(String value) {
        this.accountId = value;
    }

    /**
     * Gets the value of the folderFrom property.
     * 
     * @return
     *     possible object is
     *     {@link FolderTypeInfo }
     *     
     */
    public FolderTypeInfo getFolderFrom() {
        return folderFrom;
    }

    /**
     * Sets the value of the folderFrom property.
     * 
     * @param value
     *     allowed object is
     *     {@link FolderTypeInfo }
     *     
     */
    public void setFolderFrom(FolderTypeInfo value) {
        this.folderFrom = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "envelopeId"
    })
    public static class EnvelopeIds {

        // Plain strings with no format check. Duplicate or empty ids pass through to the request
        // unchanged.
        @XmlElement(name = "EnvelopeId", required = true)
        protected List<String> envelopeId;

        /**
         * Gets the value of the envelopeId property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the envelopeId property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getEnvelopeId().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         * 
         * 
         */
        public List<String> getEnvelopeId() {
            // Lazy creation, so getEnvelopeIds().getEnvelopeId() yields an empty list, not null,
            // once EnvelopeIds itself is set.
            if (envelopeId == null) {
                envelopeId = new ArrayList<String>();
            }
            // Live list. Mutations after the request is built are reflected if marshalling happens
            // later.
            return this.envelopeId;
        }

    }

}
