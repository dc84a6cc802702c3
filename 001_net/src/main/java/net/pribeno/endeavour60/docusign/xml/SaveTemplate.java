/*
 * Root request element wrapping one required EnvelopeTemplate, bound by field.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/** Saves a template on the server. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "SaveTemplate")
public class SaveTemplate {

    // The whole template marshals as a nested EnvelopeTemplate element; null omits it.
    @XmlElement(name = "EnvelopeTemplate", required = true)
    protected EnvelopeTemplate envelopeTemplate;
}
