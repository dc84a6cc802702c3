/*
 * Binds one item to share: the user it concerns, its share setting and its item type. All three
 * are required, and they may appear in any order because propOrder is empty. Instances fill the
 * SharedItem list of SharedAccessItemRequest.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SharedItemRequest", propOrder = {

})
public class SharedItemRequest {

    @XmlElement(name = "User", required = true)
    protected SharedUserInfoRequest user;
    // Stored as a string in the schema; the setter does not reject null even though the element is
    // required, so a null value is simply left out.
    @XmlElement(name = "Shared", required = true)
    @XmlSchemaType(name = "string")
    protected SharedAccessShareType shared;
    @XmlElement(name = "ItemType", required = true)
    @XmlSchemaType(name = "string")
    protected SharedAccessItemType itemType;

    public SharedUserInfoRequest getUser() {
        return user;
    }

    public void setUser(SharedUserInfoRequest value) {
        this.user = value;
    }

    public SharedAccessShareType getShared() {
        return shared;
    }

    public void setShared(SharedAccessShareType value) {
        this.shared = value;
    }

    public SharedAccessItemType getItemType() {
        return itemType;
    }

    public void setItemType(SharedAccessItemType value) {
        this.itemType = value;
    }

}
