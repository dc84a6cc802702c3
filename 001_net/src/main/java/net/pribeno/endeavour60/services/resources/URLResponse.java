/*
 * Holds an operation outcome plus a URL and is created only through the success, unsuccessful and
 * error factories, since the constructor is private. Unlike StatusResponse, its setters store each
 * value independently, so every factory sets the success flag explicitly before the message or
 * URL.
 */
package net.pribeno.endeavour60.services.resources;

import java.util.List;

public class URLResponse implements OperationStatus {
  private boolean success;
  private String errorMessage;
  private List<List<String>> stackTrace;
  private String url;

  private URLResponse () {
    // prevent instantiation from outside
  }

  public static URLResponse success (String url) {
    URLResponse response = new URLResponse();
    response.setSuccess(true);
    response.setUrl(url);
    return response;
  }

  /**
   * The url and stackTrace fields stay null.
   */
  public static URLResponse unsuccessful (String message) {
    URLResponse response = new URLResponse();
    response.setSuccess(false);
    response.setErrorMessage(message);
    return response;
  }

  /**
   * Takes the localized message of the throwable and the nested string lists from
   * OperationStatus.generateStackTrace, while url stays null.
   */
  public static URLResponse error (Throwable e) {
    URLResponse response = new URLResponse();
    response.setSuccess(false);
    response.setErrorMessage(e.getLocalizedMessage());
    response.setStackTrace(OperationStatus.generateStackTrace(e));
    return response;
  }

  @Override
  public boolean isSuccess() {
    return this.success;
  }

  @Override
  public void setSuccess (boolean success) {
    this.success = success;
  }

  @Override
  public String getErrorMessage () {
    return this.errorMessage;
  }

  @Override
  public void setErrorMessage (String errorMessage) {
    this.errorMessage = errorMessage;
  }

  @Override
  public List<List<String>> getStackTrace () {
    return this.stackTrace;
  }

  @Override
  public void setStackTrace (List<List<String>> stacktrace) {
    this.stackTrace = stacktrace;
  }

  public String getUrl () {
    return this.url;
  }

  public void setUrl (String url) {
    this.url = url;
  }
}
