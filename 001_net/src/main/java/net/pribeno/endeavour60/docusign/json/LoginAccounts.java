package net.pribeno.endeavour60.docusign.json;

import java.io.Serializable;

/**
 * Model object for wrapping a list of login account information.
 */
public class LoginAccounts implements Serializable {
    private static final long serialVersionUID = 1L;
    private LoginInformation[] loginAccounts;

    /**
     * @return the array of loginAccounts
     */
    public LoginInformation[] getLoginAccounts() {
        return loginAccounts;
    }

    /**
     * @param loginAccounts the loginAccounts to set
     */
    public void setLoginAccounts(LoginInformation[] loginAccounts) {
        this.loginAccounts = loginAccounts;
    }

    /**
     * Returns the {@code LoginInformation} whose email matches the specified {@code email}; if none matches, the last account is returned.
     */
    public LoginInformation getAccount(String email) {
        // A null or empty email gives null even when accounts exist; only a real email falls back
        // to the last account.
        if (email == null || email.isEmpty()) {
            return null;
        }

        LoginInformation loginInfo = null;
        // This throws if loginAccounts was never set. An empty array gives null.
        for (LoginInformation loginAccount : loginAccounts) {
            // Assigning before the test is what makes the last account the result when nothing
            // matches.
            loginInfo = loginAccount;
            // The match is exact and case-sensitive; the first matching account wins.
            if (email.equals(loginInfo.getEmail())) {
                break;
            }
        }

        return loginInfo;
    }
}
