/*
 * Pairs a required EnvelopeTemplateDefinition with a required Envelope: the definition carries
 * name and metadata, while the envelope carries documents, recipients, tabs and settings.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** A template: its definition and the envelope it makes. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnvelopeTemplate", propOrder = {})
public class EnvelopeTemplate {

    @XmlElement(name = "EnvelopeTemplateDefinition", required = true)
    protected EnvelopeTemplateDefinition envelopeTemplateDefinition;
    @XmlElement(name = "Envelope", required = true)
    protected Envelope envelope;
}
