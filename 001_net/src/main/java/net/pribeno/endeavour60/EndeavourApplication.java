package net.pribeno.endeavour60;

import com.darwino.domino.napi.DominoAPI;
import com.darwino.domino.napi.DominoException;
import com.darwino.domino.napi.DominoRuntimeException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;

/**
 * The singleton for Endeavour-specific application information. See also the
 * {@code RuntimeEnvironment} class.
 *
 *
 */
public enum EndeavourApplication {
    /**
     * The singleton instance
     */
    INSTANCE;

    private String serverName;

    /**
     * Returns the full server name
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * Initialize or re-initialize the application environment, including the
     * server name
     */
    public void init() {
        // Runtime and document cache are set up before the server name lookup, which needs the
        // runtime's executor.
        RuntimeEnvironment.init();
        CMSDocumentUtil.initCMSDocumentCache();
        // Get server name on the runtime executor
        try {
            // The native call runs on the runtime executor thread, and get() blocks until it has
            // finished.
            serverName = RuntimeEnvironment.current().getExecutorService()
                    .submit(() -> {
                        try {
                            return DominoAPI.get().SECKFMGetUserName();
                        } catch (DominoException e) {
                            // Checked Domino errors are wrapped so the Callable can throw them;
                            // they reach init wrapped in ExecutionException.
                            throw DominoRuntimeException.forDominoException(e);
                        }
                    }).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Terminate the application environment
     */
    public void term() {
        // Both executors are stopped first so they shut down in parallel and the 10-second waits
        // overlap rather than queue.
        RuntimeEnvironment.current().getExecutorService().shutdownNow();
        RuntimeEnvironment.current().getScheduledExecutorService()
                .shutdownNow();
        // Termination waits up to 10 seconds per executor; an interrupt skips that wait but term
        // still returns normally.
        try {
            RuntimeEnvironment.current().getExecutorService()
                    .awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Ignore
        }
        try {
            RuntimeEnvironment.current().getScheduledExecutorService()
                    .awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Ignore
        }
    }
}
