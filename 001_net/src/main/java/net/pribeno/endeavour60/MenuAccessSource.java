/*
 * Names the two access sources a MenuAccessKey can be tagged with.
 */
package net.pribeno.endeavour60;

public enum MenuAccessSource {
    Internal,
    External,
}
