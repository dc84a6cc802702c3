/*
 * Binds the UpdateAddressBookResult root element: a success flag and a wrapper of AddressBookItem
 * entries. Its nested AddressBookItems class has the same shape as the one in
 * UpdateAddressBookItems but is a separate type, so instances cannot be passed between the two.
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
@XmlRootElement(name = "UpdateAddressBookResult")
public class UpdateAddressBookResult {

    // A primitive boolean, so an absent Success element reads as false.
    @XmlElement(name = "Success")
    protected boolean success;
    @XmlElement(name = "AddressBookItems", required = true)
    protected UpdateAddressBookResult.AddressBookItems addressBookItems;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean value) {
        this.success = value;
    }

    public UpdateAddressBookResult.AddressBookItems getAddressBookItems() {
        return addressBookItems;
    }

    public void setAddressBookItems(UpdateAddressBookResult.AddressBookItems value) {
        this.addressBookItems = value;
    }


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "addressBookItem"
    })
    public static class AddressBookItems {

        @XmlElement(name = "AddressBookItem")
        protected List<AddressBookItem> addressBookItem;

        // Created on first read and returned live; there is no setter, so callers change the
        // contents only through this list.
        public List<AddressBookItem> getAddressBookItem() {
            if (addressBookItem == null) {
                addressBookItem = new ArrayList<AddressBookItem>();
            }
            return this.addressBookItem;
        }

    }

}
