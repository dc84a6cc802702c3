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
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <all>
 *         <element name="ResultSetSize" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="StartPosition" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="EndPosition" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="FolderTypeInfo" type="{http://schemas.docusign.net/api/3.0}FolderTypeInfo"/>
 *         <element name="FolderItems" type="{http://schemas.docusign.net/api/3.0}ArrayOfFolderItem"/>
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
@XmlRootElement(name = "FolderResults")
public class FolderResults {

    // A primitive int, so an absent element reads as 0 and the element is always written on
    // marshal.
    @XmlElement(name = "ResultSetSize")
    protected int resultSetSize;
    // Also primitive: a missing StartPosition is indistinguishable from an explicit 0.
    @XmlElement(name = "StartPosition")
    protected int startPosition;
    // Primitive like StartPosition; an absent EndPosition reads as 0.
    @XmlElement(name = "EndPosition")
    protected int endPosition;
    @XmlElement(name = "FolderTypeInfo", required = true)
    protected FolderTypeInfo folderTypeInfo;
    // Nillable, so a null value is written as an xsi:nil element instead of being dropped.
    @XmlElement(name = "FolderItems", required = true, nillable = true)
    protected FolderItems folderItems;

    /**
     * Gets the value of the resultSetSize property.
     *
     */
    public int getResultSetSize() {
        return resultSetSize;
    }

    /**
     * Sets the value of the resultSetSize property.
     *
     */
    public void setResultSetSize(int value) {
        this.resultSetSize = value;
    }

    /**
     * Gets the value of the startPosition property.
     *
     */
    public int getStartPosition() {
        return startPosition;
    }

    /**
     * Sets the value of the startPosition property.
     *
     */
    public void setStartPosition(int value) {
        this.startPosition = value;
    }

    /**
     * Gets the value of the endPosition property.
     *
     */
    public int getEndPosition() {
        return endPosition;
    }

    /**
     * Sets the value of the endPosition property.
     *
     */
    public void setEndPosition(int value) {
        this.endPosition = value;
    }

    /**
     * Gets the value of the folderTypeInfo property.
     *
     * @return
     *     possible object is
     *     {@link FolderTypeInfo }
     *
     */
    public FolderTypeInfo getFolderTypeInfo() {
        return folderTypeInfo;
    }

    /**
     * Sets the value of the folderTypeInfo property.
     *
     * @param value
     *     allowed object is
     *     {@link FolderTypeInfo }
     *
     */
    public void setFolderTypeInfo(FolderTypeInfo value) {
        this.folderTypeInfo = value;
    }

    /**
     * Gets the value of the folderItems property.
     *
     * @return
     *     possible object is
     *     {@link FolderItems }
     *
     */
    public FolderItems getFolderItems() {
        return folderItems;
    }

    /**
     * Sets the value of the folderItems property.
     *
     * @param value
     *     allowed object is
     *     {@link FolderItems }
     *
     */
    public void setFolderItems(FolderItems value) {
        this.folderItems = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     *
     * <p>The following schema fragment specifies the expected content contained within this class.
     *
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element name="FolderItem" type="{http://schemas.docusign.net/api/3.0}FolderItem" maxOccurs="unbounded"/>
     *       </sequence>
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "folderItem"
    })
    public static class FolderItems {

        // Holds the repeated FolderItem elements in document order; stays null until first
        // accessed.
        @XmlElement(name = "FolderItem")
        protected List<FolderItem> folderItem;

        /**
         * Gets the value of the folderItem property.
         *
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the folderItem property.
         *
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getFolderItem().add(newItem);
         * </pre>
         *
         *
         * <p>Objects of the following type(s) are allowed in the list
         * {@link FolderItem }
         *
         *
         */
        public List<FolderItem> getFolderItem() {
            // Created on first access so the getter never returns null; an empty list writes no
            // FolderItem elements.
            if (folderItem == null) {
                folderItem = new ArrayList<FolderItem>();
            }
            // The live list is returned, so edits by the caller go straight into the marshalled
            // output.
            return this.folderItem;
        }

    }

}
