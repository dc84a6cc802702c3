/*
 * Lists template definitions as repeated EnvelopeTemplateDefinition elements directly in the
 * parent, with no wrapper; the list field is null when none are present.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/** The templates of an account. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnvelopeTemplates", propOrder = {"envelopeTemplateDefinition"})
public class EnvelopeTemplates {

    @XmlElement(name = "EnvelopeTemplateDefinition")
    protected List<EnvelopeTemplateDefinition> envelopeTemplateDefinition;
}
