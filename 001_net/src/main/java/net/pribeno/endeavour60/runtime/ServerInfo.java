/*
 * Immutable bundle of the login, logout, change-password and reset-password descriptors that
 * RuntimeEnvironment.getServerInfo builds and RuntimeEnvironmentBean produces for the UI.
 */
package net.pribeno.endeavour60.runtime;

/**
 * This class is used to publish the ServerInfo to the UI via CDI.
 * 
 *
 */
public class ServerInfo {

    private final LoginInfo login;
    private final LogoutInfo logout;
    private final ChangePasswordInfo changePassword;
    private final ResetPasswordInfo resetPassword;

    /**
     * Arguments are stored exactly as given, with no null checks.
     */
    public ServerInfo(final LoginInfo loginInfo, final LogoutInfo logoutInfo, final ChangePasswordInfo changePassword,
            final ResetPasswordInfo resetPassword) {
        this.login = loginInfo;
        this.logout = logoutInfo;
        this.changePassword = changePassword;
        this.resetPassword = resetPassword;
    }

    public LoginInfo getLogin() {
        return login;
    }

    public LogoutInfo getLogout() {
        return logout;
    }

    public ChangePasswordInfo getChangePassword() {
        return changePassword;
    }

    public ResetPasswordInfo getResetPassword() {
        return resetPassword;
    }
}
