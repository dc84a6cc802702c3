/*
 * Holds the parts of a postal address as plain strings bound field by field to XML elements; an
 * empty propOrder leaves element order unspecified, and any element absent from the XML leaves its
 * field null.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** A postal address used for ID checks. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddressInformation", propOrder = {})
public class AddressInformation {

    @XmlElement(name = "Street1")
    protected String street1;
    @XmlElement(name = "Street2")
    protected String street2;
    @XmlElement(name = "City")
    protected String city;
    @XmlElement(name = "State")
    protected String state;
    @XmlElement(name = "Zip")
    protected String zip;
    // ZipPlus4 is a separate string from Zip, and nothing here joins or checks the two.
    @XmlElement(name = "ZipPlus4")
    protected String zipPlus4;
}
