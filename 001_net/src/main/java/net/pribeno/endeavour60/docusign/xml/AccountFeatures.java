/*
 * Maps the XML string values of the AccountFeatures schema type to Java constants for JAXB
 * binding, with value() and fromValue() converting between the two forms.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "AccountFeatures")
@XmlEnum
public enum AccountFeatures {

    @XmlEnumValue("DocuSignProfessional")
    DOCU_SIGN_PROFESSIONAL("DocuSignProfessional"),
    @XmlEnumValue("eOriginalVault")
    E_ORIGINAL_VAULT("eOriginalVault"),
    @XmlEnumValue("SequentialSigningAPI")
    SEQUENTIAL_SIGNING_API("SequentialSigningAPI"),
    @XmlEnumValue("SequentialSigningUI")
    SEQUENTIAL_SIGNING_UI("SequentialSigningUI"),
    @XmlEnumValue("TransactionPoint")
    TRANSACTION_POINT("TransactionPoint");
    private final String value;

    AccountFeatures(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants in declaration order and compares exactly, so "sequentialsigningapi"
     * finds nothing; an unmatched or null input ends in IllegalArgumentException carrying that
     * input.
     */
    public static AccountFeatures fromValue(String v) {
        for (AccountFeatures c: AccountFeatures.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
