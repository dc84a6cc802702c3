package net.pribeno.endeavour60.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.pribeno.endeavour60.DbKey;

/**
 * Reference database annotation to provide description keys for different databases<br>
 * by using the DbKey enumerator
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReferenceDatabases {
    /**
     * Each entry is a DbKey; the array is read at runtime because retention is RUNTIME, and the
     * annotation may only be placed on types.
     */
    DbKey[] value ();
}
