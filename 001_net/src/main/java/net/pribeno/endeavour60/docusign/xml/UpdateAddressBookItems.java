/*
 * Binds the UpdateAddressBookItems root element: a required wrapper of AddressBookItem entries and
 * a ReturnAddressBook flag. The nested AddressBookItems class keeps the entries in a list created
 * on first read. Callers therefore set a wrapper instance and then add to
 * getAddressBookItems().getAddressBookItem().
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "UpdateAddressBookItems")
public class UpdateAddressBookItems {

    @XmlElement(name = "AddressBookItems", required = true)
    protected UpdateAddressBookItems.AddressBookItems addressBookItems;
    // A primitive boolean: it defaults to false and is always marshalled, so the element can never
    // be left out.
    @XmlElement(name = "ReturnAddressBook")
    protected boolean returnAddressBook;

    public UpdateAddressBookItems.AddressBookItems getAddressBookItems() {
        return addressBookItems;
    }

    public void setAddressBookItems(UpdateAddressBookItems.AddressBookItems value) {
        this.addressBookItems = value;
    }

    public boolean isReturnAddressBook() {
        return returnAddressBook;
    }

    public void setReturnAddressBook(boolean value) {
        this.returnAddressBook = value;
    }


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "addressBookItem"
    })
    public static class AddressBookItems {

        @XmlElement(name = "AddressBookItem")
        protected List<AddressBookItem> addressBookItem;

        // Returns the live list, creating it when null; an empty list marshals to a wrapper
        // element with no children.
        public List<AddressBookItem> getAddressBookItem() {
            if (addressBookItem == null) {
                addressBookItem = new ArrayList<AddressBookItem>();
            }
            return this.addressBookItem;
        }

    }

}
