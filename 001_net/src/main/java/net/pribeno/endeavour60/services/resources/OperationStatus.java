/*
 * Models an operation's outcome as a success flag, an error message and a stack trace, and offers
 * a helper that builds that trace from an exception.
 */
package net.pribeno.endeavour60.services.resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.pribeno.endeavour60.services.util.ServicesUtil;

public interface OperationStatus {

	public boolean isSuccess();

	public void setSuccess(boolean success);

	public String getErrorMessage();

	public void setErrorMessage(String errorMessage);

	public List<List<String>> getStackTrace();

	public void setStackTrace(List<List<String>> stackTrace);

	/**
	 * Walks the cause chain from the outermost throwable inward, adding one list per throwable: a
	 * "Class: message" header, then each trimmed frame prefixed with "  at ".
	 */
	static List<List<String>> generateStackTrace(Throwable cause) {
		final List<List<String>> stackTrace = new ArrayList<>();
		for (Throwable t = cause; t != null; t = t.getCause()) {
			final List<String> output = new ArrayList<>();
			output.add(t.getClass().getName() + ": " + t.getLocalizedMessage()); //$NON-NLS-1$
			Arrays.stream(ServicesUtil.trimStackTrace(t.getStackTrace())).map(String::valueOf).map(line -> "  at " + line) //$NON-NLS-1$
					.forEach(output::add);

			stackTrace.add(output);
		}

		return stackTrace;
	}
}
