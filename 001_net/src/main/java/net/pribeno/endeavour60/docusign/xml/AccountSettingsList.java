/*
 * Binds the settings list response to a list of AccountSetting entries.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/** The settings of an account, as returned for GetAccountSettingsList. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccountSettingsList", propOrder = {"accountSetting"})
public class AccountSettingsList {

    // Each repeated AccountSetting element becomes one entry, without a wrapper element.
    @XmlElement(name = "AccountSetting")
    protected List<AccountSetting> accountSetting;
}
