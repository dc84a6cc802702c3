package net.pribeno.endeavour60.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.pribeno.endeavour60.MenuAccessKey;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Annotation for menu items to declare access groups<br>
 */
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target({ElementType.TYPE})
@NonNullByDefault
public @interface UsesMenuAccess {

    /**
     * The access keys granting edit access<br>
     */
    MenuAccessKey[] editKeyList();

}
