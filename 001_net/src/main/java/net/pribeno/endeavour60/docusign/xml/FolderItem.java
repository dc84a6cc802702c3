/*
 * Maps one entry of a folder listing. An entry may carry an envelope id or a template id, along
 * with sender details, status, timestamps, page count and two wrapped lists. The outer children
 * come in any order and none is required. Each wrapper lists its items as repeated child elements.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/** An envelope or template listed in a folder. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FolderItem", propOrder = {})
public class FolderItem {

    // Neither id is required, and this type does not check which of them is set.
    @XmlElement(name = "EnvelopeId")
    protected String envelopeId;
    @XmlElement(name = "TemplateId")
    protected String templateId;
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "Subject")
    protected String subject;
    @XmlElement(name = "Status")
    @XmlSchemaType(name = "string")
    protected EnvelopeStatusCode status;
    @XmlElement(name = "Owner")
    protected String owner;
    @XmlElement(name = "SenderName")
    protected String senderName;
    @XmlElement(name = "SenderEmail")
    protected String senderEmail;
    @XmlElement(name = "SenderCompany")
    protected String senderCompany;
    // Each timestamp maps to xs:dateTime and stays null when its element is absent.
    @XmlElement(name = "Created")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar created;
    @XmlElement(name = "Sent")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar sent;
    @XmlElement(name = "Completed")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar completed;
    @XmlElement(name = "Shared")
    protected Boolean shared;
    @XmlElement(name = "Description")
    protected String description;
    @XmlElement(name = "LastModified")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModified;
    // This is Integer, so a missing count stays null rather than becoming 0.
    @XmlElement(name = "PageCount")
    protected Integer pageCount;
    @XmlElement(name = "CustomFields")
    protected CustomFields customFields;
    @XmlElement(name = "RecipientStatuses")
    protected RecipientStatuses recipientStatuses;

    // This anonymous wrapper holds one CustomField child per entry; required makes at least one
    // child mandatory in a generated schema.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"customField"})
    public static class CustomFields {

        @XmlElement(name = "CustomField", required = true)
        protected List<CustomField> customField;
    }

    // Same pattern for recipient statuses, with one RecipientStatus child per entry inside
    // RecipientStatuses.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"recipientStatus"})
    public static class RecipientStatuses {

        @XmlElement(name = "RecipientStatus", required = true)
        protected List<RecipientStatus> recipientStatus;
    }
}
