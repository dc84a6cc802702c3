package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Elements are written in the propOrder sequence; the empty type name makes this an anonymous type
 * for the root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "email",
    "userName",
    "enabledFeaturesSet"
})
@XmlRootElement(name = "AccountMembershipFeaturesList")
public class AccountMembershipFeaturesList {

    @XmlElement(name = "Email", required = true)
    protected String email;
    @XmlElement(name = "UserName", required = true)
    protected String userName;
    @XmlElement(name = "EnabledFeaturesSet", required = true)
    protected AccountMembershipFeaturesList.EnabledFeaturesSet enabledFeaturesSet;

    /**
     * Gets the value of the email property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the value of the email property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmail(String value) {
        this.email = value;
    }

    /**
     * Gets the value of the userName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the value of the userName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserName(String value) {
        this.userName = value;
    }

    /**
     * Gets the value of the enabledFeaturesSet property.
     * 
     * @return
     *     possible object is
     *     {@link AccountMembershipFeaturesList.EnabledFeaturesSet }
     *     
     */
    public AccountMembershipFeaturesList.EnabledFeaturesSet getEnabledFeaturesSet() {
        return enabledFeaturesSet;
    }

    /**
     * Sets the value of the enabledFeaturesSet property.
     * 
     * @param value
     *     allowed object is
     *     {@link AccountMembershipFeaturesList.EnabledFeaturesSet }
     *     
     */
    public void setEnabledFeaturesSet(AccountMembershipFeaturesList.EnabledFeaturesSet value) {
        this.enabledFeaturesSet = value;
    }


    // Wrapper for the feature names; the list itself is reached only through the getter.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "enabledFeatures"
    })
    public static class EnabledFeaturesSet {

        @XmlElement(name = "EnabledFeatures", required = true)
        protected List<String> enabledFeatures;

        // Creates the list on first access, so the result is never null. Callers add or remove
        // entries in this same live list, which is why there is no setter.
        public List<String> getEnabledFeatures() {
            if (enabledFeatures == null) {
                enabledFeatures = new ArrayList<>();
            }
            return this.enabledFeatures;
        }

    }

}
