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
 *         <element name="FoldersFilter" type="{http://schemas.docusign.net/api/3.0}FoldersFilter"/>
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
@XmlRootElement(name = "GetFolderList")
public class GetFolderList {

    // Required by the schema; null is not checked and omits the FoldersFilter element.
    @XmlElement(name = "FoldersFilter", required = true)
    protected FoldersFilter foldersFilter;

    /**
     * Gets the value of the foldersFilter property.
     *
     * @return
     *     possible object is
     *     {@link FoldersFilter }
     *
     */
    public FoldersFilter getFoldersFilter() {
        return foldersFilter;
    }

    /**
     * Sets the value of the foldersFilter property.
     *
     * @param value
     *     allowed object is
     *     {@link FoldersFilter }
     *
     */
    public void setFoldersFilter(FoldersFilter value) {
        this.foldersFilter = value;
    }

}
