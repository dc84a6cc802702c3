/*
 * Binds one user together with the list of items to share with it, written as a User element
 * followed by repeated SharedItem elements in that fixed order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SharedAccessItemRequest", propOrder = {
    "user",
    "sharedItem"
})
public class SharedAccessItemRequest {

    @XmlElement(name = "User", required = true)
    protected SharedUserInfoRequest user;
    @XmlElement(name = "SharedItem", required = true)
    protected List<SharedItemRequest> sharedItem;

    public SharedUserInfoRequest getUser() {
        return user;
    }

    public void setUser(SharedUserInfoRequest value) {
        this.user = value;
    }

    // Lazily creates the list and returns it live; callers add items to it directly, as there is
    // no setter.
    public List<SharedItemRequest> getSharedItem() {
        if (sharedItem == null) {
            sharedItem = new ArrayList<SharedItemRequest>();
        }
        return this.sharedItem;
    }

}
