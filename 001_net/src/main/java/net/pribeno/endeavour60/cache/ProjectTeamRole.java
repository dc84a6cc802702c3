/*
 * Lists the team roles and, for each, the document item holding the contact document IDs for that
 * role. ProjectTeam reads every constant's field when loading a team and reports matches by
 * constant name.
 */
package net.pribeno.endeavour60.cache;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;

public enum ProjectTeamRole {
    ProfileAdministrator("ProfileAdministratorDocID"),
    ProjectArchitect("ProjectArchitectDocID"),
    ProjectManager("ProjectManagerDocID"),
    Estimator("EstimatorDocID"),
    ContractSigner("ContractSignerDocID"),
    ContractContact("ContractContactDocID"),
    PaymentContact("PaymentContactDocID"),
    RegisteredAgent("RegisteredAgentDocID"),
    LienWaiverSigner("LienWaiverSignerDocID"),
    PayAppSigner("PayAppSignerDocID"),
    ProjectOther("ProjectOtherDocID");

    private final @NonNull String fieldName;

    private ProjectTeamRole(String fieldName) {
        // A null field name would throw while the enum class is being initialised.
        this.fieldName = Objects.requireNonNull(fieldName);
    }

    public @NonNull String getFieldName() {
        return fieldName;
    }
}
