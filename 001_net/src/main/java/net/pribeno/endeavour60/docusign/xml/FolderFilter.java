/*
 * Maps the criteria for listing a folder: a required account and folder, plus an optional start
 * position, date range, search text and status. The elements may come in any order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import javax.xml.datatype.XMLGregorianCalendar;

/** Selects the items of a folder. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FolderFilter", propOrder = {})
public class FolderFilter {

    @XmlElement(name = "AccountId", required = true)
    protected String accountId;
    @XmlElement(name = "FolderTypeInfo", required = true)
    protected FolderTypeInfo folderTypeInfo;
    // This is Integer rather than int, so an unset position is omitted instead of being sent as 0.
    @XmlElement(name = "StartPosition")
    protected Integer startPosition;
    @XmlElement(name = "FromDate")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar fromDate;
    @XmlElement(name = "ToDate")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar toDate;
    @XmlElement(name = "SearchText")
    protected String searchText;
    // The enum is written as its XmlEnumValue string, as the XmlSchemaType of string declares.
    @XmlElement(name = "Status")
    @XmlSchemaType(name = "string")
    protected EnvelopeStatusCode status;
}
