/*
 * Identifies one user's access to one project, for use as a map or cache key. create fills all
 * three fields through setters that reject null at run time, even though the parameters are
 * annotated non-null. Equality and hashing both use the toString form. That form joins the user
 * name and project doc id but leaves out the database key, so keys that differ only in dbKey are
 * equal.
 */
package net.pribeno.endeavour60.cache;

import java.io.Serializable;

import net.pribeno.endeavour60.DbKey;

import org.eclipse.jdt.annotation.NonNull;

public class ProjectAccessKey implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults hold only until create replaces them through the setters.
     */
    private @NonNull String userName = "";
    private @NonNull DbKey dbKey = DbKey.REF;
    private @NonNull String projectDocId = "";

    private ProjectAccessKey() {

    }

    public static ProjectAccessKey create(@NonNull String userName, @NonNull DbKey dbKey, @NonNull String projectDocId) {
        ProjectAccessKey key = new ProjectAccessKey();
        key.setUserName(userName);
        key.setDbKey(dbKey);
        key.setProjectDocId(projectDocId);
        return key;
    }

    @Override
    public int hashCode() {
        String hash = this.toString();
        return hash.hashCode();
    }

    /**
     * Compare this to another object.
     * 
     * @return true if key is not null and has the same string form (user name and project doc id).
     */
    @Override
    public boolean equals(Object key) {
        return (key == null) ? false : this.toString().equals(key.toString());
    }

    @SuppressWarnings("null")
    @Override
    public String toString() {
        // The length prefix keeps different splits apart: "ab" with "c" gives "2:abc", while "a"
        // with "bc" gives "1:abc".
        return this.userName.length() + ":" + this.userName + this.projectDocId;
    }

    public @NonNull String getUserName() {
        return userName;
    }

    public @NonNull DbKey getDbKey() {
        return dbKey;
    }

    public @NonNull String getProjectDocId() {
        return projectDocId;
    }

    public void setUserName(@NonNull String userName) {
        if (userName == null) {
            throw new NullPointerException("userName is marked non-null but is null");
        }
        this.userName = userName;
    }

    public void setDbKey(@NonNull DbKey dbKey) {
        if (dbKey == null) {
            throw new NullPointerException("dbKey is marked non-null but is null");
        }
        this.dbKey = dbKey;
    }

    public void setProjectDocId(@NonNull String projectDocId) {
        if (projectDocId == null) {
            throw new NullPointerException("projectDocId is marked non-null but is null");
        }
        this.projectDocId = projectDocId;
    }

}
