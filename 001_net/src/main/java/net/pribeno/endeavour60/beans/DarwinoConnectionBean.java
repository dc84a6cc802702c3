/*
 * Registers the PostgreSQL JDBC driver at startup and opens a new JDBC connection on each request.
 * The user, password and URL come from reference keys, and each can be replaced by a non-empty
 * environment string read through the signer session. Callers own the returned Connection and must
 * close it.
 */
package net.pribeno.endeavour60.beans;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.context.ApplicationScoped;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Session;

@ApplicationScoped
public class DarwinoConnectionBean {
	/**
	 * Loading the class registers the driver with DriverManager. A missing driver is only logged,
	 * so the failure appears later when getConnection finds no suitable driver.
	 */
	@PostConstruct
	public void init() {
		try {
			String packageName = "org.postgresql";
			String className = "Driver";
			Class.forName(packageName + '.' + className);
		} catch (ClassNotFoundException e) {
			EndeavourUtil.logException(e);
		}
	}
    
    public Connection openNewConnection() throws SQLException {
        // The reference user name and password must be non-empty even when overrides exist,
        // because these assertions run before the overrides are read; the URL may still be null
        // here.
        String userName = EndeavourUtil.assertNotEmpty(ReferenceKeys.DarwinoUserName.text().orElse(""), this, "userName");
        String password = EndeavourUtil.assertNotEmpty(ReferenceKeys.DarwinoPassword.text().orElse(""), this, "password");
        String sqlUrl = ReferenceKeys.DarwinoJDBCURL.text().orElse(null);

        Session session = EndeavourUtil.getSessionAsSigner();
        String override;
        
        // An empty override is ignored and keeps the reference value.
        override = session.getEnvironmentString("EndeavourOverride_DarwinoUserName", true);
        if (EndeavourStrings.isNotEmpty(override)) {
            userName = NullUtil.toString(override);
        }
        override = session.getEnvironmentString("EndeavourOverride_DarwinoPassword", true);
        if (EndeavourStrings.isNotEmpty(override)) {
            password = NullUtil.toString(override);
        }
        override = session.getEnvironmentString("EndeavourOverride_DarwinoJDBCURL", true);
        if (EndeavourStrings.isNotEmpty(override)) {
            sqlUrl = NullUtil.toString(override);
        }

        Properties properties = new Properties();
        properties.setProperty("user", userName);
        properties.setProperty("password", password);
        return DriverManager.getConnection(sqlUrl, properties);
    }
}
