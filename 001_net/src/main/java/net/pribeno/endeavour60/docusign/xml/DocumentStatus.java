/*
 * Reports one document's status with id, name, template name, sequence and its fields. Only the id
 * and the fields wrapper have getters, and the wrapper is null when DocumentFields is absent, so
 * callers must check it before calling getDocumentField.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/** The status of one document of an envelope. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentStatus", propOrder = {})
public class DocumentStatus {

    @XmlElement(name = "ID", required = true)
    protected BigInteger id;
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "TemplateName")
    protected String templateName;
    @XmlElement(name = "Sequence")
    protected BigInteger sequence;
    @XmlElement(name = "DocumentFields")
    protected DocumentFields documentFields;

    public BigInteger getID() {
        return id;
    }

    public DocumentFields getDocumentFields() {
        return documentFields;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"documentField"})
    public static class DocumentFields {

        @XmlElement(name = "DocumentField")
        protected List<DocumentField> documentField;

        // Creates an empty list on first call when no DocumentField elements were read, so the
        // result is never null; it returns the live list, so a caller's additions stay in this
        // object.
        public List<DocumentField> getDocumentField() {
            if (documentField == null) {
                documentField = new ArrayList<>();
            }
            return documentField;
        }
    }
}
