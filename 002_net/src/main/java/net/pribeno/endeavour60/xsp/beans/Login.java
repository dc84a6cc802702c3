/*
 * Session-level helper for the login pages. It reads the support e-mail address from the
 * "(Tables)" view, builds the database path and URLs, flags an account for a password change,
 * answers a plain "true" response and relays the login URL and parameter names from the runtime
 * environment. The support address and the paths are cached in fields and filled lazily, so one
 * instance serves a whole session through getLogin.
 */
package net.pribeno.endeavour60.xsp.beans;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.PrintWriter;
import java.io.Serializable;
import java.net.URI;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;

@Deprecated
@ReferenceDatabases({DbKey.ORG})
@SessionScoped
@Named("login")
public class Login implements Serializable {
    private static final long serialVersionUID = 1L;

	// xsp
	public static String loginPage= "LoginPage.xsp";
	public static String origPageParam = "redirectTo";
	public static String firstTimePage = "FirstTime.xsp";
	public static String browserWarningPage = "BrowserWarning.xsp";
	public static String announcementsPage = "Announcements.xsp";
	// servlet
	public static String truePage = "True.xsp";

	public static final String BEAN_NAME = "login";

    
    
    // Looks the bean up in session scope under BEAN_NAME and stores a new one there when it is
    // absent, so later calls in the same session get the same instance.
    public static Login getLogin() {
        Map<String,Object> sessionScope = EndeavourUtil.getSessionScope();

        Login login = (Login) sessionScope.get(Login.BEAN_NAME);
        if(login == null) {
            login = new Login();
            sessionScope.put(Login.BEAN_NAME, login);
        }
        return login;
    }


    private String dbPath, supportEmail, supportEmailLink, truePath;
    private boolean supportedBrowser;

    public Login() {
        // Every new instance, including the throwaway one in getRootUrl, queries the view for the
        // support address.
        resetSupportEmailLink();
    }
    
    // supportEmail and supportEmailLink are set together. Both are empty when the entry is
    // missing, its column is null or any exception occurs; otherwise the link is "mailto:" plus
    // the address. When no database is returned, both fields are left as they were, which is null
    // on a new instance.
    public void resetSupportEmailLink() {
        try{
            Database db = EndeavourUtil.getDatabaseAsSigner();
            if(db!=null){
                View view = EndeavourUtil.getView(db,"(Tables)");
                ViewEntry viewEntry = view.getFirstEntryByKey("TechSupportEmail",true);
                if(viewEntry==null){
                    supportEmail="";
                    supportEmailLink="";
                } else {
                    supportEmail = ViewEntryReader.getColumnValue(viewEntry,1,String.class,null);
                    if(supportEmail==null){
                        supportEmail="";
                        supportEmailLink="";
                    } else {
                        supportEmailLink = "mailto:" + supportEmail;
                    }
                }
            }
        }catch(Exception e){
            EndeavourUtil.logException(e);
            supportEmail="";
            supportEmailLink="";
        }
    }
    
    
    public String getDbPath(){
    	// Cached after the first success; a failure leaves it null, so the next call tries again.
    	// A file path of apps\main.nsf becomes /apps/main.nsf.
    	if(dbPath==null){
            try{
                Database db= EndeavourUtil.getDatabaseNonnull();
                dbPath="/" + db.getFilePath().replace('\\', '/');
            }catch(Exception e){
                dbPath=null;
            }
        }
        return dbPath;
    }
    
    public static String getRootUrl() {
        // A new Login per call, so no cached path is reused between calls.
        Login login = new Login();
        return login.getDbPath();
    }
    
    public String getRedirectPage(){
        FacesContext facesContext = FacesContext.getCurrentInstance();
        Map<String,String> param = facesContext.getExternalContext().getRequestParameterMap();
        String redirectPage = param.get(Login.origPageParam);
        URI url = NullUtil.unwrap(EndeavourUtil.getCurrentRequestURL());
        if(url == null) return "";

        String scheme = url.getScheme();
        String host = url.getHost();
        StringBuilder pagePath = new StringBuilder();
        pagePath.append(scheme);
        pagePath.append("://");
        pagePath.append(host);
        pagePath.append(getDbPath());
        pagePath.append("/");
        pagePath.append(redirectPage);

        return pagePath.toString();
    }
    public boolean resetPassword(String userName) {
        boolean success = false;

        try {
            // carefull of rights!
            Database orgDb = References.getDatabaseAnon("OrgDB");
            View view = EndeavourUtil.getView(orgDb, "(InternetUserNames)");
            Document doc = view.getFirstDocumentByKey(userName,true);
            if(doc==null) {
                success = false;
            } else {
                doc.replaceItemValue("ChangePassword", "Y");
                // Returns true only when the user was found and save reported success; a missing
                // user or any exception gives false.
                if(doc.save(true, false)) {
                    success = true;
                }
            }
        } catch(Exception e) {
            success = false;
        }

        return success;
    }

    public String getSupportEmailLink() {
        // A null address means the lookup has not filled the fields yet, so it is retried before
        // the link is read.
        if(supportEmail == null) {
            resetSupportEmailLink();
        }
        return supportEmailLink;
    }
    public String getSupportEmail() {
        return supportEmail;
    }
    public String getTruePath() {
        if(truePath == null) {
            // Built once from the database path and truePage, for example /apps/main.nsf/True.xsp.
            truePath = getDbPath() + '/' + truePage;
        }
        return truePath;
    }
	
	public static void servletTrue() {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        HttpServletResponse response = (HttpServletResponse) facesContext.getExternalContext().getResponse();
        response.setContentType("text/plain");
        response.setStatus(HttpServletResponse.SC_OK);
        try {
            PrintWriter pw = response.getWriter();
            pw.write("true");
            pw.flush();
        } catch (Exception ignored) {
        }
        // Marks the response complete so JSF skips rendering the page and the body stays just the
        // text true; write errors are ignored.
        facesContext.responseComplete();
    }



    public boolean isSupportedBrowser() {
        return supportedBrowser;
    }
    public void setSupportedBrowser(boolean supportedBrowser) {
        this.supportedBrowser = supportedBrowser;
    }
    
    public String getLoginUrl() {
        // Read from the runtime environment on each call, not cached.
        return RuntimeEnvironment.current().getServerInfo().getLogin().getUrl();
    }
    public String getLoginUsernameParam() {
        return RuntimeEnvironment.current().getServerInfo().getLogin().getUsernameParam();
    }
    public String getLoginPasswordParam() {
        return RuntimeEnvironment.current().getServerInfo().getLogin().getPasswordParam();
    }
}
