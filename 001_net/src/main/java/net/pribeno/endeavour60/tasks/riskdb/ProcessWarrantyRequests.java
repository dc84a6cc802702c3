/*
 * Reads emails from a configured warranty mailbox through Microsoft Graph and turns each one into
 * an Open Warranty issue. Each issue records the sender, subject, description and Outlook message
 * id. Attachments are processed only for issues that saved successfully. Nothing runs when no
 * mailbox address is configured.
 */
package net.pribeno.endeavour60.tasks.riskdb;

import static net.pribeno.endeavour60.microsoft.graph.MSGraphAPIUtil.getFromEmailAddr;
import static net.pribeno.endeavour60.util.EndeavourStrings.isEmpty;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.pribeno.endeavour60.forms.Issue;
import net.pribeno.endeavour60.forms.risk.IssueStatus;
import net.pribeno.endeavour60.forms.risk.IssueType;
import net.pribeno.endeavour60.microsoft.graph.AccessToken;
import net.pribeno.endeavour60.microsoft.graph.MSGraphAPIUtil;
import net.pribeno.endeavour60.microsoft.graph.outlook.Email;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.tasks.EndeavourRunnable;
import net.pribeno.endeavour60.tasks.annotation.Schedule;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;

@Schedule(defaultTime = 10, 
defaultTimeUnit = TimeUnit.MINUTES, 
reference = ReferenceKeys.ProcessWarrantyRequestsTask,
enabled = false)
public class ProcessWarrantyRequests extends EndeavourRunnable {
  
  @Override
  protected void run(@NonNull Database db) {
    String issueEmailAddress = ReferenceKeys.WarrantyIssueEmail.text().orElse("");
    if (isEmpty(issueEmailAddress)) {
      return;
    }
    
    // A single token is obtained once and reused for the mail fetch and for every attachment call.
    AccessToken accessToken  = MSGraphAPIUtil.loginEmailPull();
    List<Email> emailList = MSGraphAPIUtil.getEmails(accessToken, issueEmailAddress);
    
    emailList.stream().forEach((email) -> {
      Issue issue = new Issue();
      issue.setType(IssueType.Warranty);
      
      // An email with no resolvable sender gets an empty from address.
      String fromEmail = getFromEmailAddr(email).orElse("");
      issue.setFrom(fromEmail);      
      issue.setSubject(email.getSubject());
      
      String bodyText = email.getBodyText();
      // An empty body falls back to the subject, so the description is not left empty.
      if (isEmpty(bodyText)) {
        issue.setDescription(email.getSubject());
      }
      else {
        issue.setDescription(email.getBodyText());
      }
      
      issue.setOutlookId(email.getId());
      issue.setStatus(IssueStatus.Open);
      
      // A failed save skips the attachments for that email, and the loop continues with the next
      // one.
      if (issue.saveDocument()) {
        MSGraphAPIUtil.processAttachments(accessToken, issue, issueEmailAddress, email);
      }
    });
  }
}
