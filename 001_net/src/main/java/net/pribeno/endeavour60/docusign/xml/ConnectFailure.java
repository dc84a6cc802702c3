/*
 * Records one undelivered Connect message: the account, envelope and configuration it belongs to,
 * when it was created and last tried, how often it was retried and the last error. The two
 * timestamps bind as xs:dateTime into XMLGregorianCalendar values.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import javax.xml.datatype.XMLGregorianCalendar;

/** A Connect message that could not be delivered. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectFailure", propOrder = {})
public class ConnectFailure {

    @XmlElement(name = "AccountId")
    protected String accountId;
    @XmlElement(name = "EnvelopeId")
    protected String envelopeId;
    @XmlElement(name = "Subject")
    protected String subject;
    @XmlElement(name = "Created")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar created;
    @XmlElement(name = "UserName")
    protected String userName;
    @XmlElement(name = "Email")
    protected String email;
    @XmlElement(name = "Status")
    protected String status;
    // Boxed Integer: null when the element is missing, which is distinct from a count of zero.
    @XmlElement(name = "RetryCount")
    protected Integer retryCount;
    @XmlElement(name = "LastTry")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastTry;
    @XmlElement(name = "LastError")
    protected String lastError;
    @XmlElement(name = "ConfigId")
    protected String configId;
    @XmlElement(name = "ConfigUrl")
    protected String configUrl;
}
