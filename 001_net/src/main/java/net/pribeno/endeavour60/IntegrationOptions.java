/*
 * Loads third-party integration settings from the first document of the "Digital Signatures" view
 * in the reference database, opened with the signer's session. The IntegrationsEnabled item turns
 * each integration's flag on, and that integration's credentials and URLs are read only when its
 * flag is set. Two lazy caches hold per-project waiver settings and per-company NVoice Pay IDs;
 * reload recreates both whenever a settings document is found. Failures are logged and swallowed,
 * so callers get defaults (false, 0.0, null or fresh Waivers) instead of exceptions. get() returns
 * the managed bean instance when one can be resolved.
 */
package net.pribeno.endeavour60;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.docusign.bridge.Waivers;
import net.pribeno.endeavour60.docusign.json.Authentication;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;

/**
 * Names the two DbKey databases the code below reads: REF for settings and company lookups,
 * CONTRACT for owner summaries.
 */
@ReferenceDatabases({DbKey.REF, DbKey.CONTRACT})
public class IntegrationOptions implements Serializable {
    private static final long serialVersionUID = 1L;
    // Used only when the settings document's ConvergeUseCMS item is "Y"; otherwise the Converge
    // values come from the document's own items.
    private static final String CONVERGE_CMS_MERCHANT_ID = "MERCHANT_ID_PLACEHOLDER";
    private static final String CONVERGE_CMS_USER_ID = "USER_ID_PLACEHOLDER";
    private static final String CONVERGE_CMS_SSL_PIN = "SSL_PIN_PLACEHOLDER";

    private static final String CONVERGE_CMS_BASE_URL = "https://www.myvirtualmerchant.com/VirtualMerchant/process.do";
    private static final String CONVERGE_CMS_PROCESS_URL = "https://www.myvirtualmerchant.com/VirtualMerchant/process.do";
    private static final String CONVERGE_CMS_TRANSACTION_URL = "https://api.convergepay.com/hosted-payments/transaction_token";

    // Empty when the view has no settings document; getDocument uses it to fetch the settings
    // document again.
    private String unid;

    // Each enabled flag mirrors one entry of the IntegrationsEnabled item. The fields under a flag
    // are read only when the flag is true, so otherwise they keep earlier values, null on first
    // load.
    private boolean docuSignEnabled;

    private String docuSignUserName;
    private String docuSignPassword;
    private String docuSignIntegrationKey;
    private String docuSignLoginUrl;
    private String docuSignBaseUrl;

    private String docuSignInternalSigner;

    private List<String> docuSignDocumentsToSign;
    // Cache of waiver settings keyed by project number, filled by getWaiverSettings and replaced
    // with an empty map on each successful reload.
    private Map<String, Waivers> waivers;

    private boolean nvoicePayEnabled;

    private String nvoiceApiKey;
    private String nvoiceApiPassword;
    private String nvoiceBaseUrl;
    private String nvoiceSignUpUrl;

    // Cache of NVoice Pay company IDs keyed by company number; it is read only while
    // nvoicePayEnabled is true.
    private Map<String, String> nvoiceCompanyMap;

    private boolean struxtionEnabled;

    private boolean convergeEnabled;
    private boolean convergeUseCMSInfo;
    private String convergeMerchantId;
    private String convergeUserId;
    private String convergeSslPin;
    private String convergeBaseUrl;
    private String convergeProcessUrl;
    private String convergeTransactionUrl;
    private String convergeAmountFormula;

    private boolean accEnabled;
    private String accAccountId;
    private String accUserId;
    private String accClientId;
    private String accClientSecret;
    private String accExtSubRoleId;
    private String accExtArchRoleId;
    private String accExtOwnerRoleId;

    public IntegrationOptions() {
        // Settings load as soon as the object is built, so a new instance is immediately usable.
        reload();
    }

    public void reload() {
        try {
            Database db = getRefDatabase();
            View view = EndeavourUtil.getView(db, "Digital Signatures");
            Document doc = view.getFirstDocument();
            // Returning here leaves every flag untouched; on first construction they stay false,
            // which keeps the still-null caches from ever being read.
            if (doc == null) {
                unid = "";
                return;
            }
            unid = doc.getUniversalID();
            // Entries are matched exactly, for example "DocuSign", "NVoice Pay", "Struxtion",
            // "Converge" and "ACC".
            List<String> optionsEnabled = NullUtil.getItemValues(doc, "IntegrationsEnabled", String.class);

            // Replacing the caches means settings changed in the reference data are picked up
            // after a reload.
            waivers = new HashMap<>();
            docuSignEnabled = optionsEnabled.contains("DocuSign");
            if (docuSignEnabled) {
                docuSignUserName = doc.getItemValueString("UserName");
                docuSignPassword = doc.getItemValueString("Password");
                docuSignIntegrationKey = doc.getItemValueString("IntegrationKey");
                docuSignLoginUrl = doc.getItemValueString("LoginURL");
                docuSignBaseUrl = doc.getItemValueString("BaseURL");
                docuSignDocumentsToSign = NullUtil.getItemValues(doc, "SignedDocList", String.class);
                docuSignInternalSigner = doc.getItemValueString("InternalSigner");
            }

            nvoicePayEnabled = optionsEnabled.contains("NVoice Pay");
            nvoiceCompanyMap = new HashMap<>();
            if (nvoicePayEnabled) {
                nvoiceApiKey = doc.getItemValueString("NVoiceApiKey");
                nvoiceApiPassword = doc.getItemValueString("NVoiceApiPassword");
                nvoiceBaseUrl = doc.getItemValueString("NVoiceBaseURL");
                nvoiceSignUpUrl = doc.getItemValueString("NVoiceSignUpURL");
            }

            struxtionEnabled = optionsEnabled.contains("Struxtion");
            convergeEnabled = optionsEnabled.contains("Converge");
            if (convergeEnabled) {
                // Only the exact value "Y" selects the built-in Converge values; anything else,
                // including an empty item, reads them from the document.
                convergeUseCMSInfo = "Y".equals(doc.getItemValueString("ConvergeUseCMS"));
                if (convergeUseCMSInfo) {
                    convergeMerchantId = CONVERGE_CMS_MERCHANT_ID;
                    convergeUserId = CONVERGE_CMS_USER_ID;
                    convergeSslPin = CONVERGE_CMS_SSL_PIN;
                    convergeBaseUrl = CONVERGE_CMS_BASE_URL;
                    convergeProcessUrl = CONVERGE_CMS_PROCESS_URL;
                    // The setter has the same effect as assigning the field directly.
                    setConvergeTransactionUrl(CONVERGE_CMS_TRANSACTION_URL);
                } else {
                    convergeMerchantId = doc.getItemValueString("ConvergeMerchantID");
                    convergeUserId = doc.getItemValueString("ConvergeUserID");
                    convergeSslPin = doc.getItemValueString("ConvergeSSLPIN");
                    convergeBaseUrl = doc.getItemValueString("ConvergeBaseURL");
                    convergeProcessUrl = doc.getItemValueString("ConvergeProcessURL");
                    convergeTransactionUrl = doc.getItemValueString("ConvergeTransactionURL");
                }
                // The amount formula comes from the document whichever source the other Converge
                // values use.
                convergeAmountFormula = doc.getItemValueString("ConvergeAmount");
            }

            accEnabled = optionsEnabled.contains("ACC");
            if (accEnabled) {
                accAccountId = doc.getItemValueString("ACCAccountID");
                accUserId = doc.getItemValueString("ACCUserID");
                accClientId = doc.getItemValueString("ACCClientID");
                accClientSecret = doc.getItemValueString("ACCClientSecret");
                accExtSubRoleId = doc.getItemValueString("ACCExtSubRoleID");
                accExtArchRoleId = doc.getItemValueString("ACCExtArchRoleID");
                accExtOwnerRoleId = doc.getItemValueString("ACCExtOwnerRoleID");
            }

        } catch (Exception e) {
            EndeavourUtil.logException(e);
        }
    }

    public static IntegrationOptions get() {
        // Falls back to a freshly loaded instance when no bean can be resolved, so callers always
        // receive an object.
        return EndeavourUtil.resolveBean(IntegrationOptions.class).orElseGet(IntegrationOptions::new);
    }

    // Uses the signer's session, so the settings are read with the signer's access, not the
    // current user's.
    private @NonNull Database getRefDatabase() {
        Session session = EndeavourUtil.getSessionAsSigner();
        return DbKey.REF.getDatabase(session);
    }

    // Looks the document up again on each call rather than keeping a reference; any exception is
    // logged and null returned.
    public @Nullable Document getDocument() {
        try {
            Database db = getRefDatabase();
            return db.getDocumentByUNID(unid);
        } catch (Exception e) {
            EndeavourUtil.logException(e);
        }
        return null;
    }

    // Serializes the DocuSign user name, password and integration key as JSON; each stays null if
    // DocuSign was not enabled at load time.
    public String getDocuSignAuthString() {
        Authentication auth = new Authentication();
        auth.setUsername(docuSignUserName);
        auth.setPassword(docuSignPassword);
        auth.setIntegratorKey(docuSignIntegrationKey);
        return EndeavourJson.toJson(auth);
    }

    public String getNvoiceApiKey() {
        return nvoiceApiKey;
    }

    public String getNvoiceApiPassword() {
        return nvoiceApiPassword;
    }

    public String getNvoiceBaseUrl() {
        return nvoiceBaseUrl;
    }

    public String getNvoiceSignUpUrl() {
        return nvoiceSignUpUrl;
    }

    // Returns null while NVoice Pay is disabled. Otherwise the first call for a company number
    // looks up its NVoicePayID through (CompanyLookup) and caches it. If the lookup throws,
    // nothing is cached, null is returned and the next call tries again.
    public String getNvoiceCompanyId(String companyNo) {
        if (!nvoicePayEnabled) {
            return null;
        }
        if (!nvoiceCompanyMap.containsKey(companyNo)) {
            try {
                View view = DbKey.REF.getView(EndeavourUtil.getSessionAsSigner(), "(CompanyLookup)");
                Document doc = view.getFirstDocumentByKey(companyNo, true);
                String companyId = doc.getItemValueString("NVoicePayID");
                nvoiceCompanyMap.put(companyNo, companyId);
            } catch (Exception e) {
                EndeavourUtil.logException(e);
            }
        }
        return nvoiceCompanyMap.get(companyNo);
    }

    // Takes the first owner summary filed under the project number with an exact key match.
    private Document getOwnerSummary(String projectNo) {
        View view = DbKey.CONTRACT.getView("(OwnerSummariesForProjectNo)");
        DocumentCollection dc = view.getAllDocumentsByKey(projectNo, true);
        return dc.getFirstDocument();
    }

    // Picks one of eight flags from the three booleans, supplier first. For example
    // supplier=false, conditional=false, partial=true reaches isPartialSubUnconditional.
    public boolean isWaiverEnabled(String projectNo, boolean supplier, boolean conditional, boolean partial) {
        Waivers waiverSettings = getWaiverSettings(projectNo);

        if (supplier) {
            if (partial && conditional) {
                return waiverSettings.isPartialSupplierConditional();
            }
            if (!partial && conditional) {
                return waiverSettings.isFinalSupplierConditional();
            }
            if (partial && !conditional) {
                return waiverSettings.isPartialSupplierUnconditional();
            }
            return waiverSettings.isFinalSupplierUnconditional();
        }

        if (partial && conditional) {
            return waiverSettings.isPartialSubConditional();
        }
        if (!partial && conditional) {
            return waiverSettings.isFinalSubConditional();
        }
        if (partial && !conditional) {
            return waiverSettings.isPartialSubUnconditional();
        }
        return waiverSettings.isFinalSubUnconditional();
    }

    // Defaults are built, and never cached, when DocuSign is disabled or the lookup throws.
    // Otherwise the first request for a project reads its owner summary once, and later calls
    // return the same cached Waivers object.
    public Waivers getWaiverSettings(String projectNo) {
        if (!isDocuSignEnabled()) {
            return new Waivers(projectNo);
        }
        try {
            if (waivers.containsKey(projectNo)) {
                return waivers.get(projectNo);
            } else {
                Document doc = getOwnerSummary(projectNo);
                Waivers projectWaivers = new Waivers(doc);
                waivers.put(projectNo, projectWaivers);
                return projectWaivers;
            }
        } catch (Exception e) {
            EndeavourUtil.logException(e);
        }
        return new Waivers(projectNo);
    }

    public String getConvergeBaseUrl() {
        return convergeBaseUrl;
    }

    public String getConvergeProcessUrl() {
        return convergeProcessUrl;
    }

    public String getUnid() {
        return unid;
    }

    public boolean isConvergeUseCMSInfo() {
        return convergeUseCMSInfo;
    }

    public String getConvergeMerchantId() {
        return convergeMerchantId;
    }

    public String getConvergeUserId() {
        return convergeUserId;
    }

    public String getConvergeSslPin() {
        return convergeSslPin;
    }

    public boolean isDocuSignEnabled() {
        return docuSignEnabled;
    }

    public String getDocuSignUserName() {
        return docuSignUserName;
    }

    public String getDocuSignPassword() {
        return docuSignPassword;
    }

    public String getDocuSignIntegrationKey() {
        return docuSignIntegrationKey;
    }

    public String getDocuSignLoginUrl() {
        return docuSignLoginUrl;
    }

    public String getDocuSignBaseUrl() {
        return docuSignBaseUrl;
    }

    public String getDocuSignInternalSigner() {
        return docuSignInternalSigner;
    }

    public boolean isNvoicePayEnabled() {
        return nvoicePayEnabled;
    }

    public boolean isConvergeEnabled() {
        return convergeEnabled;
    }

    public boolean isDocuSignDocumentEnabled(String form) {
        // The && stops before the list is read when DocuSign is disabled, because the list is
        // loaded only when the flag is set.
        return docuSignEnabled && docuSignDocumentsToSign.contains(form);
    }

    public String getConvergeAmountFormula() {
        return convergeAmountFormula;
    }

    public boolean isConvergeEnabled(Document contractDoc) {
        // Needs both the Converge flag and a positive amount for this contract; an amount that
        // fails to evaluate counts as 0.0, so such contracts report false.
        return isConvergeEnabled() && getConvergeAmount(contractDoc) > 0;
    }

    // Evaluates the stored formula against the contract document and uses the first value. A
    // Double result goes straight to getCurrency; anything else is parsed from its text, so
    // "125.5" becomes 125.5. A disabled integration, an empty result or unparseable text all give
    // 0.0.
    public double getConvergeAmount(Document contractDoc) {
        try {
            if (!convergeEnabled) {
                return 0.0;
            }
            Session session = EndeavourUtil.getSession();
            List<Object> results = session.evaluate(convergeAmountFormula, contractDoc);
            Object result = results.get(0);
            if (result instanceof Double) {
                return EndeavourUtil.getCurrency(result).doubleValue();
            } else {
                return EndeavourUtil.getCurrency(Double.parseDouble(result.toString())).doubleValue();
            }
        } catch (Exception e) {
            EndeavourUtil.logException(e);
        }
        return 0.0;
    }

    public String getConvergeTransactionUrl() {
        return convergeTransactionUrl;
    }

    public void setConvergeTransactionUrl(String convergeTransactionUrl) {
        this.convergeTransactionUrl = convergeTransactionUrl;
    }

    public boolean isStruxtionEnabled() {
        return struxtionEnabled;
    }

    public boolean isAccEnabled() {
        return accEnabled;
    }

    public String getAccAccountId() {
        return accAccountId;
    }

    public String getAccUserId() {
        return accUserId;
    }

    public String getAccClientId() {
        return accClientId;
    }

    public String getAccClientSecret() {
        return accClientSecret;
    }

    public String getAccExtSubRoleId() {
        return accExtSubRoleId;
    }

    public String getAccExtArchRoleId() {
        return accExtArchRoleId;
    }

    public String getAccExtOwnerRoleId() {
        return accExtOwnerRoleId;
    }

}
