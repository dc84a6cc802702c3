package net.pribeno.endeavour60.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Annotation for database specific access by roles<br>
 */
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target({ElementType.TYPE})
@NonNullByDefault
public @interface UsesDatabaseRoles {

    /**
     * The database reference key for using the backend<br>
     */
    DbKey dbKey();

    /**
     * Set edit roles for the user populated from ACL roles<br>
     */
    ACLRole[] aclEditRoles() default {};

    /**
     * Set remove roles for the user populated from ACL roles<br>
     */
    ACLRole[] aclRemoveRoles() default {};

    /**
     * Set edit/remove override requiring the following roles<br>
     */
    ACLRole[] aclOverrideRoles() default ACLRole.Administrator;

}
