/*
 * Binds the SetSharedAccessRequest XML type, which pairs an account ID with one
 * SharedAccessItemRequest holding a user and the items shared with it; plain getters and setters
 * move values in and out of the fields.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SetSharedAccessRequest", propOrder = {

})
public class SetSharedAccessRequest {

    @XmlElement(name = "AccountId", required = true)
    protected String accountId;
    // Required in the schema, yet the setter takes null without complaint, so a caller must set it
    // before marshalling.
    @XmlElement(name = "SharedAccessItems", required = true)
    protected SharedAccessItemRequest sharedAccessItems;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String value) {
        this.accountId = value;
    }

    public SharedAccessItemRequest getSharedAccessItems() {
        return sharedAccessItems;
    }

    public void setSharedAccessItems(SharedAccessItemRequest value) {
        this.sharedAccessItems = value;
    }

}
