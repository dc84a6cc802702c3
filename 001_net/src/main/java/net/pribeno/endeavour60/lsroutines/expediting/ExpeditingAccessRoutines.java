package net.pribeno.endeavour60.lsroutines.expediting;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.cache.DatabaseAccessCache;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.project.ProjectTeam;
import net.pribeno.endeavour60.lsroutines.AccessOption;
import net.pribeno.endeavour60.lsroutines.AccessRoutines;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.references.ExpedKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;
import org.garvovo.domino.Item;

@NonNullByDefault({ DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD })
public class ExpeditingAccessRoutines {

    /**
     * Determines security access for a form.
     * 
     * @param doc {@link Document}
     * @return Map of {@link AccessOption} and their boolean values
     */
    public static Map<AccessOption, Boolean> getAccess(final Document doc) {
        Map<AccessOption, Boolean> access = new HashMap<>();

        // The map returned here replaces the empty map created above, so the roles always come
        // from the project cache; each later step adds to this same map in place.
        access = setAccessRoles(doc); // determine CMS roles
        // Edit access must be decided after the roles, because it reads the role entries, for
        // example AccessAdministrator or AccessPackageEditor.
        access = setAccessEditing(doc, access); // determine edit access to the document
        access = setAccessAdd(doc, access); // determine document add access
        access = setAccessAction(doc, access); // determine action access to the document
        // Recap display also checks the Recap role straight from the database, not only the map
        // entries.
        access = setAccessDisplay(doc, access); // checks recap access

        return access;
    }

    /**
     * Sets the readers field of the document depending on its form.
     * 
     * @param doc {@link Document}
     */
    public static void setReadersField(Document doc) {
        // The item is removed first, so package items and references end up with no ProjectAccess
        // readers field at all.
        doc.removeItem("ProjectAccess");

        final String formName = getFormName(doc);
        switch (formName) {
        case "reference":
        case "exppkgitem":
        case "reqpkgitem":
        // leave it blank
            break;

        case "projectsummaryrecap":
        case "ownerphaserecap":
            final String userName = RoutineContext.getUserName();
            // Recap documents are readable only by the current user and administrators, never by
            // the project team or staff roles.
            Item readers = doc.replaceItemValue("ProjectAccess", userName);
            readers.appendToTextList("[Administrator]");
            // Readers and summary flags are set after replaceItemValue; without the readers flag
            // the names would not limit who can read the document.
            readers.setReaders(true);
            readers.setSummary(true);
            break;

        default:
            readers = doc.replaceItemValue("ProjectAccess", "[Administrator]");
            readers.setReaders(true);
            readers.setSummary(true);

            final String projectNo = doc.getItemValueString("ProjectNo");
            // Without a project number, only administrators can read the document.
            if (EndeavourStrings.isNotEmpty(projectNo)) {
                // The project's access group, "#" followed by the project number, is added as a
                // reader entry next to the role names in brackets.
                readers.appendToTextList(new StringBuilder(35) //
                        .append('#').append(projectNo).toString());

                readers.appendToTextList("[ManagementTeam]");
                readers.appendToTextList("[Accounting]");
                readers.appendToTextList("[General-Staff]");
                readers.appendToTextList("[Safety]");
            }
            break;
        }
    }

    /**
     * Checks the CMS roles of the current user.
     * 
     * @param doc - the document for which to check access.
     * 
     * @return a map with the values for the CMS roles.
     */
    public static Map<AccessOption, Boolean> setAccessRoles(final Document doc) {
        // The common name is required; a null name fails here rather than looking up access for
        // nobody.
        final String userName = Objects.requireNonNull(UserInfo.getUserInfo().getCommonName());
        String docId4Access = doc.getItemValueString("ProjectDocID");

        // A missing ProjectDocID is passed as an empty string so the cache lookup never receives
        // null.
        if (docId4Access == null) {
            docId4Access = "";
        }

        return Objects.requireNonNull(ProjectCache.getProjectCache().getProjectAccess( //
                userName, DbKey.EXPED, docId4Access));
    }

    /**
     *
     * Determines the current user's roles for a project using a document unique id (UNID).
     * 
     * @param projectDocId - the internal (not the project number) identifier of the project to check
     *            access.
     * 
     * @return {@code Map<AccessOption, Boolean>} with key/value pairs for the access rights.
     */
    public static Map<AccessOption, Boolean> setAccessRolesByProjectDocId(@Nullable final String projectDocId) {
        // create the Map and set default values
        Map<AccessOption, Boolean> access = new HashMap<>();
        // Every option starts as false, so a later getOrDefault or get never sees a missing key.
        for (final AccessOption option : AccessOption.values()) {
            access.put(option, false);
        }

        final ProjectTeam projectTeam = ProjectCache.getProjectCache().getProjectTeam(projectDocId);
        // Project-level roles are applied only when the team is loaded; otherwise only database
        // roles below can grant access.
        if (projectTeam.isLoaded()) {
            access = AccessRoutines.getProjectAccess(projectTeam, access);
        }

        // do some more checks
        final DatabaseAccessCache dbAccess = DatabaseAccessCache.get();

        if (dbAccess.hasRole(DbKey.EXPED, ACLRole.Accounting)) {
            access.put(AccessOption.AccessAccounting, true);
        }
        if (dbAccess.hasRole(DbKey.EXPED, ACLRole.Administrator)) {
            access.put(AccessOption.AccessAdministrator, true);
        }
        if (dbAccess.hasRole(DbKey.EXPED, ACLRole.GeneralStaff)) {
            // Both GeneralStaff and Safety map to AccessOffice; there is no separate safety
            // option.
            access.put(AccessOption.AccessOffice, true);
        }
        if (dbAccess.hasRole(DbKey.EXPED, ACLRole.ManagementTeam)) {
            access.put(AccessOption.AccessManagement, true);
        }
        if (dbAccess.hasRole(DbKey.EXPED, ACLRole.Safety)) {
            access.put(AccessOption.AccessOffice, true);
        }
        if (dbAccess.hasRole(DbKey.EXPED, ACLRole.CloseOut)) {
            access.put(AccessOption.AccessCloseOut, true);
        }
        // This runs after the role checks above, so the field test sees the database roles already
        // set.
        if (AccessRoutines.isField(access)) {
            access.put(AccessOption.AccessField, true);
        }

        if (AccessRoutines.hasAccess(projectTeam, ExpedKeys.ProjectEditors)) {
            access.put(AccessOption.AccessProjectEditor, true);
        }
        if (AccessRoutines.hasAccess(projectTeam, ExpedKeys.ProjectAreaEditors)) {
            access.put(AccessOption.AccessProjectAreaEditor, true);
        }
        if (AccessRoutines.hasAccess(projectTeam, ExpedKeys.PackageEditors)) {
            access.put(AccessOption.AccessPackageEditor, true);
        }

        return access;
    }

    /**
     * Sets the access to edit the current document.
     * 
     * @param doc - the document for which to check access.
     * @param access - the map with the default access for the session.
     * 
     * @return the map with the edit access added.
     */
    public static Map<AccessOption, Boolean> setAccessEditing(final Document doc, final Map<AccessOption, Boolean> access) {

        // Only administrators get AllowRemove; the other branches grant editing, comments and
        // attachments but never removal.
        if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
            access.put(AccessOption.AllowEdit, true);
            access.put(AccessOption.AllowRemove, true);
            access.put(AccessOption.AllowComment, true);
            access.put(AccessOption.AllowAttachment, true);
        } else {
            final String formName = getFormName(doc);

            // Package items are editable only by package editors; project managers and team
            // members get no edit rights on them.
            if ("exppkgitem".equals(formName) || "reqpkgitem".equals(formName)) {
                if (access.getOrDefault(AccessOption.AccessPackageEditor, false)) {
                    access.put(AccessOption.AllowEdit, true);
                    access.put(AccessOption.AllowComment, true);
                    access.put(AccessOption.AllowAttachment, true);
                }
            } else {
                // Any one of project manager, project team or close-out grants editing on every
                // other form.
                if (access.getOrDefault(AccessOption.AccessProjectManager, false) || //
                        access.getOrDefault(AccessOption.AccessProjectTeam, false) || //
                        access.getOrDefault(AccessOption.AccessCloseOut, false)) {
                    access.put(AccessOption.AllowEdit, true);
                    access.put(AccessOption.AllowComment, true);
                    access.put(AccessOption.AllowAttachment, true);
                }
            }
        }

        return access;
    }

    /**
     * Sets the access for creating new documents.
     * 
     * @param doc {@link Document}
     * @param access map of {@link AccessOption} and their boolean values
     * @return the map with the add access added
     */
    public static Map<AccessOption, Boolean> setAccessAdd(final Document doc, final Map<AccessOption, Boolean> access) {
        // A project editor can add both project and area summaries; an area editor alone gets only
        // the area summary.
        if (access.getOrDefault(AccessOption.AccessProjectEditor, false) || //
                access.getOrDefault(AccessOption.AccessAdministrator, false)) {
            access.put(AccessOption.AllowAddProjectSummary, true);
            access.put(AccessOption.AllowAddProjectAreaSummary, true);
        } else if (access.getOrDefault(AccessOption.AccessProjectAreaEditor, false)) {
            access.put(AccessOption.AllowAddProjectAreaSummary, true);
        }

        if (access.getOrDefault(AccessOption.AccessPackageEditor, false) || //
                access.getOrDefault(AccessOption.AccessAdministrator, false)) {
            access.put(AccessOption.AllowAddExpPkgItem, true);
            access.put(AccessOption.AllowAddReqPkgItem, true);
        }

        final String formName = getFormName(doc);

        // some more checks depending on the form
        if ("projectsummary".equals(formName)) {
            if (access.getOrDefault(AccessOption.AccessProjectTeam, false) || //
                    access.getOrDefault(AccessOption.AccessAdministrator, false)) {
                access.put(AccessOption.AllowAddExpItem, true);
                access.put(AccessOption.AllowAddTransmittal, true);
            }
        } else if ("expitem".equals(formName)) {
            if (access.getOrDefault(AccessOption.AccessProjectTeam, false) || //
                    access.getOrDefault(AccessOption.AccessAdministrator, false)) {
                access.put(AccessOption.AllowAddReqItem, true);
            }
        } else if ("transmittal".equals(formName)) {
            if (access.getOrDefault(AccessOption.AccessProjectTeam, false) || //
                    access.getOrDefault(AccessOption.AccessAdministrator, false)) {
                access.put(AccessOption.AllowAddTransItem, true);
            }
        }

        return access;
    }

    /**
     * Sets the access for certain actions on the current document.
     * 
     * @param doc {@link Document}
     * @param access map of {@link AccessOption} and their boolean values
     * @return the map with the action access added
     */
    public static Map<AccessOption, Boolean> setAccessAction(final Document doc, final Map<AccessOption, Boolean> access) {
        final String formName = getFormName(doc);

        // Only administrators can change status, and only on expediting items.
        if ("expitem".equals(formName)) {
            if (access.getOrDefault(AccessOption.AccessAdministrator, false)) {
                access.put(AccessOption.AllowChangeStatus, true);
            }
        }

        return access;
    }

    /**
     * Determines display access for several options that are not editing or adding documents.
     * 
     * @param doc {@link Document}
     * @param access map of {@link AccessOption} and their boolean values
     * @return the map with the display access added
     */
    public static Map<AccessOption, Boolean> setAccessDisplay(final Document doc, final Map<AccessOption, Boolean> access) {
        final String formName = getFormName(doc);

        if ("projectsummary".equals(formName) || "projectareasummary".equals(formName)) {
            if (access.getOrDefault(AccessOption.AccessExecutive, false) || //
                    CMSFieldRoutines.hasRole(DbKey.EXPED, ACLRole.Recap)) {
                access.put(AccessOption.AllowDisplayRecap, true);
            }
        }

        return access;
    }

    /**
     * Utility method to read the form name of a document.
     * 
     * @param doc the document
     * @return the lower case form name
     */
    private static String getFormName(final Document doc) {
        // The form name is lower-cased, so every comparison in this class uses lower-case
        // literals; an empty Form item fails the non-empty assertion.
        final String formName = EndeavourUtil.assertDefaultIfEmpty(doc.getItemValueString("Form"), "").toLowerCase();
        return EndeavourUtil.assertNotEmpty(formName, ExpeditingAccessRoutines.class, "form");
    }

}
