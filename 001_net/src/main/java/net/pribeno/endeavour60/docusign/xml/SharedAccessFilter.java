/*
 * Describes a query over shared access items as a JAXB-bound XML type: the user IDs to look at, an
 * item type, optional search text, a share setting and a start index and count. The user IDs sit
 * in a nested UserIds wrapper whose list is created on first read, so callers set a UserIds
 * instance and then add to getUserIds().getUserId(). The filter's own child elements may appear in
 * any order because propOrder is empty.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SharedAccessFilter", propOrder = {

})
public class SharedAccessFilter {

    @XmlElement(name = "UserIds", required = true)
    protected SharedAccessFilter.UserIds userIds;
    @XmlElement(name = "ItemType", required = true)
    @XmlSchemaType(name = "string")
    protected SharedAccessItemType itemType;
    @XmlElement(name = "SearchText")
    protected String searchText;
    @XmlElement(name = "Shared")
    @XmlSchemaType(name = "string")
    protected SharedAccessShareType shared;
    // Declared nonNegativeInteger in the schema, but the setter does not check the sign, and a
    // null value leaves the element out.
    @XmlElement(name = "StartAtIndex")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger startAtIndex;
    @XmlElement(name = "Count")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger count;

    public SharedAccessFilter.UserIds getUserIds() {
        return userIds;
    }

    public void setUserIds(SharedAccessFilter.UserIds value) {
        this.userIds = value;
    }

    public SharedAccessItemType getItemType() {
        return itemType;
    }

    public void setItemType(SharedAccessItemType value) {
        this.itemType = value;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String value) {
        this.searchText = value;
    }

    public SharedAccessShareType getShared() {
        return shared;
    }

    public void setShared(SharedAccessShareType value) {
        this.shared = value;
    }

    public BigInteger getStartAtIndex() {
        return startAtIndex;
    }

    public void setStartAtIndex(BigInteger value) {
        this.startAtIndex = value;
    }

    public BigInteger getCount() {
        return count;
    }

    public void setCount(BigInteger value) {
        this.count = value;
    }


    // Wrapper element whose only child is the repeated UserId list; it declares an explicit
    // propOrder, unlike the outer type.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "userId"
    })
    public static class UserIds {

        @XmlElement(name = "UserId", required = true)
        protected List<String> userId;

        // Creates the list on first call and returns the live list itself, so the caller's
        // additions are what gets marshalled; there is no setter. An empty list produces no UserId
        // children even though the element is marked required.
        public List<String> getUserId() {
            if (userId == null) {
                userId = new ArrayList<String>();
            }
            return this.userId;
        }

    }

}
