/*
 * Models one template entry of an envelope request: where the template lives, which template it
 * is, its sequence, and four optional groups. Each group is a wrapper element around a repeated
 * child, so the XML nests as AdditionalTabs/Tab, FieldData/DataValues/DataValue,
 * RoleAssignments/RoleAssignment and TemplateAttachments/Attachment. The nested classes have empty
 * type names, which makes them anonymous types local to their parent element.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;
import java.util.List;

/** A template an envelope is made from, with its role assignments and field data. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TemplateReference", propOrder = {})
public class TemplateReference {

    @XmlElement(name = "TemplateLocation", required = true)
    protected String templateLocation;
    @XmlElement(name = "Template", required = true)
    protected String template;
    @XmlElement(name = "Sequence")
    protected BigInteger sequence;
    @XmlElement(name = "RoleAssignments")
    protected RoleAssignments roleAssignments;
    @XmlElement(name = "FieldData")
    protected FieldData fieldData;
    @XmlElement(name = "AdditionalTabs")
    protected AdditionalTabs additionalTabs;
    @XmlElement(name = "TemplateAttachments")
    protected TemplateAttachments templateAttachments;

    // With field access, JAXB creates the tab list only when at least one Tab element is read, so
    // after unmarshalling the list may be null.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"tab"})
    public static class AdditionalTabs {

        @XmlElement(name = "Tab")
        protected List<Tab> tab;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class FieldData {

        @XmlElement(name = "DataValues")
        protected DataValues dataValues;

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"dataValue"})
        public static class DataValues {

            // Because required is set on the list, the schema expects at least one DataValue once
            // DataValues is present. Each DataValue pairs a required TabLabel with a required
            // Value.
            @XmlElement(name = "DataValue", required = true)
            protected List<DataValue> dataValue;

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class DataValue {

                @XmlElement(name = "TabLabel", required = true)
                protected String tabLabel;
                @XmlElement(name = "Value", required = true)
                protected String value;
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"roleAssignment"})
    public static class RoleAssignments {

        // Each RoleAssignment ties a template role name to a full Recipient element, and both are
        // required.
        @XmlElement(name = "RoleAssignment", required = true)
        protected List<RoleAssignment> roleAssignment;

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class RoleAssignment {

            @XmlElement(name = "RoleName", required = true)
            protected String roleName;
            @XmlElement(name = "Recipient", required = true)
            protected Recipient recipient;
        }
    }

    // Has the same wrapper shape as the other groups: the Attachment list is required, so a
    // present TemplateAttachments must hold at least one Attachment.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"attachment"})
    public static class TemplateAttachments {

        @XmlElement(name = "Attachment", required = true)
        protected List<Attachment> attachment;
    }
}
