/*
 * Names the Slack Web API endpoints the code calls. Each constant pairs a URL with the
 * SlackAPIMethod to use, and callers read both through getUrl and getMethod.
 */
package net.pribeno.endeavour60.services.resources.slack;

/**
 * SlackAPI.java
 * Helper class to indicate different Slack APIs
 */
public enum SlackAPI {
  usersByEmail("https://slack.com/api/users.lookupByEmail", SlackAPIMethod.Get),
  userInfo("https://slack.com/api/users.info", SlackAPIMethod.Get),
  postEphemeral("https://slack.com/api/chat.postEphemeral", SlackAPIMethod.Post),
  postMessage("https://slack.com/api/chat.postMessage", SlackAPIMethod.Post),
  updateMessage("https://slack.com/api/chat.update", SlackAPIMethod.Post),
  responseUrl("", SlackAPIMethod.Post),
  fileGetFileUploadUrl("https://slack.com/api/files.getUploadURLExternal", SlackAPIMethod.Get),
  fileUploadComplete("https://slack.com/api/files.completeUploadExternal", SlackAPIMethod.Post),
  conversationsInfo("https://slack.com/api/users.conversations", SlackAPIMethod.Get),
  ;

  private String url;
  /**
   * Set once per constant by the constructor and exposed through getMethod.
   */
  SlackAPIMethod method;

  /**
   * The constants pass their URL and method in declaration order, so each one's pair is fixed when
   * the enum is loaded.
   */
  SlackAPI(String url, SlackAPIMethod method) {
    this.url = url;
    this.method = method;
  }

  public String getUrl() {
    return url;
  }

  public SlackAPIMethod getMethod() { return method; }
}
