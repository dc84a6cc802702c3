package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InSessionSendEvent.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="InSessionSendEvent">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Send"/>
 *     &lt;enumeration value="Save"/>
 *     &lt;enumeration value="Cancel"/>
 *     &lt;enumeration value="Error"/>
 *     &lt;enumeration value="SessionEnd"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "InSessionSendEvent")
@XmlEnum
public enum InSessionSendEvent {

    /**
     * The XmlEnumValue string is what goes on the wire; renaming a constant is safe, but changing
     * this text alters the XML.
     */
    @XmlEnumValue("Send")
    SEND("Send"),
    @XmlEnumValue("Save")
    SAVE("Save"),
    @XmlEnumValue("Cancel")
    CANCEL("Cancel"),
    @XmlEnumValue("Error")
    ERROR("Error"),
    @XmlEnumValue("SessionEnd")
    SESSION_END("SessionEnd");
    private final String value;

    InSessionSendEvent(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case-sensitive on the wire text, such as "SessionEnd" and not
     * "SESSION_END".
     */
    public static InSessionSendEvent fromValue(String v) {
        for (InSessionSendEvent c: InSessionSendEvent.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // A null argument is caught by equals returning false and so also ends here, with the
        // message "null".
        throw new IllegalArgumentException(v);
    }

}
