/*
 * Calls the remote construction-admin REST API over plain HttpURLConnection requests. A caller
 * first gets an AccessToken from login with a client-credentials grant, then passes it to the GET
 * lookups for projects, companies and project users, or to the POSTs that create a company or
 * import project users. Each method opens its own connection and sends the token as the
 * Authorization header. It treats any status other than its one expected code as a failure to log
 * and throw, rethrows IOException as UncheckedIOException, and disconnects in a finally block.
 * Account id and client settings are read from IntegrationOptions on every call.
 */
package net.pribeno.endeavour60.acc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import net.pribeno.endeavour60.IntegrationOptions;
import net.pribeno.endeavour60.forms.Contact;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.OrganizationTeam;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Utility methods for working with ACC API
 *
 */
public enum ACCAPIUtil {
  /**
   * The empty constant list leaves the enum with no instances, so every member is used statically.
   */
  ;

  // POST https://developer.api.autodesk.com/authentication/v2/token
  // with a client_credentials grant.
  public static AccessToken login(Scope scope) {
    String url = "https://developer.api.autodesk.com/authentication/v2/token";
    URI loginUri = URI.create(url);

    try {
      // Opening the connection sends nothing yet; the request goes out when getResponseCode is
      // called after the body is written.
      HttpURLConnection connection = (HttpURLConnection) loginUri.toURL().openConnection();

      try {
        connection.setRequestMethod("POST");
        // Output must be enabled before getOutputStream can be used to send the form body.
        connection.setDoOutput(true);

        IntegrationOptions options = IntegrationOptions.get();
        String clientId = options.getAccClientId();
        String clientSecret = options.getAccClientSecret();
        String scopeText = scope.getKey();

        // Generate data.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The body is assembled as
        // grant_type=client_credentials&client_id=...&client_secret=...&scope=..., each piece as
        // UTF-8 bytes, with the scope taken from Scope.getKey.
        baos.write("grant_type=".getBytes("UTF-8"));
        baos.write("client_credentials".getBytes("UTF-8"));
        baos.write("&client_id=".getBytes("UTF-8"));
        baos.write(clientId.getBytes("UTF-8"));
        baos.write("&client_secret=".getBytes("UTF-8"));
        baos.write(clientSecret.getBytes("UTF-8"));
        baos.write("&scope=".getBytes("UTF-8"));
        baos.write(scopeText.getBytes("UTF-8"));

        // Dump result into OutputStream.
        baos.writeTo(connection.getOutputStream());

        // This sends the request and waits for the status, so every request setting must already
        // be made above.
        int responseCode = connection.getResponseCode();
        // Only 200 counts as success; a new Throwable is passed so the log shows the caller's
        // stack before the RuntimeException is thrown.
        if (responseCode != HttpURLConnection.HTTP_OK) {
          EndeavourUtil.logMessage(Level.WARNING, "Token request failed for scope " + scopeText);

          String errorMessage = "Calling login URL for ACC API Access Token: " + String.valueOf(responseCode) + ": "
              + "https://developer.api.autodesk.com/authentication/v2/token";
          EndeavourUtil.logMessage(Level.WARNING, errorMessage, new Throwable());
          throw new RuntimeException(errorMessage);
        }

        AccessToken token = EndeavourJson.fromJson(connection.getInputStream(), AccessToken.class);
        // A parsed token with a null or empty access string is rejected, so callers never receive
        // a token without an access string.
        if (token == null || EndeavourStrings.isEmpty(token.getAccess_token())) {
          String errorMessage = "Could not retrieve access token!";
          EndeavourUtil.logMessage(Level.WARNING, "Could not retrieve access token!", new Throwable());
          throw new IllegalStateException(errorMessage);
        }
        return token;
      } finally {
        // Runs on success and on every exception path, so the connection is released even when a
        // status check throws.
        if (connection != null) {
          connection.disconnect();
        }
      }
    } catch (IOException ioe) {
      // Connect, write and read failures all surface as UncheckedIOException, keeping the public
      // signature free of checked exceptions.
      throw new UncheckedIOException(ioe);
    }
  }

  // Wrapper for executing GET call against generic URL.
  private static <@Nullable T> T getData(final AccessToken accessToken, final @NonNull String url,
      final @NonNull Class<@NonNull T> dataType) {
    // Generic authenticated GET used by the project, company, user and pagination lookups; it
    // returns the JSON body parsed into dataType, which may be null, and throws RuntimeException
    // on any status other than 200.
    URI uri = URI.create(url);

    try {
      HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();

      try {
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Authorization", accessToken.getToken());
        connection.setRequestProperty("Accept", "*/*");

        int responseCode = connection.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_OK) {
          String errorMessage = "Got " + responseCode + " from URL " + url;
          EndeavourUtil.logMessage(Level.WARNING, errorMessage);
          throw new RuntimeException(errorMessage);
        }

        return EndeavourJson.fromJson(connection.getInputStream(), dataType);
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
      }
    } catch (IOException ioe) {
      throw new UncheckedIOException(ioe);
    }
  }

  // Follows the next-page links recursively, appending each following page's
  // results to data (which already holds the current page's results).
  private static <T> List<T> getPaginatedResults(final AccessToken accessToken, PaginatedResults<T> results,
      List<T> data, final @NonNull Class<@NonNull T> dataType) {
    // Precondition: data already holds the current page's results, and the same list is extended
    // and returned. Recursion stops when there is no next URL or the next page is null or empty.
    // Example: page one with 2 items and a next link, page two with 3 items and a next link, page
    // three empty, gives one list of 5 items.
    if (results.hasNext()) {
      // hasNext() guarantees a next URL, but null analysis cannot see that.
      String nextUrl = Objects.requireNonNull(results.getNextUrl());
      // The next page is parsed as the runtime class of the current page, so a ProjectUserResults
      // page yields another ProjectUserResults.
      PaginatedResults<T> nextResults = getData(accessToken, nextUrl, (Class<PaginatedResults<T>>) results.getClass());
      List<T> nextData = nextResults == null ? null : nextResults.getResults();
      if (nextData != null && !nextData.isEmpty()) {
        data.addAll(nextData);
        return getPaginatedResults(accessToken, nextResults, data, dataType);
      } else {
        return data;
      }
    } else {
      return data;
    }
  }

  /**
   * Returns the first project with the exact job number whose status equals "active", ignoring
   * case, or null. For statuses [archived, Active, active] the second project is returned. A null
   * parsed response throws NullPointerException.
   */
  public static Project getProject(final AccessToken accessToken, final String projectNo) {
    String accountId = IntegrationOptions.get().getAccAccountId();

    // GET
    // https://developer.api.autodesk.com/construction/admin/v1/accounts/{accountId}/projects
    final String url = "https://developer.api.autodesk.com/construction/admin/v1/accounts/" + accountId + "/projects" //
        + "?filter[jobNumber]=" + EndeavourStrings.urlEncode(projectNo)//
        + "&filterTextMatch=equals";

    final ProjectResponse response = Objects.requireNonNull(getData(accessToken, url, ProjectResponse.class));
    final List<Project> projectList = response.getResults();

    if (projectList != null && !projectList.isEmpty()) {
      // Return the first active project.
      return projectList.stream().filter(project -> "active".equalsIgnoreCase(project.getStatus())).findFirst()
          .orElse(null);
    }
    return null;
  }

  // Find company - try getting it by name first, then by docid.
  // Cannot find company if no company name available.
  public static Company getCompany(AccessToken accessToken, String companyName, String docId) {
    // Without a name no request is made at all, even when a docId is given.
    if (EndeavourStrings.isEmpty(companyName)) {
      return null;
    }

    String accountId = IntegrationOptions.get().getAccAccountId();
    String baseUrl = "https://developer.api.autodesk.com/construction/admin/v1/accounts/" + accountId + "/companies";

    // The name lookup runs first; the erpId lookup is only a fallback when the name finds nothing.
    Company company = getCompanyByName(accessToken, accountId, companyName);
    if (company == null) {
      if (EndeavourStrings.isEmpty(docId)) {
        return null;
      } else {
        // Matches on erpId, the field CompanyPost.create fills from the organization's docId, and
        // takes the first match.
        String docIdUrl = baseUrl + "?filter[erpId]=" + docId + "&filterTextMatch=equals";
        CompanyResults docIdResponse = getData(accessToken, docIdUrl, CompanyResults.class);
        if (docIdResponse != null && docIdResponse.getResults() != null && !docIdResponse.getResults().isEmpty()) {
          return docIdResponse.getResults().get(0);
        } else {
          return null;
        }
      }
    } else {
      return company;
    }
  }

  // GET
  // https://developer.api.autodesk.com/construction/admin/v1/accounts/{accountId}/companies
  public static Company getCompanyByName(AccessToken accessToken, String accountId, String companyName) {
    // Looks up a company by exact, URL-encoded name and returns the first match or null; a status
    // other than 200 throws.
    String baseUrl = "https://developer.api.autodesk.com/construction/admin/v1/accounts/" + accountId + "/companies";
    String url = baseUrl + "?filter[name]=" + EndeavourStrings.urlEncode(companyName) + "&filterTextMatch=equals";
    URI uri = URI.create(url);

    try {
      HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();

      try {
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Authorization", accessToken.getToken());
        connection.setRequestProperty("Accept", "*/*");

        int responseCode = connection.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_OK) {
          String errorMessage = "Got " + responseCode + " from URL " + url;
          EndeavourUtil.logMessage(Level.WARNING, errorMessage);
          throw new RuntimeException(errorMessage);
        }

        // The body is first read as a result list; an empty or missing list gives null rather than
        // an exception.
        InputStream is = connection.getInputStream();
        try {
          CompanyResults results = EndeavourJson.fromJson(is, CompanyResults.class);
          if (results != null && results.getResults() != null && !results.getResults().isEmpty()) {
            return results.getResults().get(0);
          } else {
            return null;
          }
        } catch (Exception e) {
          // possibly single company
          try {
            // When parsing as a list throws, a single Company object is tried instead; a second
            // failure is logged and gives null, not an exception.
            Company company = EndeavourJson.fromJson(is, Company.class);
            return company;
          } catch (Exception ex) {
            EndeavourUtil.logException(ex);
            return null;
          }
        }
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
      }
    } catch (IOException ioe) {
      throw new UncheckedIOException(ioe);
    }
  }

  // POST
  // https://developer.api.autodesk.com/construction/admin/v1/projects/{projectId}/users:import
  public static void createProjectUser(final AccessToken accessToken, final String projectId, final String roleId,
      Organization org, OrganizationTeam orgTeam, List<Contact> contactList) {
    // Imports the given contacts as users of the project under the organization's company id and
    // the given role; no response body is read.
    final String url = "https://developer.api.autodesk.com/construction/admin/v1/projects/" + projectId + "/users:import";
    URI uri = URI.create(url);

    try {
      HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();

      try {
        final String mailUserId = IntegrationOptions.get().getAccUserId();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", accessToken.getToken());
        connection.setRequestProperty("Content-Type", "application/json");
        // The User-Id header is a fixed user id from IntegrationOptions, not one of the contacts
        // being imported.
        connection.setRequestProperty("User-Id", mailUserId);
        connection.setDoOutput(true);

        String companyId = org.getAccCompanyId();
        ProjectUserPost userData = ProjectUserPost.create(companyId, roleId, contactList);
        String userJson = EndeavourJson.toJson(userData);

        OutputStream os = connection.getOutputStream();
        os.write(userJson.getBytes("UTF-8"));

        int responseCode = connection.getResponseCode();
        // The status is stored on the team document and saved before the success check, so failed
        // calls are recorded too.
        orgTeam.setAccUserStatusCode(responseCode);
        orgTeam.saveDocument();

        // Only 202 Accepted counts as success; the error message carries the JSON that was sent.
        if (responseCode != HttpURLConnection.HTTP_ACCEPTED) {
          String errorMessage = "Error calling create users for company " + companyId + ": "
              + String.valueOf(responseCode) + "\n\n" + userJson;
          EndeavourUtil.logMessage(Level.WARNING, errorMessage, new Throwable());
          throw new RuntimeException(errorMessage);
        }
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
      }
    } catch (IOException ioe) {
      throw new UncheckedIOException(ioe);
    }
  }

  // POST https://developer.api.autodesk.com/hq/v1/accounts/{accountId}/companies
  public static String createCompany(AccessToken accessToken, Organization org, OrganizationTeam orgTeam, String accTrade, String accessRole) {
    // Creates a company under the configured account and returns the new company's id.
    String accountId = IntegrationOptions.get().getAccAccountId();
    String url = "https://developer.api.autodesk.com/hq/v1/accounts/" + accountId + "/companies";
    URI uri = URI.create(url);

    try {
      // The payload is built before any connection is opened, so a failure in CompanyPost.create
      // makes no request.
      CompanyPost company = CompanyPost.create(org, accTrade, accessRole);

      HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();

      try {
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", accessToken.getToken());
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);

        String companyJson = EndeavourJson.toJson(company);
        OutputStream os = connection.getOutputStream();
        os.write(companyJson.getBytes("UTF-8"));

        int responseCode = connection.getResponseCode();
        // As with user import, the status is saved on the team document before it is checked.
        orgTeam.setAccStatusCode(responseCode);
        orgTeam.saveDocument();

        // Only 201 Created counts as success.
        if (responseCode != HttpURLConnection.HTTP_CREATED) {
          String errorMessage = "Error calling create company " + org.getOrganizationName() + ": "
              + String.valueOf(responseCode);
          EndeavourUtil.logMessage(Level.WARNING, errorMessage, new Throwable());
          throw new RuntimeException(errorMessage);
        }

        // result payload is the identity of the created company in ACC
        ObjectId objectId = Objects.requireNonNull(EndeavourJson.fromJson(connection.getInputStream(), ObjectId.class));

        return objectId.getId();
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
      }
    } catch (IOException ioe) {
      throw new UncheckedIOException(ioe);
    }
  }

  // GET
  // https://developer.api.autodesk.com/construction/admin/v1/projects/{projectId}/users
  public static List<ProjectUser> getUserList(final AccessToken accessToken, final String projectId, String companyId) {
    // Lists the project's users filtered by exact company id, following every result page.
    final String url = "https://developer.api.autodesk.com/construction/admin/v1/projects/" + projectId + "/users" //
        + "?filter[companyId]=" + companyId //
        + "&filterTextMatch=equals";

    ProjectUserResults response = Objects.requireNonNull(getData(accessToken, url, ProjectUserResults.class));
    // Later pages are appended onto the first page's own result list, which is then returned.
    List<ProjectUser> userList = getPaginatedResults(accessToken, response, response.getResults(), ProjectUser.class);

    // A null here can only come from the first page carrying no result list, which is reported as
    // a missing project directory.
    if (userList != null) {
      return userList;
    } else {
      String errorMessage = "Could not find project directory for " + projectId;
      EndeavourUtil.logMessage(Level.WARNING, errorMessage);
      throw new RuntimeException(errorMessage);
    }
  }
}
