package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <all>
 *         <element name="FolderFilter" type="{http://schemas.docusign.net/api/3.0}FolderFilter"/>
 *       </all>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "GetFolderItems")
public class GetFolderItems {

    // Required; a null filter is accepted and just leaves the FolderFilter element out.
    @XmlElement(name = "FolderFilter", required = true)
    protected FolderFilter folderFilter;

    /**
     * Gets the value of the folderFilter property.
     *
     * @return
     *     possible object is
     *     {@link FolderFilter }
     *
     */
    public FolderFilter getFolderFilter() {
        return folderFilter;
    }

    /**
     * Sets the value of the folderFilter property.
     *
     * @param value
     *     allowed object is
     *     {@link FolderFilter }
     *
     */
    public void setFolderFilter(FolderFilter value) {
        this.folderFilter = value;
    }

}
