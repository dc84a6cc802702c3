/**
 * Binds the schema namespace to this package, with its elements namespace-qualified.
 */
@XmlSchema(namespace = "http://www.docusign.net/API/3.0", elementFormDefault = XmlNsForm.QUALIFIED)
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
