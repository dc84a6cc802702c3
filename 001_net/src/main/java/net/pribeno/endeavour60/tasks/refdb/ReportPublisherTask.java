/*
 * Runs on a schedule with a default interval of one hour and sends Slack reports whose configured
 * hour and weekday match the current time. For each due entry, sendReport picks a path by report
 * type. A "Project" report is rendered once for each mobilized project that has a Slack channel,
 * with that project's number as a parameter. Any other report is rendered once with no parameters
 * and uploaded to every channel in the entry's send-to list. When a path finishes without
 * throwing, the ReportPublisher document is stamped with the run time and the user.
 */
package net.pribeno.endeavour60.tasks.refdb;

import static java.util.Arrays.asList;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.time.format.TextStyle;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import net.pribeno.endeavour60.PrintFormList.BirtRenderOption;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.PrintReport;
import net.pribeno.endeavour60.forms.ProjectProfile;
import net.pribeno.endeavour60.forms.ReportPublisher;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.services.resources.slack.SlackAPICall;
import net.pribeno.endeavour60.tasks.EndeavourRunnable;
import net.pribeno.endeavour60.tasks.annotation.Schedule;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourPrint;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.views.projectdb.MobilizedProjects;
import net.pribeno.endeavour60.views.projectdb.MobilizedProjects.MobilizedProjectEntry;
import net.pribeno.endeavour60.views.refdb.SlackReports;
import net.pribeno.endeavour60.views.refdb.SlackReports.SlackReportEntry;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;

@Schedule(defaultTime = 1, defaultTimeUnit = TimeUnit.HOURS, reference = ReferenceKeys.ReportPublisherTask)
public class ReportPublisherTask extends EndeavourRunnable {
  
  @Override
  protected void run(@NonNull Database db) {
    // Only the hour and the weekday are compared, so the minutes of runsAt are ignored. For
    // example, runsAt 14:30 with runsOn "Mon;Wed" matches on a Wednesday at 14:05, where hour is
    // 14 and dayOfWeek is "Wed".
    LocalDateTime today = LocalDateTime.now();
    // SHORT style in Locale.US yields "Mon", "Tue" and so on. The runsOn values must use exactly
    // these forms, because the List.contains check below is case-sensitive.
    String dayOfWeek = today.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US);
    int hour = today.getHour();

    SlackReports view = new SlackReports();
    for (SlackReportEntry entry : view) {
      // Each entry has its own try, so one entry with an unparsable runsAt or a failed send is
      // logged and the loop moves on to the rest.
      try {
        LocalDateTime runAt = EndeavourDates.getLocalDateTime(entry.getRunsAt());
        int runDueAtHour = runAt.getHour();
      
        if (hour == runDueAtHour) {
          List<String> daysToRun = asList(EndeavourStrings.split(entry.getRunsOn(), ';'));
          if (daysToRun.contains(dayOfWeek)) {
            sendReport(entry);
          }
        }
      }
      catch(Exception e) {
        EndeavourUtil.logException(e);
      }
    }
  }
  
  /**
   * Both branches stamp the publisher document only after their send method returns normally. An
   * exception skips the stamp and is logged.
   */
  public static void sendReport(SlackReportEntry entry) {
    if ("Project".equals(entry.getReportType())) {
      try {
        sendProjectReport(entry);
        logReportRun(entry.getDocId());
      }
      catch(Exception e) {
        EndeavourUtil.logException(e);
      }
    }
    else {
      try {
        sendChannelReports(entry);
        logReportRun(entry.getDocId());
      }
      catch(Exception e) {
        EndeavourUtil.logException(e);
      }
    }    
  }
  
  private static void logReportRun(String docId) {
    // Any failure in this lookup or save propagates to the catch in sendReport, which logs it.
    ReportPublisher publisher = CMSDocument.get(docId, ReportPublisher.class).get();
     
    publisher.setLastRun(LocalDateTime.now());
    publisher.setLastRunBy(UserInfo.getUserInfo().getCommonName());
    publisher.saveDocument();
  }
  
  private static void sendChannelReports(SlackReportEntry entry) {
    // With no channels the method returns before rendering. It does not throw, so sendReport still
    // stamps the run.
    if (EndeavourStrings.isEmpty(entry.getSendTo())) {
      return;
    }
    
    PrintReport report = CMSDocument.get(entry.getReportId(), PrintReport.class).get();
    Map<String,String> reportParameters = new HashMap<>();
    
    // One report is rendered; its bytes are read once and each channel gets its own stream over
    // them.
    InputStream reportPdf = EndeavourPrint.printReport(
        report, 
        reportParameters, 
        BirtRenderOption.pdf);
    String fileName = report.getFormTitle() + ".pdf";
    
    try {
      byte[] reportBytes = reportPdf.readAllBytes();
      // A send-to value of "C1;C2" gives two channel ids, and each upload gets the same bytes. An
      // exception stops the remaining channels, but it is logged here rather than rethrown, so the
      // run is still stamped.
      List<String> sendTo = asList(EndeavourStrings.split(entry.getSendTo(), ';'));
      for (String sendToChannel: sendTo) {      
        sendReportToChannel(entry, report, new ByteArrayInputStream(reportBytes), fileName, sendToChannel);
      };
    }
    catch(Exception e) {
      EndeavourUtil.logException(e);
    }
  }
  
  private static void sendProjectReport(SlackReportEntry entry) {
    PrintReport report = CMSDocument.get(entry.getReportId(), PrintReport.class).get();
    
    final MobilizedProjects projectView = new MobilizedProjects();
    for (MobilizedProjectEntry projectEntry : projectView) {

      // Only the slackChannelId field of the project's profile document is loaded. Projects
      // without a channel are skipped.
      String channelId = CMSDocument.getData(projectEntry.getDocId(), 
          ProjectProfile.class, asList("slackChannelId")).get().getSlackChannelId();
      
      if (EndeavourStrings.isNotEmpty(channelId)) {
        String project = projectEntry.getProject();
        // The project number is the text before the first " - ", trimmed. For example, "1234 -
        // Main St" gives "1234".
        String projectNo = project.substring(0, project.indexOf(" - ")).trim();
        String fileName = report.getFormTitle() + ".pdf";
        
        Map<String,String> reportParameters = new HashMap<>();
        reportParameters.put("ProjectNo", projectNo);
        
        // Each project is rendered separately because its ProjectNo parameter differs from the
        // others.
        InputStream reportPdf = EndeavourPrint.printReport(
            report, 
            reportParameters, 
            BirtRenderOption.pdf);
        
        sendReportToChannel(entry, report, reportPdf, fileName, channelId);
      }
    };
  }
  
  private static void sendReportToChannel(SlackReportEntry entry, PrintReport report, 
      InputStream reportPdf, String fileName, String channelId) {
 
    // A null stream is skipped without any message. A failed upload is logged at FINER and also
    // reported through a Slack message.
    if (reportPdf != null) {
      if (!SlackAPICall.uploadFile(entry, report, reportPdf, fileName, channelId)) {
        String errMsg = "Issue with uploading report " + 
            report.getReportNo() + " to channel " + channelId;
        EndeavourUtil.logMessage(Level.FINER, errMsg);
        SlackAPICall.sendMessage(Level.FINER, errMsg);
      }
    }
  }
}
