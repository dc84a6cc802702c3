/*
 * Binds an address book entry, whose child elements follow the fixed order given in propOrder.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/** An entry of the account address book. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddressBookItem", propOrder = {"addressBookID", "email", "userName", "company", "owner", "shared", "phoneNumbers"})
public class AddressBookItem {

    @XmlElement(name = "AddressBookID")
    protected String addressBookID;
    @XmlElement(name = "Email", required = true)
    protected String email;
    @XmlElement(name = "UserName", required = true)
    protected String userName;
    @XmlElement(name = "Company")
    protected String company;
    // Owner and Shared are Boolean objects, so they are null when the element is absent.
    @XmlElement(name = "Owner")
    protected Boolean owner;
    @XmlElement(name = "Shared")
    protected Boolean shared;
    // Each repeated PhoneNumbers element becomes one list entry.
    @XmlElement(name = "PhoneNumbers")
    protected List<AddressBookPhoneNumber> phoneNumbers;
}
