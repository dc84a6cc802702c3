/*
 * Binds the per-user result of a shared-access call: the user, the items that were shared and an
 * optional ErrorDetails block, marshalled in the order user, items, errors.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SharedAccessItemResponse", propOrder = {
    "user",
    "sharedItems",
    "errorDetails"
})
public class SharedAccessItemResponse {

    @XmlElement(name = "User", required = true)
    protected SharedUserInfoResponse user;
    // Each list entry becomes its own SharedItems element, with no wrapper element around them.
    @XmlElement(name = "SharedItems")
    protected List<SharedItemResponse> sharedItems;
    @XmlElement(name = "ErrorDetails")
    protected ErrorDetails errorDetails;

    public SharedUserInfoResponse getUser() {
        return user;
    }

    public void setUser(SharedUserInfoResponse value) {
        this.user = value;
    }

    // Never returns null: the list is created on first read, so an absent element and an empty
    // list look the same to callers.
    public List<SharedItemResponse> getSharedItems() {
        if (sharedItems == null) {
            sharedItems = new ArrayList<SharedItemResponse>();
        }
        return this.sharedItems;
    }

    public ErrorDetails getErrorDetails() {
        return errorDetails;
    }

    public void setErrorDetails(ErrorDetails value) {
        this.errorDetails = value;
    }

}
