/*
 * Carries the outcome of an operation as a success flag, an error message and an optional stack
 * trace, built through the success, error and unsuccessful factories. Its setters keep flag and
 * message consistent. Setting success to true clears the message, and setting a non-empty message
 * forces success to false.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Hidden;

import java.util.List;

import net.pribeno.endeavour60.util.EndeavourStrings;

public class StatusResponse implements OperationStatus {
  private boolean success;
  private String errorMessage;
  private List<List<String>> stackTrace;

  private StatusResponse () {
  }

  public StatusResponse (boolean success) {
    this.setSuccess(success);
  }

  /**
   * Failure is set first, so even a throwable with an empty message leaves success false. The
   * trace comes from OperationStatus.generateStackTrace.
   */
  public StatusResponse (Throwable e) {
    this.setSuccess(false);
    this.setErrorMessage(e.getMessage());
    this.setCause(e);
  }

  public static StatusResponse success () {
    return new StatusResponse(true);
  }

  public static StatusResponse error (Throwable e) {
    return new StatusResponse(e);
  }

  public static StatusResponse unsuccessful (String reason) {
    // The no-argument constructor leaves success at its default of false, so the response is
    // unsuccessful even when reason is empty.
    StatusResponse response = new StatusResponse();
    response.setErrorMessage(reason);

    return response;
  }

  @Override
  public boolean isSuccess () {
    return this.success;
  }

  @Override
  public void setSuccess (boolean success) {
    if (success) {
      this.errorMessage = null;
    }
    this.success = success;
  }

  @Override
  public String getErrorMessage () {
    return this.errorMessage;
  }

  @Override
  public void setErrorMessage (String errorMessage) {
    if (EndeavourStrings.isNotEmpty(errorMessage)) {
      this.success = false;
    }
    this.errorMessage = errorMessage;
  }

  @Hidden
  private void setCause (Throwable cause) {
    this.stackTrace = OperationStatus.generateStackTrace(cause);
  }

  @Override
  public List<List<String>> getStackTrace () {
    return this.stackTrace;
  }

  @Override
  public void setStackTrace (List<List<String>> stackTrace) {
    this.stackTrace = stackTrace;
  }
}
