/*
 * Binds the SetSharedAccessResult XML type, which answers a shared-access request with the account
 * ID and, optionally, a SharedAccessItemResponse carrying the user, the shared items and any error
 * details.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SetSharedAccessResult", propOrder = {

})
public class SetSharedAccessResult {

    @XmlElement(name = "AccountId", required = true)
    protected String accountId;
    // Not required, so a null value means the element was absent on input and is omitted on
    // output.
    @XmlElement(name = "SharedAccessItems")
    protected SharedAccessItemResponse sharedAccessItems;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String value) {
        this.accountId = value;
    }

    public SharedAccessItemResponse getSharedAccessItems() {
        return sharedAccessItems;
    }

    public void setSharedAccessItems(SharedAccessItemResponse value) {
        this.sharedAccessItems = value;
    }

}
