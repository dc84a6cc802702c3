package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FolderTypeInfo complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType name="FolderTypeInfo">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <all>
 *         <element name="FolderType" type="{http://schemas.docusign.net/api/3.0}FolderType" minOccurs="0"/>
 *         <element name="FolderName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="FolderPath" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="FolderId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       </all>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FolderTypeInfo", propOrder = {

})
public class FolderTypeInfo {

    // Mapped as a schema string, so the enum is written by its XML value; text that matches no
    // constant leaves this null.
    @XmlElement(name = "FolderType")
    @XmlSchemaType(name = "string")
    protected FolderType folderType;
    // All four elements are optional; null means the element is left out on marshal.
    @XmlElement(name = "FolderName")
    protected String folderName;
    @XmlElement(name = "FolderPath")
    protected String folderPath;
    @XmlElement(name = "FolderId")
    protected String folderId;

    /**
     * Gets the value of the folderType property.
     *
     * @return
     *     possible object is
     *     {@link FolderType }
     *
     */
    public FolderType getFolderType() {
        return folderType;
    }

    /**
     * Sets the value of the folderType property.
     *
     * @param value
     *     allowed object is
     *     {@link FolderType }
     *
     */
    public void setFolderType(FolderType value) {
        this.folderType = value;
    }

    /**
     * Gets the value of the folderName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFolderName() {
        return folderName;
    }

    /**
     * Sets the value of the folderName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setFolderName(String value) {
        this.folderName = value;
    }

    /**
     * Gets the value of the folderPath property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFolderPath() {
        return folderPath;
    }

    /**
     * Sets the value of the folderPath property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setFolderPath(String value) {
        this.folderPath = value;
    }

    /**
     * Gets the value of the folderId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFolderId() {
        return folderId;
    }

    /**
     * Sets the value of the folderId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setFolderId(String value) {
        this.folderId = value;
    }

}
