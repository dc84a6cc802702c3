package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * AddressBookRemoveItems - A Collection of address book items to be removed.
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="AddressBookRemoveItems">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="AddressBookRemoveItem" type="{http://www.docusign.net/API/3.0}AddressBookRemoveItem" maxOccurs="unbounded" minOccurs="0"/>
 *                 </sequence>
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *         <element name="ReturnAddressBook" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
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

})
@XmlRootElement(name = "RemoveAddressBookItems")
public class RemoveAddressBookItems {

    // This wrapper is required even when its list is empty, so set an empty AddressBookRemoveItems
    // rather than leaving it null.
    @XmlElement(name = "AddressBookRemoveItems", required = true)
    protected AddressBookRemoveItems addressBookRemoveItems;
    // A primitive boolean defaults to false when absent, so the address book is not requested
    // unless this is set.
    @XmlElement(name = "ReturnAddressBook")
    protected boolean returnAddressBook;

    /**
     * Gets the value of the addressBookRemoveItems property.
     * 
     * @return
     *     possible object is
     *     {@link AddressBookRemoveItems }
     *     
     */
    public AddressBookRemoveItems getAddressBookRemoveItems() {
        return addressBookRemoveItems;
    }

    /**
     * Sets the value of the addressBookRemoveItems property.
     * 
     * @param value
     *     allowed object is
     *     {@link AddressBookRemoveItems }
     *     
     */
    public void setAddressBookRemoveItems(AddressBookRemoveItems value) {
        // Stores the reference as given; null omits the required wrapper.
        this.addressBookRemoveItems = value;
    }

    /**
     * Gets the value of the returnAddressBook property.
     * 
     */
    public boolean isReturnAddressBook() {
        // False both when requested false and when the element was missing.
        return returnAddressBook;
    }

    /**
     * Sets the value of the returnAddressBook property.
     * 
     */
    public void setReturnAddressBook(boolean value) {
        this.returnAddressBook = value;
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
     *         <element name="AddressBookRemoveItem" type="{http://www.docusign.net/API/3.0}AddressBookRemoveItem" maxOccurs="unbounded" minOccurs="0"/>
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
        "addressBookRemoveItem"
    })
    public static class AddressBookRemoveItems {

        @XmlElement(name = "AddressBookRemoveItem")
        protected List<AddressBookRemoveItem> addressBookRemoveItem;

        /**
         * Gets the value of the addressBookRemoveItem property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the addressBookRemoveItem property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getAddressBookRemoveItem().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link AddressBookRemoveItem }
         * 
         * 
         * @return
         *     The value of the addressBookRemoveItem property.
         */
        public List<AddressBookRemoveItem> getAddressBookRemoveItem() {
            // Lazy creation allows adds without a null check.
            if (addressBookRemoveItem == null) {
                addressBookRemoveItem = new ArrayList<AddressBookRemoveItem>();
            }
            // Returns the live list; an empty list still yields an empty wrapper element.
            return this.addressBookRemoveItem;
        }

    }

}
