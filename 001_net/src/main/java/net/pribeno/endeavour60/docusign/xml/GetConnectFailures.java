/*
 * Root request element carrying one required filter for failed Connect messages; JAXB binds the
 * single field directly.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/** Asks for the Connect messages that failed. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "GetConnectFailures")
public class GetConnectFailures {

    // When left unset, the filter element is omitted despite required, which only shapes a
    // generated schema.
    @XmlElement(name = "ConnectFailuresFilter", required = true)
    protected ConnectFailuresFilter connectFailuresFilter;
}
