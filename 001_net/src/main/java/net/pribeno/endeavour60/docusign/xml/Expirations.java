/*
 * Maps an envelope's expiration settings: an on/off flag and two counts. The fields are bound
 * directly and may come in any element order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;

/** When an envelope expires and when the recipients are warned. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Expirations", propOrder = {})
public class Expirations {

    @XmlElement(name = "ExpireEnabled")
    protected Boolean expireEnabled;
    // BigInteger matches the unbounded XML integer type, so no range is checked when reading.
    @XmlElement(name = "ExpireAfter")
    protected BigInteger expireAfter;
    @XmlElement(name = "ExpireWarn")
    protected BigInteger expireWarn;
}
