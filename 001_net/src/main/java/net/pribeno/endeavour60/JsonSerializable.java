/*
 * Lets a type supply its own JSON form as an object through toJson.
 */
package net.pribeno.endeavour60;

public interface JsonSerializable {
    Object toJson();
}
