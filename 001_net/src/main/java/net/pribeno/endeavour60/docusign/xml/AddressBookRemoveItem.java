/*
 * Carries the single address book ID naming the entry to remove, bound by JAXB to the
 * AddressBookRemoveItem type.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddressBookRemoveItem", propOrder = {

})
public class AddressBookRemoveItem {
    // Required in the schema, but nothing here checks it; a null ID is left out when marshalled.
    @XmlElement(name = "AddressBookID", required = true)
    protected String addressBookID;

    public String getAddressBookID() {
        return addressBookID;
    }

    public void setAddressBookID(String value) {
        this.addressBookID = value;
    }
}
