/*
 * Mutable, serializable record of one task's run state: when it last ran and started, when it last
 * failed and with what message, whether it is running now, and a duration. Equality and hash code
 * use all six fields, and canEqual keeps equality symmetric if a subclass adds fields.
 */
package net.pribeno.endeavour60.tasks;

import java.io.Serializable;
import java.time.Instant;

import org.eclipse.jdt.annotation.Nullable;

public class TaskScheduleStatus implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private @Nullable Instant lastRun;
	private @Nullable Instant lastError;
	private @Nullable String error;
	private boolean running;
	private @Nullable Instant lastStarted;
	/**
	 * Stored and compared as a raw long; this class sets no unit for it.
	 */
	private long duration;
	
	public TaskScheduleStatus() {
		
	}

	/**
	 * @return the lastRun
	 */
	public @Nullable Instant getLastRun() {
		return lastRun;
	}

	/**
	 * @return the lastError
	 */
	public @Nullable Instant getLastError() {
		return lastError;
	}

	/**
	 * @return the error
	 */
	public @Nullable String getError() {
		return error;
	}

	/**
	 * @return the running
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * @return the lastStarted
	 */
	public @Nullable Instant getLastStarted() {
		return lastStarted;
	}

	/**
	 * @return the duration
	 */
	public long getDuration() {
		return duration;
	}

	/**
	 * @param lastRun the lastRun to set
	 */
	public void setLastRun(@Nullable Instant lastRun) {
		this.lastRun = lastRun;
	}

	/**
	 * @param lastError the lastError to set
	 */
	public void setLastError(@Nullable Instant lastError) {
		this.lastError = lastError;
	}

	/**
	 * @param error the error to set
	 */
	public void setError(@Nullable String error) {
		this.error = error;
	}

	/**
	 * @param running the running to set
	 */
	public void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * @param lastStarted the lastStarted to set
	 */
	public void setLastStarted(@Nullable Instant lastStarted) {
		this.lastStarted = lastStarted;
	}

	/**
	 * @param duration the duration to set
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof TaskScheduleStatus)) return false;
		TaskScheduleStatus other = (TaskScheduleStatus) o;
		// Asking the other object too means a subclass that overrides canEqual never equals a
		// plain instance, in either direction.
		if (!other.canEqual((Object) this)) return false;
		if (isRunning() != other.isRunning()) return false;
		if (getDuration() != other.getDuration()) return false;
		Object this$lastRun = getLastRun();
		Object other$lastRun = other.getLastRun();
		// This is a null-safe comparison: two nulls match, and a null against a non-null value
		// does not.
		if (this$lastRun == null ? other$lastRun != null : !this$lastRun.equals(other$lastRun)) return false;
		Object this$lastError = getLastError();
		Object other$lastError = other.getLastError();
		if (this$lastError == null ? other$lastError != null : !this$lastError.equals(other$lastError)) return false;
		Object this$error = getError();
		Object other$error = other.getError();
		if (this$error == null ? other$error != null : !this$error.equals(other$error)) return false;
		Object this$lastStarted = getLastStarted();
		Object other$lastStarted = other.getLastStarted();
		if (this$lastStarted == null ? other$lastStarted != null : !this$lastStarted.equals(other$lastStarted)) return false;
		return true;
	}

	/**
	 * A subclass with extra state should override this to test for its own type, so equals stays
	 * symmetric.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof TaskScheduleStatus;
	}

	@Override
	public int hashCode() {
		// Each field folds into the result as result * 59 + fieldHash, in the same order equals
		// checks them, so equal objects get equal hashes.
		int PRIME = 59;
		int result = 1;
		// Booleans hash to fixed values: 79 for true and 97 for false.
		result = result * PRIME + (isRunning() ? 79 : 97);
		long $duration = getDuration();
		// This XORs the high 32 bits into the low ones before the int cast, so both halves of the
		// long count. For example, duration 1 gives 0 ^ 1 = 1.
		result = result * PRIME + (int) ($duration >>> 32 ^ $duration);
		Object $lastRun = getLastRun();
		// A null field adds the constant 43, so a null in any of the four nullable fields still
		// changes the hash in a fixed way.
		result = result * PRIME + ($lastRun == null ? 43 : $lastRun.hashCode());
		Object $lastError = getLastError();
		result = result * PRIME + ($lastError == null ? 43 : $lastError.hashCode());
		Object $error = getError();
		result = result * PRIME + ($error == null ? 43 : $error.hashCode());
		Object $lastStarted = getLastStarted();
		result = result * PRIME + ($lastStarted == null ? 43 : $lastStarted.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "TaskScheduleStatus(lastRun=" + getLastRun() + ", lastError=" + getLastError() + ", error=" + getError() + ", running=" + isRunning() + ", lastStarted=" + getLastStarted() + ", duration=" + getDuration() + ")";
	}
}
