package net.pribeno.endeavour60.services;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Agent;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

/**
 * Java service bean to run an agent via the server console.
 *
 */
public class RunAgent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Status of an agent run
	 *
	 */
	public static class AgentStatus implements Serializable {

		private static final long serialVersionUID = 1L;

		private boolean success;
		private String message;

		/**
		 * Whether successful or not
		 *
		 * @return boolean
		 */
		public boolean isSuccess() {
			return success;
		}

		/**
		 * Whether successful or not
		 *
		 * @param success
		 */
		public void setSuccess(boolean success) {
			this.success = success;
		}

		/**
		 * Get the message, such as an error message.
		 *
		 * @return String
		 */
		public String getMessage() {
			return message;
		}

		/**
		 * Set the message, such as an error message.
		 *
		 * @param errorMessage String
		 */
		public void setMessage(String errorMessage) {
			this.message = errorMessage;
		}

	}

	/**
	 * Read once per instance at construction; an empty value falls back to the current server in
	 * the constructor.
	 */
	private String defaultAgentServer = RefKeys.AgentServer.getValue();
	private int timeout;

	/**
	 * Java service bean to run an agent.
	 *
	 * Uses the configured Agent Server (or the current server) and the
	 * configured Agent Lock Timeout in minutes (15 if not set)
	 */
	public RunAgent() {

		if (EndeavourStrings.isEmpty(defaultAgentServer)) {
			defaultAgentServer = RuntimeEnvironment.current().getServerName();
		}

		// Any failure to read or parse the configured timeout, including a missing or non-numeric
		// value, falls back to 15 minutes.
		try {
			timeout = Integer.parseInt(RefKeys.AgentLockTimeout.getValue(), 10);
		} catch (Exception e) {
			timeout = 15;
		}

	}

	/**
	 * Start the agent, with a report
	 *
	 * @param dbKey
	 * @param agentName
	 * @return {@link AgentStatus}
	 */
	public AgentStatus run(DbKey dbKey, String agentName) {
		return run(dbKey, agentName, defaultAgentServer);
	}

	/**
	 * Start the agent, with a report
	 *
	 * @param dbKey
	 * @param agentName
	 * @param server
	 * @return {@link AgentStatus}
	 */
	public AgentStatus run(DbKey dbKey, String agentName, String server) {

		AgentStatus status = new AgentStatus();

		try {

			String dbPath = dbKey.getDatabasePath();
			Database db = dbKey.getDatabase();
			Agent agent = db.getAgent(agentName);

			if (agent == null) {
				status.setSuccess(false);
				status.setMessage(createMessageDoesNotExist(agentName, dbKey));
				return status;
			} else if ("DISABLED".equals(agent.getComment())) {
				status.setSuccess(false);
				status.setMessage(createMessageDisabled(agentName, dbKey));
				return status;
			}

			// The lock document's UNID is derived from the agent name plus the database key, so
			// each agent and database pair maps to one lock document.
			String lockKey = agentName + dbKey;
			String lockUnid = EndeavourUtil.createLogicalUnid(lockKey);
			Document lockDoc = db.getDocumentByUNID(lockUnid);

			if (lockDoc != null) {
				lockDoc.setPreferJavaDates(true);
				boolean started = "Y".equals(lockDoc.getItemValueString("AgentStatus"));
				// A run is blocked only while the lock says "Y" and the start time is within the
				// timeout; an older start is treated as stale and the agent is started again.
				if (started) {
					// A "Y" status without an AgentStarted date throws here and ends up as an
					// error status from the catch below.
					Date dateStarted = Objects.requireNonNull(lockDoc.getItemValue("AgentStarted", Date.class));
					LocalDateTime dateTimeStart = LocalDateTime
							.from(dateStarted.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
					LocalDateTime now = LocalDateTime.now();
					long minutesRunning = ChronoUnit.MINUTES.between(dateTimeStart, now);
					// abs makes a start time in the future count as recent too, so clock
					// differences still block a second start.
					if (Math.abs(minutesRunning) <= timeout) {
						status.setSuccess(false);
						String message = createPrevStartMessage(agentName, dbKey, dateStarted);
						status.setMessage(message);
						return status;
					}
				}
			}

			// Builds: tell amgr run "dbPath" 'agentName'. The path is in double quotes and the
			// name in single quotes; a name containing a quote would break the command.
			StringBuilder consoleCmd = new StringBuilder("tell amgr run \"");
			consoleCmd.append(dbPath);
			consoleCmd.append("\" '");
			consoleCmd.append(agentName);
			consoleCmd.append("'");

			Session session = EndeavourUtil.getSession();

			// Success means only that the console command was sent, not that the agent ran or
			// finished.
			session.sendConsoleCommand(server, consoleCmd.toString());
			status.setSuccess(true);
			status.setMessage(createSuccessMessage(agentName, dbKey));
		} catch (Exception e) {
			status.setSuccess(false);
			status.setMessage(createErrorMessage(agentName, dbKey, e));
		}

		return status;
	}

	/**
	 * Obtain the start of the status message
	 *
	 * @param agentName
	 * @param dbKey
	 *
	 * @return String
	 */
	private String createMessageStart(String agentName, DbKey dbKey) {

		StringBuilder message = new StringBuilder();
		message.append("The agent ");
		message.append(agentName);
		message.append(" in database ");
		message.append(dbKey.getKey());

		return message.toString();
	}

	/**
	 * Create the "disabled" message
	 *
	 * @param agentName
	 * @param dbKey
	 * @return String
	 */
	private String createMessageDisabled(String agentName, DbKey dbKey) {
		StringBuilder message = new StringBuilder();
		message.append(createMessageStart(agentName, dbKey));
		message.append(" has been disabled.");
		return message.toString();
	}

	/**
	 * Create the "does not exist" message
	 *
	 * @param agentName
	 * @param dbKey
	 * @return String
	 */
	private String createMessageDoesNotExist(String agentName, DbKey dbKey) {
		StringBuilder message = new StringBuilder();
		message.append(createMessageStart(agentName, dbKey));
		message.append(" does not exist!");
		return message.toString();
	}

	/**
	 * Create the "agent running" message
	 *
	 * @param agentName
	 * @param dbKey
	 * @param started
	 *
	 * @return String
	 */
	private String createPrevStartMessage(String agentName, DbKey dbKey, Date started) {

		// hh is the 12-hour clock and the pattern has no AM/PM marker, so 14:30 is shown as 02:30.
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("MMM dd, yyyy hh:mm");
		LocalDateTime localDateTime = started.toInstant().atZone(NullUtil.DEFAULT_ZONEID).toLocalDateTime();
		String dateText = dtf.format(localDateTime);

		StringBuilder message = new StringBuilder();
		message.append(createMessageStart(agentName, dbKey));
		message.append(" is running and was started on ");
		message.append(dateText);

		return message.toString();

	}

	/**
	 * Create the success message
	 *
	 * @param agentName
	 * @param dbKey
	 *
	 * @return String
	 */
	private String createSuccessMessage(String agentName, DbKey dbKey) {

		StringBuilder message = new StringBuilder();
		message.append(createMessageStart(agentName, dbKey));
		message.append(" was successfully started.");
		return message.toString();
	}

	/**
	 * Create the error message
	 *
	 * @param agentName
	 * @param dbKey
	 * @param t
	 * @return String
	 */
	private String createErrorMessage(String agentName, DbKey dbKey, Throwable t) {

		StringBuilder message = new StringBuilder();
		message.append(createMessageStart(agentName, dbKey));
		message.append(" encountered an error: ");
		message.append(t.getMessage());
		EndeavourUtil.logException(t);

		return message.toString();
	}

	// ---- Basic Bean Getters/Setters

	public String getDefaultAgentServer() {
		return defaultAgentServer;
	}

	public void setDefaultAgentServer(String defaultAgentServer) {
		this.defaultAgentServer = defaultAgentServer;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

}
