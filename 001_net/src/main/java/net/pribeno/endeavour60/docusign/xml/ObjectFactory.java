package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import java.math.BigInteger;

import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import net.pribeno.endeavour60.docusign.xml.DocuSignEnvelopeInformation.DocumentPDFs;

import org.eclipse.jdt.annotation.NonNull;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the net.pribeno.endeavour60.docusign.xml package.
 * 
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _Ping_QNAME = new QName("http://www.docusign.net/API/3.0", "Ping");
	private final static QName _EnvelopeStatusFilterStartAtIndex_QNAME = new QName("http://www.docusign.net/API/3.0",
			"StartAtIndex");
	/**
	 * Shared by the EndDateTime declarations for both EnvelopeStatusFilter and DateRangeFilter.
	 * Changing the local name here renames the element in both scopes.
	 */
	private final static QName _EnvelopeStatusFilterEndDateTime_QNAME = new QName("http://www.docusign.net/API/3.0",
			"EndDateTime");
	private final static QName _EnvelopeStatusFilterACStatus_QNAME = new QName("http://www.docusign.net/API/3.0",
			"ACStatus");
	/**
	 * Shared by the BeginDateTime declarations for both EnvelopeStatusFilter and DateRangeFilter.
	 * Changing the local name here renames the element in both scopes, even though their declared
	 * Java types differ.
	 */
	private final static QName _EnvelopeStatusFilterBeginDateTime_QNAME = new QName("http://www.docusign.net/API/3.0",
			"BeginDateTime");
	private final static QName _RecipientStatusDeclineReason_QNAME = new QName("http://www.docusign.net/API/3.0",
			"DeclineReason");
	private final static QName _RecipientAccessCode_QNAME = new QName("http://www.docusign.net/API/3.0", "AccessCode");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema
	 * derived classes for package: net.pribeno.endeavour60.docusign.xml
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Correction }
	 * 
	 */
	public Correction createCorrection() {
		// JAXB finds this class through @XmlRegistry and may call these public no-argument create
		// methods itself. Renaming them or adding parameters can stop JAXB from building instances
		// of the bound types.
		return new Correction();
	}

	/**
	 * Create an instance of {@link AvailableFolders }
	 * 
	 */
	public AvailableFolders createAvailableFolders() {
		return new AvailableFolders();
	}

	/**
	 * Create an instance of {@link RequestRecipientToken }
	 * 
	 */
	public RequestRecipientToken createRequestRecipientToken() {
		return new RequestRecipientToken();
	}

	/**
	 * Create an instance of {@link Document }
	 * 
	 */
	public Document createDocument() {
		return new Document();
	}

	/**
	 * Create an instance of {@link EnvelopeStatusChangeFilter }
	 * 
	 */
	public EnvelopeStatusChangeFilter createEnvelopeStatusChangeFilter() {
		return new EnvelopeStatusChangeFilter();
	}

	/**
	 * Create an instance of {@link CreateEnvelopeFromTemplates }
	 * 
	 */
	public CreateEnvelopeFromTemplates createCreateEnvelopeFromTemplates() {
		return new CreateEnvelopeFromTemplates();
	}

	/**
	 * Create an instance of {@link EnvelopeInformation }
	 * 
	 */
	public EnvelopeInformation createEnvelopeInformation() {
		return new EnvelopeInformation();
	}

	/**
	 * Create an instance of {@link Envelope }
	 * 
	 */
	public Envelope createEnvelope() {
		return new Envelope();
	}

	/**
	 * Create an instance of {@link CorrectionStatus }
	 * 
	 */
	public CorrectionStatus createCorrectionStatus() {
		return new CorrectionStatus();
	}

	/**
	 * Create an instance of {@link FilteredEnvelopeStatusChanges }
	 * 
	 */
	public FilteredEnvelopeStatusChanges createFilteredEnvelopeStatusChanges() {
		return new FilteredEnvelopeStatusChanges();
	}

	/**
	 * Create an instance of {@link DocumentV2 }
	 * 
	 */
	public DocumentV2 createDocumentV2() {
		return new DocumentV2();
	}

	/**
	 * Create an instance of {@link EnvelopeStatusFilter }
	 * 
	 */
	public EnvelopeStatusFilter createEnvelopeStatusFilter() {
		return new EnvelopeStatusFilter();
	}

	/**
	 * Create an instance of {@link FilteredEnvelopeStatuses }
	 * 
	 */
	public FilteredEnvelopeStatuses createFilteredEnvelopeStatuses() {
		return new FilteredEnvelopeStatuses();
	}

	/**
	 * Create an instance of {@link RemoveAddressBookItems }
	 * 
	 */
	public RemoveAddressBookItems createRemoveAddressBookItems() {
		return new RemoveAddressBookItems();
	}

	/**
	 * Create an instance of {@link RecipientCorrection }
	 * 
	 */
	public RecipientCorrection createRecipientCorrection() {
		return new RecipientCorrection();
	}

	/**
	 * Create an instance of {@link RecipientStatus }
	 * 
	 */
	public RecipientStatus createRecipientStatus() {
		return new RecipientStatus();
	}

	/**
	 * Create an instance of {@link RequestTemplateListWithDocumentFields }
	 * 
	 */
	public RequestTemplateListWithDocumentFields createRequestTemplateListWithDocumentFields() {
		return new RequestTemplateListWithDocumentFields();
	}

	/**
	 * Create an instance of {@link UpdateAddressBookResult }
	 * 
	 */
	public UpdateAddressBookResult createUpdateAddressBookResult() {
		return new UpdateAddressBookResult();
	}

	/**
	 * Create an instance of {@link PublishConnectFailuresFilter }
	 * 
	 */
	public PublishConnectFailuresFilter createPublishConnectFailuresFilter() {
		return new PublishConnectFailuresFilter();
	}

	/**
	 * Create an instance of {@link UpdateAddressBookItems }
	 * 
	 */
	public UpdateAddressBookItems createUpdateAddressBookItems() {
		return new UpdateAddressBookItems();
	}

	/**
	 * Create an instance of {@link EnvelopeStatus }
	 * 
	 */
	public EnvelopeStatus createEnvelopeStatus() {
		return new EnvelopeStatus();
	}

	/**
	 * Create an instance of {@link FolderResults }
	 * 
	 */
	public FolderResults createFolderResults() {
		return new FolderResults();
	}

	/**
	 * Create an instance of {@link DocumentStatus }
	 * 
	 */
	public DocumentStatus createDocumentStatus() {
		return new DocumentStatus();
	}

	/**
	 * Create an instance of {@link AccountMembershipFeaturesList }
	 * 
	 */
	public AccountMembershipFeaturesList createAccountMembershipFeaturesList() {
		return new AccountMembershipFeaturesList();
	}

	/**
	 * Create an instance of {@link CreateEnvelopeFromTemplatesAndForms }
	 * 
	 */
	public CreateEnvelopeFromTemplatesAndForms createCreateEnvelopeFromTemplatesAndForms() {
		return new CreateEnvelopeFromTemplatesAndForms();
	}

	/**
	 * Create an instance of {@link RequestRecipientFaxPDF }
	 * 
	 */
	public RequestRecipientFaxPDF createRequestRecipientFaxPDF() {
		return new RequestRecipientFaxPDF();
	}

	/**
	 * Create an instance of {@link DocuSignEnvelopeInformation }
	 * 
	 */
	public DocuSignEnvelopeInformation createDocuSignEnvelopeInformation() {
		return new DocuSignEnvelopeInformation();
	}

	/**
	 * Create an instance of {@link Recipient }
	 * 
	 */
	public Recipient createRecipient() {
		return new Recipient();
	}

	/**
	 * Create an instance of {@link FolderItem }
	 * 
	 */
	public FolderItem createFolderItem() {
		return new FolderItem();
	}

	/**
	 * Create an instance of {@link RequestTemplateList }
	 * 
	 */
	public RequestTemplateList createRequestTemplateList() {
		return new RequestTemplateList();
	}

	/**
	 * Create an instance of {@link RecipientList }
	 * 
	 */
	public RecipientList createRecipientList() {
		return new RecipientList();
	}

	/**
	 * Create an instance of {@link RequestRecipientFaxToken }
	 * 
	 */
	public RequestRecipientFaxToken createRequestRecipientFaxToken() {
		return new RequestRecipientFaxToken();
	}

	/**
	 * Create an instance of {@link EnvelopeV2 }
	 * 
	 */
	public EnvelopeV2 createEnvelopeV2() {
		return new EnvelopeV2();
	}

	/**
	 * Create an instance of {@link RecipientEsignList }
	 * 
	 */
	public RecipientEsignList createRecipientEsignList() {
		return new RecipientEsignList();
	}

	/**
	 * Create an instance of {@link TemplateReference }
	 * 
	 */
	public TemplateReference createTemplateReference() {
		return new TemplateReference();
	}

	/**
	 * Create an instance of {@link CompositeTemplate }
	 * 
	 */
	public CompositeTemplate createCompositeTemplate() {
		return new CompositeTemplate();
	}

	/**
	 * Create an instance of {@link BrandResults }
	 * 
	 */
	public BrandResults createBrandResults() {
		return new BrandResults();
	}

	/**
	 * Create an instance of {@link CaptiveRecipientResults }
	 * 
	 */
	public CaptiveRecipientResults createCaptiveRecipientResults() {
		return new CaptiveRecipientResults();
	}

	/**
	 * Create an instance of {@link TemplateReference.FieldData }
	 * 
	 */
	public TemplateReference.FieldData createTemplateReferenceFieldData() {
		// Factory methods for nested types are named by joining the outer and inner class names;
		// for example, TemplateReference.FieldData gives createTemplateReferenceFieldData.
		return new TemplateReference.FieldData();
	}

	/**
	 * Create an instance of {@link TemplateReference.FieldData.DataValues }
	 * 
	 */
	public TemplateReference.FieldData.DataValues createTemplateReferenceFieldDataDataValues() {
		return new TemplateReference.FieldData.DataValues();
	}

	/**
	 * Create an instance of {@link TemplateReference.RoleAssignments }
	 * 
	 */
	public TemplateReference.RoleAssignments createTemplateReferenceRoleAssignments() {
		return new TemplateReference.RoleAssignments();
	}

	/**
	 * Create an instance of {@link BrandDeleteRequest }
	 * 
	 */
	public BrandDeleteRequest createBrandDeleteRequest() {
		return new BrandDeleteRequest();
	}

	/**
	 * Create an instance of {@link Recipient.SMSAuthentication }
	 * 
	 */
	public Recipient.SMSAuthentication createRecipientSMSAuthentication() {
		return new Recipient.SMSAuthentication();
	}

	/**
	 * Create an instance of {@link Recipient.SAMLAuthentication }
	 * 
	 */
	public Recipient.SAMLAuthentication createRecipientSAMLAuthentication() {
		return new Recipient.SAMLAuthentication();
	}

	/**
	 * Create an instance of {@link Recipient.PhoneAuthentication }
	 * 
	 */
	public Recipient.PhoneAuthentication createRecipientPhoneAuthentication() {
		return new Recipient.PhoneAuthentication();
	}

	/**
	 * Create an instance of {@link SharedAccessFilter }
	 * 
	 */
	public SharedAccessFilter createSharedAccessFilter() {
		return new SharedAccessFilter();
	}

	/**
	 * Create an instance of {@link DeleteEnvelopesArg }
	 * 
	 */
	public DeleteEnvelopesArg createDeleteEnvelopesArg() {
		return new DeleteEnvelopesArg();
	}

	/**
	 * Create an instance of {@link DeleteCaptiveRecipientsSignaturesArg }
	 * 
	 */
	public DeleteCaptiveRecipientsSignaturesArg createDeleteCaptiveRecipientsSignaturesArg() {
		return new DeleteCaptiveRecipientsSignaturesArg();
	}

	/**
	 * Create an instance of {@link FormData }
	 * 
	 */
	public FormData createFormData() {
		return new FormData();
	}

	/**
	 * Create an instance of {@link FormData.Xfdf }
	 * 
	 */
	public FormData.Xfdf createFormDataXfdf() {
		return new FormData.Xfdf();
	}

	/**
	 * Create an instance of {@link FormData.Xfdf.Fields }
	 * 
	 */
	public FormData.Xfdf.Fields createFormDataXfdfFields() {
		return new FormData.Xfdf.Fields();
	}

	/**
	 * Create an instance of {@link MoveEnvelopesArg }
	 * 
	 */
	public MoveEnvelopesArg createMoveEnvelopesArg() {
		return new MoveEnvelopesArg();
	}

	/**
	 * Create an instance of {@link EmailSettings }
	 * 
	 */
	public EmailSettings createEmailSettings() {
		return new EmailSettings();
	}

	/**
	 * Create an instance of {@link EventNotification }
	 * 
	 */
	public EventNotification createEventNotification() {
		return new EventNotification();
	}

	/**
	 * Create an instance of {@link HtmlDefinition }
	 * 
	 */
	public HtmlDefinition createHtmlDefinition() {
		return new HtmlDefinition();
	}

	/**
	 * Create an instance of {@link CorrectAndResendEnvelope }
	 * 
	 */
	public CorrectAndResendEnvelope createCorrectAndResendEnvelope() {
		return new CorrectAndResendEnvelope();
	}

	/**
	 * Create an instance of {@link EnvelopeSettings }
	 * 
	 */
	public EnvelopeSettings createEnvelopeSettings() {
		return new EnvelopeSettings();
	}

	/**
	 * Create an instance of {@link Reminders }
	 * 
	 */
	public Reminders createReminders() {
		return new Reminders();
	}

	/**
	 * Create an instance of {@link Expirations }
	 * 
	 */
	public Expirations createExpirations() {
		return new Expirations();
	}

	/**
	 * Create an instance of {@link Correction.RecipientCorrections }
	 * 
	 */
	public Correction.RecipientCorrections createCorrectionRecipientCorrections() {
		return new Correction.RecipientCorrections();
	}

	/**
	 * Create an instance of {@link AvailableFolders.Folders }
	 * 
	 */
	public AvailableFolders.Folders createAvailableFoldersFolders() {
		return new AvailableFolders.Folders();
	}

	/**
	 * Create an instance of {@link ConnectFailure }
	 * 
	 */
	public ConnectFailure createConnectFailure() {
		return new ConnectFailure();
	}

	/**
	 * Create an instance of {@link RequestPDF }
	 * 
	 */
	public RequestPDF createRequestPDF() {
		return new RequestPDF();
	}

	/**
	 * Create an instance of {@link RequestRecipientToken.AuthenticationAssertion }
	 * 
	 */
	public RequestRecipientToken.AuthenticationAssertion createRequestRecipientTokenAuthenticationAssertion() {
		return new RequestRecipientToken.AuthenticationAssertion();
	}

	/**
	 * Create an instance of {@link RequestRecipientToken.ClientURLs }
	 * 
	 */
	public RequestRecipientToken.ClientURLs createRequestRecipientTokenClientURLs() {
		return new RequestRecipientToken.ClientURLs();
	}

	/**
	 * Create an instance of {@link Document.MatchBoxes }
	 * 
	 */
	public Document.MatchBoxes createDocumentMatchBoxes() {
		return new Document.MatchBoxes();
	}

	/**
	 * Create an instance of {@link Document.DocumentFields }
	 * 
	 */
	public Document.DocumentFields createDocumentDocumentFields() {
		return new Document.DocumentFields();
	}

	/**
	 * Create an instance of {@link RequestStatusChanges }
	 * 
	 */
	public RequestStatusChanges createRequestStatusChanges() {
		return new RequestStatusChanges();
	}

	/**
	 * Create an instance of {@link UserInfo }
	 * 
	 */
	public UserInfo createUserInfo() {
		return new UserInfo();
	}

	/**
	 * Create an instance of {@link EnvelopeStatusChangeFilter.Statuses }
	 * 
	 */
	public EnvelopeStatusChangeFilter.Statuses createEnvelopeStatusChangeFilterStatuses() {
		return new EnvelopeStatusChangeFilter.Statuses();
	}

	/**
	 * Create an instance of {@link RecipientSignatureProvider }
	 * 
	 */
	public RecipientSignatureProvider createRecipientSignatureProvider() {
		return new RecipientSignatureProvider();
	}

	/**
	 * Create an instance of {@link SignatureProviderOptions }
	 * 
	 */
	public SignatureProviderOptions createSignatureProviderOptions() {
		return new SignatureProviderOptions();
	}

	/**
	 * Create an instance of {@link UploadTemplate }
	 * 
	 */
	public UploadTemplate createUploadTemplate() {
		return new UploadTemplate();
	}

	/**
	 * Create an instance of {@link GetAuthoritativeCopyExportKey }
	 * 
	 */
	public GetAuthoritativeCopyExportKey createGetAuthoritativeCopyExportKey() {
		return new GetAuthoritativeCopyExportKey();
	}

	/**
	 * Create an instance of {@link CreateEnvelopeFromTemplates.TemplateReferences }
	 * 
	 */
	public CreateEnvelopeFromTemplates.TemplateReferences createCreateEnvelopeFromTemplatesTemplateReferences() {
		return new CreateEnvelopeFromTemplates.TemplateReferences();
	}

	/**
	 * Create an instance of {@link CreateEnvelopeFromTemplates.Recipients }
	 * 
	 */
	public CreateEnvelopeFromTemplates.Recipients createCreateEnvelopeFromTemplatesRecipients() {
		return new CreateEnvelopeFromTemplates.Recipients();
	}

	/**
	 * Create an instance of {@link EnvelopeInformation.CustomFields }
	 * 
	 */
	public EnvelopeInformation.CustomFields createEnvelopeInformationCustomFields() {
		return new EnvelopeInformation.CustomFields();
	}

	/**
	 * Create an instance of {@link VaultingOptions }
	 * 
	 */
	public VaultingOptions createVaultingOptions() {
		return new VaultingOptions();
	}

	/**
	 * Create an instance of {@link Notification }
	 * 
	 */
	public Notification createNotification() {
		return new Notification();
	}

	/**
	 * Create an instance of {@link RequestDocumentPDFsRecipientsView }
	 * 
	 */
	public RequestDocumentPDFsRecipientsView createRequestDocumentPDFsRecipientsView() {
		return new RequestDocumentPDFsRecipientsView();
	}

	/**
	 * Create an instance of {@link PurgeDocumentStatus }
	 * 
	 */
	public PurgeDocumentStatus createPurgeDocumentStatus() {
		return new PurgeDocumentStatus();
	}

	/**
	 * Create an instance of {@link RequestTemplate }
	 * 
	 */
	public RequestTemplate createRequestTemplate() {
		return new RequestTemplate();
	}

	/**
	 * Create an instance of {@link MoveEnvelopes }
	 * 
	 */
	public MoveEnvelopes createMoveEnvelopes() {
		return new MoveEnvelopes();
	}

	/**
	 * Create an instance of {@link GetRecipientEsignList }
	 * 
	 */
	public GetRecipientEsignList createGetRecipientEsignList() {
		return new GetRecipientEsignList();
	}

	/**
	 * Create an instance of {@link SaveTemplate }
	 * 
	 */
	public SaveTemplate createSaveTemplate() {
		return new SaveTemplate();
	}

	/**
	 * Create an instance of {@link EnvelopeTemplate }
	 * 
	 */
	public EnvelopeTemplate createEnvelopeTemplate() {
		return new EnvelopeTemplate();
	}

	/**
	 * Create an instance of {@link EnvelopeTemplateDefinition }
	 * 
	 */
	public EnvelopeTemplateDefinition createEnvelopeTemplateDefinition() {
		return new EnvelopeTemplateDefinition();
	}

	/**
	 * Create an instance of {@link Envelope.Documents }
	 * 
	 */
	public Envelope.Documents createEnvelopeDocuments() {
		return new Envelope.Documents();
	}

	/**
	 * Create an instance of {@link Envelope.Recipients }
	 * 
	 */
	public Envelope.Recipients createEnvelopeRecipients() {
		return new Envelope.Recipients();
	}

	/**
	 * Create an instance of {@link Envelope.Tabs }
	 * 
	 */
	public Envelope.Tabs createEnvelopeTabs() {
		return new Envelope.Tabs();
	}

	/**
	 * Create an instance of {@link Envelope.CustomFields }
	 * 
	 */
	public Envelope.CustomFields createEnvelopeCustomFields() {
		return new Envelope.CustomFields();
	}

	/**
	 * Create an instance of {@link Envelope.EnvelopeAttachment }
	 * 
	 */
	public Envelope.EnvelopeAttachment createEnvelopeEnvelopeAttachment() {
		return new Envelope.EnvelopeAttachment();
	}

	/**
	 * Create an instance of {@link CreateAndSendEnvelope }
	 * 
	 */
	public CreateAndSendEnvelope createCreateAndSendEnvelope() {
		return new CreateAndSendEnvelope();
	}

	/**
	 * Create an instance of {@link CorrectionStatus.RecipientCorrectionStatuses }
	 * 
	 */
	public CorrectionStatus.RecipientCorrectionStatuses createCorrectionStatusRecipientCorrectionStatuses() {
		return new CorrectionStatus.RecipientCorrectionStatuses();
	}

	/**
	 * Create an instance of {@link GetRecipientAuthenticationStatusEx }
	 * 
	 */
	public GetRecipientAuthenticationStatusEx createGetRecipientAuthenticationStatusEx() {
		return new GetRecipientAuthenticationStatusEx();
	}

	/**
	 * Create an instance of {@link GetRecipientAuthenticationStatusExArg }
	 * 
	 */
	public GetRecipientAuthenticationStatusExArg createGetRecipientAuthenticationStatusExArg() {
		return new GetRecipientAuthenticationStatusExArg();
	}

	/**
	 * Create an instance of {@link VoidEnvelopeStatus }
	 * 
	 */
	public VoidEnvelopeStatus createVoidEnvelopeStatus() {
		return new VoidEnvelopeStatus();
	}

	/**
	 * Create an instance of {@link GetAddressBookItems }
	 * 
	 */
	public GetAddressBookItems createGetAddressBookItems() {
		return new GetAddressBookItems();
	}

	/**
	 * Create an instance of {@link RequestSenderToken }
	 * 
	 */
	public RequestSenderToken createRequestSenderToken() {
		return new RequestSenderToken();
	}

	/**
	 * Create an instance of {@link FilteredEnvelopeStatusChanges.EnvelopeStatusChanges }
	 * 
	 */
	public FilteredEnvelopeStatusChanges.EnvelopeStatusChanges createFilteredEnvelopeStatusChangesEnvelopeStatusChanges() {
		return new FilteredEnvelopeStatusChanges.EnvelopeStatusChanges();
	}

	/**
	 * Create an instance of {@link DocumentV2.MatchBoxes }
	 * 
	 */
	public DocumentV2.MatchBoxes createDocumentV2MatchBoxes() {
		return new DocumentV2.MatchBoxes();
	}

	/**
	 * Create an instance of {@link DocumentV2.DocumentFields }
	 * 
	 */
	public DocumentV2.DocumentFields createDocumentV2DocumentFields() {
		return new DocumentV2.DocumentFields();
	}

	/**
	 * Create an instance of {@link CreateEnvelope }
	 * 
	 */
	public CreateEnvelope createCreateEnvelope() {
		return new CreateEnvelope();
	}

	/**
	 * Create an instance of {@link GetStatusInDocuSignConnectFormat }
	 * 
	 */
	public GetStatusInDocuSignConnectFormat createGetStatusInDocuSignConnectFormat() {
		return new GetStatusInDocuSignConnectFormat();
	}

	/**
	 * Create an instance of {@link DocumentPDF }
	 * 
	 */
	public DocumentPDF createDocumentPDF() {
		return new DocumentPDF();
	}

	/**
	 * Create an instance of {@link RequestStatusesEx }
	 * 
	 */
	public RequestStatusesEx createRequestStatusesEx() {
		return new RequestStatusesEx();
	}

	/**
	 * Create an instance of {@link EnvelopeStatusFilter.BeginDateTime }
	 * 
	 */
	public EnvelopeStatusFilter.BeginDateTime createEnvelopeStatusFilterBeginDateTime() {
		return new EnvelopeStatusFilter.BeginDateTime();
	}

	/**
	 * Create an instance of {@link EnvelopeStatusFilter.Statuses }
	 * 
	 */
	public EnvelopeStatusFilter.Statuses createEnvelopeStatusFilterStatuses() {
		return new EnvelopeStatusFilter.Statuses();
	}

	/**
	 * Create an instance of {@link EnvelopeStatusFilter.EnvelopeIds }
	 * 
	 */
	public EnvelopeStatusFilter.EnvelopeIds createEnvelopeStatusFilterEnvelopeIds() {
		return new EnvelopeStatusFilter.EnvelopeIds();
	}

	/**
	 * Create an instance of {@link AcknowledgeAuthoritativeCopyExport }
	 * 
	 */
	public AcknowledgeAuthoritativeCopyExport createAcknowledgeAuthoritativeCopyExport() {
		return new AcknowledgeAuthoritativeCopyExport();
	}

	/**
	 * Create an instance of {@link SaveTemplateResult }
	 * 
	 */
	public SaveTemplateResult createSaveTemplateResult() {
		return new SaveTemplateResult();
	}

	/**
	 * Create an instance of {@link FilteredEnvelopeStatuses.EnvelopeStatuses }
	 * 
	 */
	public FilteredEnvelopeStatuses.EnvelopeStatuses createFilteredEnvelopeStatusesEnvelopeStatuses() {
		return new FilteredEnvelopeStatuses.EnvelopeStatuses();
	}

	/**
	 * Create an instance of {@link RequestTemplates }
	 * 
	 */
	public RequestTemplates createRequestTemplates() {
		return new RequestTemplates();
	}

	/**
	 * Create an instance of {@link RemoveAddressBookItems.AddressBookRemoveItems }
	 * 
	 */
	public RemoveAddressBookItems.AddressBookRemoveItems createRemoveAddressBookItemsAddressBookRemoveItems() {
		return new RemoveAddressBookItems.AddressBookRemoveItems();
	}

	/**
	 * Create an instance of {@link ConnectFailuresFilter }
	 * 
	 */
	public ConnectFailuresFilter createConnectFailuresFilter() {
		return new ConnectFailuresFilter();
	}

	/**
	 * Create an instance of {@link InSessionSendEvents }
	 * 
	 */
	public InSessionSendEvents createInSessionSendEvents() {
		return new InSessionSendEvents();
	}

	/**
	 * Create an instance of {@link AccountSettingsList }
	 * 
	 */
	public AccountSettingsList createAccountSettingsList() {
		return new AccountSettingsList();
	}

	/**
	 * Create an instance of {@link AccountSetting }
	 * 
	 */
	public AccountSetting createAccountSetting() {
		return new AccountSetting();
	}

	/**
	 * Create an instance of {@link SendEnvelope }
	 * 
	 */
	public SendEnvelope createSendEnvelope() {
		return new SendEnvelope();
	}

	/**
	 * Create an instance of {@link GetRecipientList }
	 * 
	 */
	public GetRecipientList createGetRecipientList() {
		return new GetRecipientList();
	}

	/**
	 * Create an instance of {@link DisplayAnchor }
	 * 
	 */
	public DisplayAnchor createDisplayAnchor() {
		return new DisplayAnchor();
	}

	/**
	 * Create an instance of {@link DisplaySettings }
	 * 
	 */
	public DisplaySettings createDisplaySettings() {
		return new DisplaySettings();
	}

	/**
	 * Create an instance of {@link RequestEnvelopeV2Options }
	 * 
	 */
	public RequestEnvelopeV2Options createRequestEnvelopeV2Options() {
		return new RequestEnvelopeV2Options();
	}

	/**
	 * Create an instance of {@link PublishConnectFailuresResult }
	 * 
	 */
	public PublishConnectFailuresResult createPublishConnectFailuresResult() {
		return new PublishConnectFailuresResult();
	}

	/**
	 * Create an instance of {@link GetAccountMembershipFeaturesList }
	 * 
	 */
	public GetAccountMembershipFeaturesList createGetAccountMembershipFeaturesList() {
		return new GetAccountMembershipFeaturesList();
	}

	/**
	 * Create an instance of {@link GetAuthenticationToken }
	 * 
	 */
	public GetAuthenticationToken createGetAuthenticationToken() {
		return new GetAuthenticationToken();
	}

	/**
	 * Create an instance of {@link Folder }
	 * 
	 */
	public Folder createFolder() {
		return new Folder();
	}

	/**
	 * Create an instance of {@link FolderTypeInfo }
	 * 
	 */
	public FolderTypeInfo createFolderTypeInfo() {
		return new FolderTypeInfo();
	}

	/**
	 * Create an instance of {@link EnvelopeStatusChange }
	 * 
	 */
	public EnvelopeStatusChange createEnvelopeStatusChange() {
		return new EnvelopeStatusChange();
	}

	/**
	 * Create an instance of {@link SynchEnvelopeStatus }
	 * 
	 */
	public SynchEnvelopeStatus createSynchEnvelopeStatus() {
		return new SynchEnvelopeStatus();
	}

	/**
	 * Create an instance of {@link RequestPDFNoWaterMark }
	 * 
	 */
	public RequestPDFNoWaterMark createRequestPDFNoWaterMark() {
		return new RequestPDFNoWaterMark();
	}

	/**
	 * Create an instance of {@link RecipientCorrectionStatus }
	 * 
	 */
	public RecipientCorrectionStatus createRecipientCorrectionStatus() {
		return new RecipientCorrectionStatus();
	}

	/**
	 * Create an instance of {@link RecipientCorrection.CorrectedCaptiveInfo }
	 * 
	 */
	public RecipientCorrection.CorrectedCaptiveInfo createRecipientCorrectionCorrectedCaptiveInfo() {
		return new RecipientCorrection.CorrectedCaptiveInfo();
	}

	/**
	 * Create an instance of {@link IDCheckInformationInput }
	 * 
	 */
	public IDCheckInformationInput createIDCheckInformationInput() {
		return new IDCheckInformationInput();
	}

	/**
	 * Create an instance of {@link IDCheckInformation }
	 * 
	 */
	public IDCheckInformation createIDCheckInformation() {
		return new IDCheckInformation();
	}

	/**
	 * Create an instance of {@link AuthenticationStatus }
	 * 
	 */
	public AuthenticationStatus createAuthenticationStatus() {
		return new AuthenticationStatus();
	}

	/**
	 * Create an instance of {@link RecipientStatus.CustomFields }
	 * 
	 */
	public RecipientStatus.CustomFields createRecipientStatusCustomFields() {
		return new RecipientStatus.CustomFields();
	}

	/**
	 * Create an instance of {@link RecipientStatus.TabStatuses }
	 * 
	 */
	public RecipientStatus.TabStatuses createRecipientStatusTabStatuses() {
		return new RecipientStatus.TabStatuses();
	}

	/**
	 * Create an instance of {@link RecipientStatus.RecipientAttachment }
	 * 
	 */
	public RecipientStatus.RecipientAttachment createRecipientStatusRecipientAttachment() {
		return new RecipientStatus.RecipientAttachment();
	}

	/**
	 * Create an instance of {@link RecipientStatus.EsignAgreementInformation }
	 * 
	 */
	public RecipientStatus.EsignAgreementInformation createRecipientStatusEsignAgreementInformation() {
		return new RecipientStatus.EsignAgreementInformation();
	}

	/**
	 * Create an instance of {@link ServerTemplate }
	 * 
	 */
	public ServerTemplate createServerTemplate() {
		return new ServerTemplate();
	}

	/**
	 * Create an instance of {@link RequestTemplateListWithDocumentFields.TemplateIDs }
	 * 
	 */
	public RequestTemplateListWithDocumentFields.TemplateIDs createRequestTemplateListWithDocumentFieldsTemplateIDs() {
		return new RequestTemplateListWithDocumentFields.TemplateIDs();
	}

	/**
	 * Create an instance of {@link UpdateAddressBookResult.AddressBookItems }
	 * 
	 */
	public UpdateAddressBookResult.AddressBookItems createUpdateAddressBookResultAddressBookItems() {
		return new UpdateAddressBookResult.AddressBookItems();
	}

	/**
	 * Create an instance of {@link SynchEnvelope }
	 * 
	 */
	public SynchEnvelope createSynchEnvelope() {
		return new SynchEnvelope();
	}

	/**
	 * Create an instance of {@link FoldersFilter }
	 * 
	 */
	public FoldersFilter createFoldersFilter() {
		return new FoldersFilter();
	}

	/**
	 * Create an instance of {@link GetFolderItems }
	 * 
	 */
	public GetFolderItems createGetFolderItems() {
		return new GetFolderItems();
	}

	/**
	 * Create an instance of {@link FolderFilter }
	 * 
	 */
	public FolderFilter createFolderFilter() {
		return new FolderFilter();
	}

	/**
	 * Create an instance of {@link PublishConnectFailuresFilter.EnvelopeIds }
	 * 
	 */
	public PublishConnectFailuresFilter.EnvelopeIds createPublishConnectFailuresFilterEnvelopeIds() {
		return new PublishConnectFailuresFilter.EnvelopeIds();
	}

	/**
	 * Create an instance of {@link RequestEnvelopeWithDocumentFields }
	 * 
	 */
	public RequestEnvelopeWithDocumentFields createRequestEnvelopeWithDocumentFields() {
		return new RequestEnvelopeWithDocumentFields();
	}

	/**
	 * Create an instance of {@link UpdateAddressBookItems.AddressBookItems }
	 * 
	 */
	public UpdateAddressBookItems.AddressBookItems createUpdateAddressBookItemsAddressBookItems() {
		return new UpdateAddressBookItems.AddressBookItems();
	}

	/**
	 * Create an instance of {@link DocumentPDFs }
	 * 
	 */
	public DocumentPDFs createDocumentPDFs() {
		return new DocumentPDFs();
	}

	/**
	 * Create an instance of {@link EnvelopeStatus.RecipientStatuses }
	 * 
	 */
	public EnvelopeStatus.RecipientStatuses createEnvelopeStatusRecipientStatuses() {
		return new EnvelopeStatus.RecipientStatuses();
	}

	/**
	 * Create an instance of {@link EnvelopeStatus.CustomFields }
	 * 
	 */
	public EnvelopeStatus.CustomFields createEnvelopeStatusCustomFields() {
		return new EnvelopeStatus.CustomFields();
	}

	/**
	 * Create an instance of {@link VaultingDetails }
	 * 
	 */
	public VaultingDetails createVaultingDetails() {
		return new VaultingDetails();
	}

	/**
	 * Create an instance of {@link EnvelopeStatus.EnvelopeAttachment }
	 * 
	 */
	public EnvelopeStatus.EnvelopeAttachment createEnvelopeStatusEnvelopeAttachment() {
		return new EnvelopeStatus.EnvelopeAttachment();
	}

	/**
	 * Create an instance of {@link EnvelopeStatus.DocumentStatuses }
	 * 
	 */
	public EnvelopeStatus.DocumentStatuses createEnvelopeStatusDocumentStatuses() {
		return new EnvelopeStatus.DocumentStatuses();
	}

	/**
	 * Create an instance of {@link RequestStatusCodes }
	 * 
	 */
	public RequestStatusCodes createRequestStatusCodes() {
		return new RequestStatusCodes();
	}

	/**
	 * Create an instance of {@link FolderResults.FolderItems }
	 * 
	 */
	public FolderResults.FolderItems createFolderResultsFolderItems() {
		return new FolderResults.FolderItems();
	}

	/**
	 * Create an instance of {@link CaptiveRecipient }
	 * 
	 */
	public CaptiveRecipient createCaptiveRecipient() {
		return new CaptiveRecipient();
	}

	/**
	 * Create an instance of {@link ErrorDetails }
	 * 
	 */
	public ErrorDetails createErrorDetails() {
		return new ErrorDetails();
	}

	/**
	 * Create an instance of {@link MatchBox }
	 * 
	 */
	public MatchBox createMatchBox() {
		return new MatchBox();
	}

	/**
	 * Create an instance of {@link RequestCorrectToken }
	 * 
	 */
	public RequestCorrectToken createRequestCorrectToken() {
		return new RequestCorrectToken();
	}

	/**
	 * Create an instance of {@link DocumentStatus.DocumentFields }
	 * 
	 */
	public DocumentStatus.DocumentFields createDocumentStatusDocumentFields() {
		return new DocumentStatus.DocumentFields();
	}

	/**
	 * Create an instance of {@link AccountMembershipFeaturesList.EnabledFeaturesSet }
	 * 
	 */
	public AccountMembershipFeaturesList.EnabledFeaturesSet createAccountMembershipFeaturesListEnabledFeaturesSet() {
		return new AccountMembershipFeaturesList.EnabledFeaturesSet();
	}

	/**
	 * Create an instance of {@link Tab }
	 * 
	 */
	public Tab createTab() {
		return new Tab();
	}

	/**
	 * Create an instance of {@link AnchorTab }
	 * 
	 */
	public AnchorTab createAnchorTab() {
		return new AnchorTab();
	}

	/**
	 * Create an instance of {@link DeleteCaptiveRecipientsSignatures }
	 * 
	 */
	public DeleteCaptiveRecipientsSignatures createDeleteCaptiveRecipientsSignatures() {
		return new DeleteCaptiveRecipientsSignatures();
	}

	/**
	 * Create an instance of {@link RequestStatus }
	 * 
	 */
	public RequestStatus createRequestStatus() {
		return new RequestStatus();
	}

	/**
	 * Create an instance of {@link RequestEnvelopeWithDocumentFieldsV2 }
	 * 
	 */
	public RequestEnvelopeWithDocumentFieldsV2 createRequestEnvelopeWithDocumentFieldsV2() {
		return new RequestEnvelopeWithDocumentFieldsV2();
	}

	/**
	 * Create an instance of {@link RequestEnvelopeWithDocumentFieldsV2Options }
	 * 
	 */
	public RequestEnvelopeWithDocumentFieldsV2Options createRequestEnvelopeWithDocumentFieldsV2Options() {
		return new RequestEnvelopeWithDocumentFieldsV2Options();
	}

	/**
	 * Create an instance of {@link RequestPDFWithOptions }
	 * 
	 */
	public RequestPDFWithOptions createRequestPDFWithOptions() {
		return new RequestPDFWithOptions();
	}

	/**
	 * Create an instance of {@link PDFOptions }
	 * 
	 */
	public PDFOptions createPDFOptions() {
		return new PDFOptions();
	}

	/**
	 * Create an instance of {@link GetFolderList }
	 * 
	 */
	public GetFolderList createGetFolderList() {
		return new GetFolderList();
	}

	/**
	 * Create an instance of {@link CompleteAuthoritativeCopyExport }
	 * 
	 */
	public CompleteAuthoritativeCopyExport createCompleteAuthoritativeCopyExport() {
		return new CompleteAuthoritativeCopyExport();
	}

	/**
	 * Create an instance of {@link CreateEnvelopeFromTemplatesAndForms.CompositeTemplates }
	 * 
	 */
	public CreateEnvelopeFromTemplatesAndForms.CompositeTemplates createCreateEnvelopeFromTemplatesAndFormsCompositeTemplates() {
		return new CreateEnvelopeFromTemplatesAndForms.CompositeTemplates();
	}

	/**
	 * Create an instance of {@link Attachment }
	 * 
	 */
	public Attachment createAttachment() {
		return new Attachment();
	}

	/**
	 * Create an instance of {@link DeleteEnvelopes }
	 * 
	 */
	public DeleteEnvelopes createDeleteEnvelopes() {
		return new DeleteEnvelopes();
	}

	/**
	 * Create an instance of {@link GetSharedAccessRequest }
	 * 
	 */
	public GetSharedAccessRequest createGetSharedAccessRequest() {
		return new GetSharedAccessRequest();
	}

	/**
	 * Create an instance of {@link GetConnectFailures }
	 * 
	 */
	public GetConnectFailures createGetConnectFailures() {
		return new GetConnectFailures();
	}

	/**
	 * Create an instance of {@link PurgeDocuments }
	 * 
	 */
	public PurgeDocuments createPurgeDocuments() {
		return new PurgeDocuments();
	}

	/**
	 * Create an instance of {@link RequestPDFWithCert }
	 * 
	 */
	public RequestPDFWithCert createRequestPDFWithCert() {
		return new RequestPDFWithCert();
	}

	/**
	 * Create an instance of {@link RequestStatusWithDocumentFields }
	 * 
	 */
	public RequestStatusWithDocumentFields createRequestStatusWithDocumentFields() {
		return new RequestStatusWithDocumentFields();
	}

	/**
	 * Create an instance of {@link RequestRecipientFaxPDF.AuthenticationAssertion }
	 * 
	 */
	public RequestRecipientFaxPDF.AuthenticationAssertion createRequestRecipientFaxPDFAuthenticationAssertion() {
		return new RequestRecipientFaxPDF.AuthenticationAssertion();
	}

	/**
	 * Create an instance of {@link RequestEnvelope }
	 * 
	 */
	public RequestEnvelope createRequestEnvelope() {
		return new RequestEnvelope();
	}

	/**
	 * Create an instance of {@link EnvelopePDF }
	 * 
	 */
	public EnvelopePDF createEnvelopePDF() {
		return new EnvelopePDF();
	}

	/**
	 * Create an instance of {@link DocuSignEnvelopeInformation.DocumentPDFs }
	 * 
	 */
	public DocuSignEnvelopeInformation.DocumentPDFs createDocuSignEnvelopeInformationDocumentPDFs() {
		return new DocuSignEnvelopeInformation.DocumentPDFs();
	}

	/**
	 * Create an instance of {@link AuthoritativeCopyExportStatus }
	 * 
	 */
	public AuthoritativeCopyExportStatus createAuthoritativeCopyExportStatus() {
		return new AuthoritativeCopyExportStatus();
	}

	/**
	 * Create an instance of {@link RequestCertificate }
	 * 
	 */
	public RequestCertificate createRequestCertificate() {
		return new RequestCertificate();
	}

	/**
	 * Create an instance of {@link TransferEnvelopeStatus }
	 * 
	 */
	public TransferEnvelopeStatus createTransferEnvelopeStatus() {
		return new TransferEnvelopeStatus();
	}

	/**
	 * Create an instance of {@link RequestStatusEx }
	 * 
	 */
	public RequestStatusEx createRequestStatusEx() {
		return new RequestStatusEx();
	}

	/**
	 * Create an instance of {@link Recipient.SignatureInfo }
	 * 
	 */
	public Recipient.SignatureInfo createRecipientSignatureInfo() {
		return new Recipient.SignatureInfo();
	}

	/**
	 * Create an instance of {@link Recipient.CaptiveInfo }
	 * 
	 */
	public Recipient.CaptiveInfo createRecipientCaptiveInfo() {
		return new Recipient.CaptiveInfo();
	}

	/**
	 * Create an instance of {@link Recipient.CustomFields }
	 * 
	 */
	public Recipient.CustomFields createRecipientCustomFields() {
		return new Recipient.CustomFields();
	}

	/**
	 * Create an instance of {@link Recipient.RecipientAttachment }
	 * 
	 */
	public Recipient.RecipientAttachment createRecipientRecipientAttachment() {
		return new Recipient.RecipientAttachment();
	}

	/**
	 * Create an instance of {@link Recipient.EmailNotification }
	 * 
	 */
	public Recipient.EmailNotification createRecipientEmailNotification() {
		return new Recipient.EmailNotification();
	}

	/**
	 * Create an instance of {@link Recipient.ExcludedDocuments }
	 * 
	 */
	public Recipient.ExcludedDocuments createRecipientExcludedDocuments() {
		return new Recipient.ExcludedDocuments();
	}

	/**
	 * Create an instance of {@link Recipient.RecipientSignatureProviders }
	 * 
	 */
	public Recipient.RecipientSignatureProviders createRecipientRecipientSignatureProviders() {
		return new Recipient.RecipientSignatureProviders();
	}

	/**
	 * Create an instance of {@link RequestPDFsWithOptions }
	 * 
	 */
	public RequestPDFsWithOptions createRequestPDFsWithOptions() {
		return new RequestPDFsWithOptions();
	}

	/**
	 * Create an instance of {@link PDFsOptions }
	 * 
	 */
	public PDFsOptions createPDFsOptions() {
		return new PDFsOptions();
	}

	/**
	 * Create an instance of {@link PublishConnectFailures }
	 * 
	 */
	public PublishConnectFailures createPublishConnectFailures() {
		return new PublishConnectFailures();
	}

	/**
	 * Create an instance of {@link RequestEnvelopeHistoryToken }
	 * 
	 */
	public RequestEnvelopeHistoryToken createRequestEnvelopeHistoryToken() {
		return new RequestEnvelopeHistoryToken();
	}

	/**
	 * Create an instance of {@link RequestEnvelopeHistoryTokenArg }
	 * 
	 */
	public RequestEnvelopeHistoryTokenArg createRequestEnvelopeHistoryTokenArg() {
		return new RequestEnvelopeHistoryTokenArg();
	}

	/**
	 * Create an instance of {@link PurgeDocumentsAndMetaDataAndRedact }
	 * 
	 */
	public PurgeDocumentsAndMetaDataAndRedact createPurgeDocumentsAndMetaDataAndRedact() {
		return new PurgeDocumentsAndMetaDataAndRedact();
	}

	/**
	 * Create an instance of {@link FolderItem.RecipientStatuses }
	 * 
	 */
	public FolderItem.RecipientStatuses createFolderItemRecipientStatuses() {
		return new FolderItem.RecipientStatuses();
	}

	/**
	 * Create an instance of {@link FolderItem.CustomFields }
	 * 
	 */
	public FolderItem.CustomFields createFolderItemCustomFields() {
		return new FolderItem.CustomFields();
	}

	/**
	 * Create an instance of {@link RequestTemplateList.TemplateIDs }
	 * 
	 */
	public RequestTemplateList.TemplateIDs createRequestTemplateListTemplateIDs() {
		return new RequestTemplateList.TemplateIDs();
	}

	/**
	 * Create an instance of {@link InlineTemplate }
	 * 
	 */
	public InlineTemplate createInlineTemplate() {
		return new InlineTemplate();
	}

	/**
	 * Create an instance of {@link RequestDocumentPDFsEx }
	 * 
	 */
	public RequestDocumentPDFsEx createRequestDocumentPDFsEx() {
		return new RequestDocumentPDFsEx();
	}

	/**
	 * Create an instance of {@link DocumentField }
	 * 
	 */
	public DocumentField createDocumentField() {
		return new DocumentField();
	}

	/**
	 * Create an instance of {@link SAMLAttribute }
	 * 
	 */
	public SAMLAttribute createSAMLAttribute() {
		return new SAMLAttribute();
	}

	/**
	 * Create an instance of {@link VoidEnvelope }
	 * 
	 */
	public VoidEnvelope createVoidEnvelope() {
		return new VoidEnvelope();
	}

	/**
	 * Create an instance of {@link RecipientList.RecipientName }
	 * 
	 */
	public RecipientList.RecipientName createRecipientListRecipientName() {
		return new RecipientList.RecipientName();
	}

	/**
	 * Create an instance of {@link BrandResultItem }
	 * 
	 */
	public BrandResultItem createBrandResultItem() {
		return new BrandResultItem();
	}

	/**
	 * Create an instance of {@link RequestTemplateWithDocumentFields }
	 * 
	 */
	public RequestTemplateWithDocumentFields createRequestTemplateWithDocumentFields() {
		return new RequestTemplateWithDocumentFields();
	}

	/**
	 * Create an instance of {@link RequestRecipientFaxToken.AuthenticationAssertion }
	 * 
	 */
	public RequestRecipientFaxToken.AuthenticationAssertion createRequestRecipientFaxTokenAuthenticationAssertion() {
		return new RequestRecipientFaxToken.AuthenticationAssertion();
	}

	/**
	 * Create an instance of {@link RequestRecipientFaxToken.ClientURLs }
	 * 
	 */
	public RequestRecipientFaxToken.ClientURLs createRequestRecipientFaxTokenClientURLs() {
		return new RequestRecipientFaxToken.ClientURLs();
	}

	/**
	 * Create an instance of {@link ExportAuthoritativeCopy }
	 * 
	 */
	public ExportAuthoritativeCopy createExportAuthoritativeCopy() {
		return new ExportAuthoritativeCopy();
	}

	/**
	 * Create an instance of {@link RequestStatuses }
	 * 
	 */
	public RequestStatuses createRequestStatuses() {
		return new RequestStatuses();
	}

	/**
	 * Create an instance of {@link EnvelopeAuditEvents }
	 * 
	 */
	public EnvelopeAuditEvents createEnvelopeAuditEvents() {
		return new EnvelopeAuditEvents();
	}

	/**
	 * Create an instance of {@link EnvelopeTemplates }
	 * 
	 */
	public EnvelopeTemplates createEnvelopeTemplates() {
		return new EnvelopeTemplates();
	}

	/**
	 * Create an instance of {@link RequestPDFRecipientsView }
	 * 
	 */
	public RequestPDFRecipientsView createRequestPDFRecipientsView() {
		return new RequestPDFRecipientsView();
	}

	/**
	 * Create an instance of {@link RequestDocumentPDFs }
	 * 
	 */
	public RequestDocumentPDFs createRequestDocumentPDFs() {
		return new RequestDocumentPDFs();
	}

	/**
	 * Create an instance of {@link TabStatus }
	 * 
	 */
	public TabStatus createTabStatus() {
		return new TabStatus();
	}

	/**
	 * Create an instance of {@link EnvelopeV2.DocumentsV2 }
	 * 
	 */
	public EnvelopeV2.DocumentsV2 createEnvelopeV2DocumentsV2() {
		return new EnvelopeV2.DocumentsV2();
	}

	/**
	 * Create an instance of {@link EnvelopeV2.Recipients }
	 * 
	 */
	public EnvelopeV2.Recipients createEnvelopeV2Recipients() {
		return new EnvelopeV2.Recipients();
	}

	/**
	 * Create an instance of {@link EnvelopeV2.Tabs }
	 * 
	 */
	public EnvelopeV2.Tabs createEnvelopeV2Tabs() {
		return new EnvelopeV2.Tabs();
	}

	/**
	 * Create an instance of {@link EnvelopeV2.CustomFields }
	 * 
	 */
	public EnvelopeV2.CustomFields createEnvelopeV2CustomFields() {
		return new EnvelopeV2.CustomFields();
	}

	/**
	 * Create an instance of {@link EnvelopeV2.EnvelopeAttachment }
	 * 
	 */
	public EnvelopeV2.EnvelopeAttachment createEnvelopeV2EnvelopeAttachment() {
		return new EnvelopeV2.EnvelopeAttachment();
	}

	/**
	 * Create an instance of {@link CreateAccountBrands }
	 * 
	 */
	public CreateAccountBrands createCreateAccountBrands() {
		return new CreateAccountBrands();
	}

	/**
	 * Create an instance of {@link BrandDefinitions }
	 * 
	 */
	public BrandDefinitions createBrandDefinitions() {
		return new BrandDefinitions();
	}

	/**
	 * Create an instance of {@link RecipientEsignList.RecipientEsign }
	 * 
	 */
	public RecipientEsignList.RecipientEsign createRecipientEsignListRecipientEsign() {
		return new RecipientEsignList.RecipientEsign();
	}

	/**
	 * Create an instance of {@link DeleteAccountBrands }
	 * 
	 */
	public DeleteAccountBrands createDeleteAccountBrands() {
		return new DeleteAccountBrands();
	}

	/**
	 * Create an instance of {@link TemplateReference.AdditionalTabs }
	 * 
	 */
	public TemplateReference.AdditionalTabs createTemplateReferenceAdditionalTabs() {
		return new TemplateReference.AdditionalTabs();
	}

	/**
	 * Create an instance of {@link TemplateReference.TemplateAttachments }
	 * 
	 */
	public TemplateReference.TemplateAttachments createTemplateReferenceTemplateAttachments() {
		return new TemplateReference.TemplateAttachments();
	}

	/**
	 * Create an instance of {@link RequestStatusesWithDocumentFields }
	 * 
	 */
	public RequestStatusesWithDocumentFields createRequestStatusesWithDocumentFields() {
		return new RequestStatusesWithDocumentFields();
	}

	/**
	 * Create an instance of {@link GetAccountSettingsList }
	 * 
	 */
	public GetAccountSettingsList createGetAccountSettingsList() {
		return new GetAccountSettingsList();
	}

	/**
	 * Create an instance of {@link CompositeTemplate.ServerTemplates }
	 * 
	 */
	public CompositeTemplate.ServerTemplates createCompositeTemplateServerTemplates() {
		return new CompositeTemplate.ServerTemplates();
	}

	/**
	 * Create an instance of {@link CompositeTemplate.InlineTemplates }
	 * 
	 */
	public CompositeTemplate.InlineTemplates createCompositeTemplateInlineTemplates() {
		return new CompositeTemplate.InlineTemplates();
	}

	/**
	 * Create an instance of {@link PDFMetaDataTemplate }
	 * 
	 */
	public PDFMetaDataTemplate createPDFMetaDataTemplate() {
		return new PDFMetaDataTemplate();
	}

	/**
	 * Create an instance of {@link BrandResults.BrandResultItems }
	 * 
	 */
	public BrandResults.BrandResultItems createBrandResultsBrandResultItems() {
		return new BrandResults.BrandResultItems();
	}

	/**
	 * Create an instance of {@link PurgeDocumentsAndMetaData }
	 * 
	 */
	public PurgeDocumentsAndMetaData createPurgeDocumentsAndMetaData() {
		return new PurgeDocumentsAndMetaData();
	}

	/**
	 * Create an instance of {@link GetAccountBrands }
	 * 
	 */
	public GetAccountBrands createGetAccountBrands() {
		return new GetAccountBrands();
	}

	/**
	 * Create an instance of {@link AuthoritativeCopyExportDocuments }
	 * 
	 */
	public AuthoritativeCopyExportDocuments createAuthoritativeCopyExportDocuments() {
		return new AuthoritativeCopyExportDocuments();
	}

	/**
	 * Create an instance of {@link TransferEnvelope }
	 * 
	 */
	public TransferEnvelope createTransferEnvelope() {
		return new TransferEnvelope();
	}

	/**
	 * Create an instance of {@link SharedItemRequest }
	 * 
	 */
	public SharedItemRequest createSharedItemRequest() {
		return new SharedItemRequest();
	}

	/**
	 * Create an instance of {@link SSN4InformationInput }
	 * 
	 */
	public SSN4InformationInput createSSN4InformationInput() {
		return new SSN4InformationInput();
	}

	/**
	 * Create an instance of {@link RecipientEvent }
	 * 
	 */
	public RecipientEvent createRecipientEvent() {
		return new RecipientEvent();
	}

	/**
	 * Create an instance of {@link RecipientEsign }
	 * 
	 */
	public RecipientEsign createRecipientEsign() {
		return new RecipientEsign();
	}

	/**
	 * Create an instance of {@link BCCEmailAddress }
	 * 
	 */
	public BCCEmailAddress createBCCEmailAddress() {
		return new BCCEmailAddress();
	}

	/**
	 * Create an instance of {@link EnvelopeEvent }
	 * 
	 */
	public EnvelopeEvent createEnvelopeEvent() {
		return new EnvelopeEvent();
	}

	/**
	 * Create an instance of {@link AddressInformation }
	 * 
	 */
	public AddressInformation createAddressInformation() {
		return new AddressInformation();
	}

	/**
	 * Create an instance of {@link VaultingResponse }
	 * 
	 */
	public VaultingResponse createVaultingResponse() {
		return new VaultingResponse();
	}

	/**
	 * Create an instance of {@link SSN9InformationInput }
	 * 
	 */
	public SSN9InformationInput createSSN9InformationInput() {
		return new SSN9InformationInput();
	}

	/**
	 * Create an instance of {@link SetSharedAccessRequest }
	 * 
	 */
	public SetSharedAccessRequest createSetSharedAccessRequest() {
		return new SetSharedAccessRequest();
	}

	/**
	 * Create an instance of {@link SetSharedAccessResult }
	 * 
	 */
	public SetSharedAccessResult createSetSharedAccessResult() {
		return new SetSharedAccessResult();
	}

	/**
	 * Create an instance of {@link SharedAccessItemResponse }
	 * 
	 */
	public SharedAccessItemResponse createSharedAccessItemResponse() {
		return new SharedAccessItemResponse();
	}

	/**
	 * Create an instance of {@link SSN9Information }
	 * 
	 */
	public SSN9Information createSSN9Information() {
		return new SSN9Information();
	}

	/**
	 * Create an instance of {@link AttachmentFilter }
	 * 
	 */
	public AttachmentFilter createAttachmentFilter() {
		return new AttachmentFilter();
	}

	/**
	 * Create an instance of {@link DOBInformation }
	 * 
	 */
	public DOBInformation createDOBInformation() {
		return new DOBInformation();
	}

	/**
	 * Create an instance of {@link EventResult }
	 * 
	 */
	public EventResult createEventResult() {
		return new EventResult();
	}

	/**
	 * Create an instance of {@link AddressBookPhoneNumber }
	 * 
	 */
	public AddressBookPhoneNumber createAddressBookPhoneNumber() {
		return new AddressBookPhoneNumber();
	}

	/**
	 * Create an instance of {@link SharedItemResponse }
	 * 
	 */
	public SharedItemResponse createSharedItemResponse() {
		return new SharedItemResponse();
	}

	/**
	 * Create an instance of {@link DateRangeFilter }
	 * 
	 */
	public DateRangeFilter createDateRangeFilter() {
		return new DateRangeFilter();
	}

	/**
	 * Create an instance of {@link AddressBookItem }
	 * 
	 */
	public AddressBookItem createAddressBookItem() {
		return new AddressBookItem();
	}

	/**
	 * Create an instance of {@link SSN4Information }
	 * 
	 */
	public SSN4Information createSSN4Information() {
		return new SSN4Information();
	}

	/**
	 * Create an instance of {@link BrandRequestItem }
	 * 
	 */
	public BrandRequestItem createBrandRequestItem() {
		return new BrandRequestItem();
	}

	/**
	 * Create an instance of {@link SharedUserInfoRequest }
	 * 
	 */
	public SharedUserInfoRequest createSharedUserInfoRequest() {
		return new SharedUserInfoRequest();
	}

	/**
	 * Create an instance of {@link DOBInformationInput }
	 * 
	 */
	public DOBInformationInput createDOBInformationInput() {
		return new DOBInformationInput();
	}

	/**
	 * Create an instance of {@link AddressInformationInput }
	 * 
	 */
	public AddressInformationInput createAddressInformationInput() {
		return new AddressInformationInput();
	}

	/**
	 * Create an instance of {@link GetSharedAccessResult }
	 * 
	 */
	public GetSharedAccessResult createGetSharedAccessResult() {
		return new GetSharedAccessResult();
	}

	/**
	 * Create an instance of {@link SharedAccessItemRequest }
	 * 
	 */
	public SharedAccessItemRequest createSharedAccessItemRequest() {
		return new SharedAccessItemRequest();
	}

	/**
	 * Create an instance of {@link AddressBookRemoveItem }
	 * 
	 */
	public AddressBookRemoveItem createAddressBookRemoveItem() {
		return new AddressBookRemoveItem();
	}

	/**
	 * Create an instance of {@link CustomField }
	 * 
	 */
	public CustomField createCustomField() {
		return new CustomField();
	}

	/**
	 * Create an instance of {@link CollapsibleSettings }
	 * 
	 */
	public CollapsibleSettings createCollapsibleSettings() {
		return new CollapsibleSettings();
	}

	/**
	 * Create an instance of {@link SharedUserInfoResponse }
	 * 
	 */
	public SharedUserInfoResponse createSharedUserInfoResponse() {
		return new SharedUserInfoResponse();
	}

	/**
	 * Create an instance of {@link CaptiveRecipientResults.CaptiveRecipients }
	 * 
	 */
	public CaptiveRecipientResults.CaptiveRecipients createCaptiveRecipientResultsCaptiveRecipients() {
		return new CaptiveRecipientResults.CaptiveRecipients();
	}

	/**
	 * Create an instance of {@link TemplateReference.FieldData.DataValues.DataValue }
	 * 
	 */
	public TemplateReference.FieldData.DataValues.DataValue createTemplateReferenceFieldDataDataValuesDataValue() {
		// Three levels of nesting give a name built from all four class names in order.
		return new TemplateReference.FieldData.DataValues.DataValue();
	}

	/**
	 * Create an instance of {@link TemplateReference.RoleAssignments.RoleAssignment }
	 * 
	 */
	public TemplateReference.RoleAssignments.RoleAssignment createTemplateReferenceRoleAssignmentsRoleAssignment() {
		return new TemplateReference.RoleAssignments.RoleAssignment();
	}

	/**
	 * Create an instance of {@link BrandDeleteRequest.BrandRequestItems }
	 * 
	 */
	public BrandDeleteRequest.BrandRequestItems createBrandDeleteRequestBrandRequestItems() {
		return new BrandDeleteRequest.BrandRequestItems();
	}

	/**
	 * Create an instance of {@link Recipient.SMSAuthentication.SenderProvidedNumbers }
	 * 
	 */
	public Recipient.SMSAuthentication.SenderProvidedNumbers createRecipientSMSAuthenticationSenderProvidedNumbers() {
		return new Recipient.SMSAuthentication.SenderProvidedNumbers();
	}

	/**
	 * Create an instance of {@link Recipient.SAMLAuthentication.SAMLAttributes }
	 * 
	 */
	public Recipient.SAMLAuthentication.SAMLAttributes createRecipientSAMLAuthenticationSAMLAttributes() {
		return new Recipient.SAMLAuthentication.SAMLAttributes();
	}

	/**
	 * Create an instance of {@link Recipient.PhoneAuthentication.SenderProvidedNumbers }
	 * 
	 */
	public Recipient.PhoneAuthentication.SenderProvidedNumbers createRecipientPhoneAuthenticationSenderProvidedNumbers() {
		return new Recipient.PhoneAuthentication.SenderProvidedNumbers();
	}

	/**
	 * Create an instance of {@link SharedAccessFilter.UserIds }
	 * 
	 */
	public SharedAccessFilter.UserIds createSharedAccessFilterUserIds() {
		return new SharedAccessFilter.UserIds();
	}

	/**
	 * Create an instance of {@link DeleteEnvelopesArg.EnvelopeIds }
	 * 
	 */
	public DeleteEnvelopesArg.EnvelopeIds createDeleteEnvelopesArgEnvelopeIds() {
		return new DeleteEnvelopesArg.EnvelopeIds();
	}

	/**
	 * Create an instance of {@link DeleteCaptiveRecipientsSignaturesArg.CaptiveRecipients }
	 * 
	 */
	public DeleteCaptiveRecipientsSignaturesArg.CaptiveRecipients createDeleteCaptiveRecipientsSignaturesArgCaptiveRecipients() {
		return new DeleteCaptiveRecipientsSignaturesArg.CaptiveRecipients();
	}

	/**
	 * Create an instance of {@link FormData.Xfdf.Fields.Field }
	 * 
	 */
	public FormData.Xfdf.Fields.Field createFormDataXfdfFieldsField() {
		return new FormData.Xfdf.Fields.Field();
	}

	/**
	 * Create an instance of {@link MoveEnvelopesArg.EnvelopeIds }
	 * 
	 */
	public MoveEnvelopesArg.EnvelopeIds createMoveEnvelopesArgEnvelopeIds() {
		return new MoveEnvelopesArg.EnvelopeIds();
	}

	/**
	 * Create an instance of {@link EmailSettings.BCCEmailAddresses }
	 * 
	 */
	public EmailSettings.BCCEmailAddresses createEmailSettingsBCCEmailAddresses() {
		return new EmailSettings.BCCEmailAddresses();
	}

	/**
	 * Create an instance of {@link EventNotification.EnvelopeEvents }
	 * 
	 */
	public EventNotification.EnvelopeEvents createEventNotificationEnvelopeEvents() {
		return new EventNotification.EnvelopeEvents();
	}

	/**
	 * Create an instance of {@link EventNotification.RecipientEvents }
	 * 
	 */
	public EventNotification.RecipientEvents createEventNotificationRecipientEvents() {
		return new EventNotification.RecipientEvents();
	}

	/**
	 * Create an instance of {@link HtmlDefinition.DisplayAnchors }
	 * 
	 */
	public HtmlDefinition.DisplayAnchors createHtmlDefinitionDisplayAnchors() {
		return new HtmlDefinition.DisplayAnchors();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.docusign.net/API/3.0", name = "Ping")
	public JAXBElement<@NonNull Object> createPing(@NonNull Object value) {
		// The scope argument is null, so Ping is a global element that may appear anywhere in the
		// namespace. Object.class as the declared type means the runtime class of the value
		// decides how the content is written.
		return new JAXBElement<@NonNull Object>(_Ping_QNAME, Object.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger
	 * }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.docusign.net/API/3.0", name = "StartAtIndex", scope = EnvelopeStatusFilter.class)
	public JAXBElement<@NonNull BigInteger> createEnvelopeStatusFilterStartAtIndex(@NonNull BigInteger value) {
		// Passing EnvelopeStatusFilter.class as the scope limits this declaration to StartAtIndex
		// elements found inside that type. It must agree with the scope attribute on the
		// annotation above. BigInteger is the declared type, so values are not bounded by the
		// range of long.
		return new JAXBElement<@NonNull BigInteger>(_EnvelopeStatusFilterStartAtIndex_QNAME, BigInteger.class,
				EnvelopeStatusFilter.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar
	 * }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.docusign.net/API/3.0", name = "EndDateTime", scope = EnvelopeStatusFilter.class)
	public JAXBElement<@NonNull XMLGregorianCalendar> createEnvelopeStatusFilterEndDateTime(
			@NonNull XMLGregorianCalendar value) {
		// The scope matches the annotation's EnvelopeStatusFilter scope. The value is wrapped as
		// XMLGregorianCalendar, so any time zone or fractional seconds set on it are written out
		// as they are.
		return new JAXBElement<@NonNull XMLGregorianCalendar>(_EnvelopeStatusFilterEndDateTime_QNAME,
				XMLGregorianCalendar.class, EnvelopeStatusFilter.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link EnvelopeACStatusCode
	 * }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.docusign.net/API/3.0", name = "ACStatus", scope = EnvelopeStatusFilter.class)
	public JAXBElement<@NonNull EnvelopeACStatusCode> createEnvelopeStatusFilterACStatus(
			@NonNull EnvelopeACStatusCode value) {
		// ACStatus is bound to the EnvelopeACStatusCode type within EnvelopeStatusFilter only. Any
		// other element named ACStatus elsewhere is not covered by this declaration.
		return new JAXBElement<@NonNull EnvelopeACStatusCode>(_EnvelopeStatusFilterACStatus_QNAME,
				EnvelopeACStatusCode.class, EnvelopeStatusFilter.class, value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link EnvelopeStatusFilter.BeginDateTime
	 * }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.docusign.net/API/3.0", name = "BeginDateTime", scope = EnvelopeStatusFilter.class)
	public JAXBElement<EnvelopeStatusFilter.BeginDateTime> createEnvelopeStatusFilterBeginDateTime(
			EnvelopeStatusFilter.BeginDateTime value) {
		// Unlike the other scoped factories, this one has no @NonNull on its type argument or
		// parameter. The declared type is the nested EnvelopeStatusFilter.BeginDateTime class, not
		// a calendar. An element named BeginDateTime inside a DateRangeFilter therefore binds to a
		// different Java type, even though both use the same name constant.
		return new JAXBElement<EnvelopeStatusFilter.BeginDateTime>(_EnvelopeStatusFilterBeginDateTime_QNAME,
				EnvelopeStatusFilter.BeginDateTime.class, EnvelopeStatusFilter.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.docusign.net/API/3.0", name = "DeclineReason", scope = RecipientStatus.class)
	public JAXBElement<@NonNull String> createRecipientStatusDeclineReason(@NonNull String value) {
		// DeclineReason is scoped to RecipientStatus, so this wrapper applies only to that element
		// inside that type. The @NonNull markers are checked only by Eclipse null analysis at
		// build time; nothing here tests the value at run time.
		return new JAXBElement<@NonNull String>(_RecipientStatusDeclineReason_QNAME, String.class, RecipientStatus.class,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar
	 * }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.docusign.net/API/3.0", name = "EndDateTime", scope = DateRangeFilter.class)
	public JAXBElement<@NonNull XMLGregorianCalendar> createDateRangeFilterEndDateTime(
			@NonNull XMLGregorianCalendar value) {
		// This reuses the EndDateTime name constant from EnvelopeStatusFilter. The only difference
		// from that element is the DateRangeFilter scope, so both elements always share one
		// namespace and local name.
		return new JAXBElement<@NonNull XMLGregorianCalendar>(_EnvelopeStatusFilterEndDateTime_QNAME,
				XMLGregorianCalendar.class, DateRangeFilter.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar
	 * }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.docusign.net/API/3.0", name = "BeginDateTime", scope = DateRangeFilter.class)
	public JAXBElement<@NonNull XMLGregorianCalendar> createDateRangeFilterBeginDateTime(
			@NonNull XMLGregorianCalendar value) {
		// This reuses the BeginDateTime name constant from EnvelopeStatusFilter. Here the declared
		// type is XMLGregorianCalendar, while under EnvelopeStatusFilter the same element name is
		// bound to the nested BeginDateTime class. The scope argument is the only thing that tells
		// the two declarations apart.
		return new JAXBElement<@NonNull XMLGregorianCalendar>(_EnvelopeStatusFilterBeginDateTime_QNAME,
				XMLGregorianCalendar.class, DateRangeFilter.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.docusign.net/API/3.0", name = "AccessCode", scope = Recipient.class)
	public JAXBElement<@NonNull String> createRecipientAccessCode(@NonNull String value) {
		// AccessCode is scoped to Recipient. The declared type String and the Recipient scope
		// passed here must stay in step with the annotation above, or marshalling and
		// unmarshalling will disagree about the element.
		return new JAXBElement<@NonNull String>(_RecipientAccessCode_QNAME, String.class, Recipient.class, value);
	}

}
