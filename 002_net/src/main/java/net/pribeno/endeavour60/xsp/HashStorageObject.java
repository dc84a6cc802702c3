/*
 * Contract for objects that report a hash storage type and key as strings.
 */
package net.pribeno.endeavour60.xsp;

public interface HashStorageObject {
    String getHashStorageType();
    String getHashStorageKey();
}
