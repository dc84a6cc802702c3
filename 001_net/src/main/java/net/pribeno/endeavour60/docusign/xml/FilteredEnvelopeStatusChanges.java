/*
 * Root response element holding a result count, the filter that was applied and a wrapper of
 * status changes. The outer children may come in any order. The wrapper lists each change as a
 * repeated EnvelopeStatusChange element.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/** The envelope status changes found by a filter. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "FilteredEnvelopeStatusChanges")
public class FilteredEnvelopeStatusChanges {

    // This is a primitive int, so it reads as 0 when the element is missing.
    @XmlElement(name = "ResultSetSize")
    protected int resultSetSize;
    @XmlElement(name = "EnvelopeStatusChangeFilter", required = true)
    protected EnvelopeStatusChangeFilter envelopeStatusChangeFilter;
    @XmlElement(name = "EnvelopeStatusChanges", required = true)
    protected EnvelopeStatusChanges envelopeStatusChanges;

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"envelopeStatusChange"})
    public static class EnvelopeStatusChanges {

        // This is not required, so an empty wrapper is valid when the filter finds nothing.
        @XmlElement(name = "EnvelopeStatusChange")
        protected List<EnvelopeStatusChange> envelopeStatusChange;
    }
}
