package net.pribeno.endeavour60.tasks.contractdb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.IntegrationOptions;
import net.pribeno.endeavour60.acc.ACCAPIUtil;
import net.pribeno.endeavour60.acc.AccessToken;
import net.pribeno.endeavour60.acc.Company;
import net.pribeno.endeavour60.acc.Project;
import net.pribeno.endeavour60.acc.ProjectUser;
import net.pribeno.endeavour60.acc.Scope;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.exception.DocumentNotFoundException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.Contact;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.OrganizationTeam;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.tasks.EndeavourRunnable;
import net.pribeno.endeavour60.tasks.annotation.Schedule;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.views.contractdb.Worktypes;
import net.pribeno.endeavour60.views.orgdb.ProjectTeamsRoles;
import net.pribeno.endeavour60.views.refdb.Categories;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@Schedule(defaultTime = 1, defaultTimeUnit = TimeUnit.HOURS, reference = ReferenceKeys.ACCPublisherSchedule, enabled = false)
public class ACCPublisherTask extends EndeavourRunnable {

	private List<Worktypes.WorktypeEntry> worktypeList = new ArrayList<>();
	private List<Categories.CategoryEntry> categoryList = new ArrayList<>();

	private static final String ACC_Trade_Owner = "Owner";
	private static final String ACC_Trade_Architect = "Architecture";

	@Override
	protected void run(@NonNull Database database) {
		IntegrationOptions options = IntegrationOptions.get();
		if(!options.isAccEnabled()) {
			return;
		}

		//Vendor contracts that are ready for publishing
		View contractView = DbKey.CONTRACT.getView("(ACCReadyToPublish)");
		// Auto update is off so that saving ACCPublish while iterating does not change the view
		// under the navigator.
		contractView.setAutoUpdate(false);
		ViewNavigator contractNavigator = contractView.createViewNav();
		contractNavigator.setCacheGuidance(400);

		//OrgDB - Project teams that are ready for publishing
		View projectTeamView = DbKey.ORG.getView("(ACCReadyToPublish)");
		projectTeamView.setAutoUpdate(false);
		ViewNavigator ptNavigator = projectTeamView.createViewNav();
		ptNavigator.setCacheGuidance(400);

		// Both queues are checked first so that reference data and ACC logins are skipped when
		// there is nothing to publish.
		if(ptNavigator.getCount() == 0 && contractNavigator.getCount()==0) {
			return;
		}

		// Worktypes and categories are loaded once per run and shared by all entries in both
		// queues.
		getGlobalData();
		if(ptNavigator.getCount() > 0) {
			processProjectTeams(options, ptNavigator);
		}
		if(contractNavigator.getCount() > 0) {
			processVendorContracts(options, contractNavigator);
		}




	}//end run()

	private void getGlobalData() {
		worktypeList = new Worktypes().getData();
		categoryList = new Categories().getData();
	}

	private void processProjectTeams(final IntegrationOptions options, final ViewNavigator navigator) {
		for(ViewEntry ptEntry : navigator) {
			if(ptEntry.isDocument()) {
				try {
					@Nullable String projectNo = ptEntry.getColumnValue("ProjectNo", String.class);
					@Nullable String orgDocId = ptEntry.getColumnValue("OrgDocID", String.class);
					@Nullable String accessRole = ptEntry.getColumnValue("AccessRoles", String.class);
					@Nullable String roleIds = ptEntry.getColumnValue("$RoleIDList", String.class);

					// All four columns are needed later: the project, the organization, the role
					// mapping and the member list.
					if(projectNo==null || projectNo.isEmpty() || 
							orgDocId==null || orgDocId.isEmpty() || 
							accessRole==null || accessRole.isEmpty() || 
							roleIds==null || roleIds.isEmpty()) {
						continue;//invalid view entry with required fields missing
					}

					Organization org = CMSDocument.get(orgDocId, Organization.class).orElse(null);
					if(org != null) {
						// The view entry itself is the team document, so a missing one means the
						// view is out of step with the database.
						OrganizationTeam orgTeam = CMSDocument.get(ptEntry.getUniversalID(), OrganizationTeam.class)
								.orElseThrow(() -> new IllegalArgumentException("Invalid UNID: " + ptEntry.getUniversalID()));

						String accTrade = getAccTrade(org, orgTeam);
						if(EndeavourStrings.isNotEmpty(accTrade)) {
							Project project = getProject(projectNo);
							if(project==null) {
								// Resetting ACCPublish to 0 takes the entry out of the queue
								// instead of retrying every hour; it has to be set ready again
								// once the project exists in ACC.
								removeFromQueue(ptEntry);
								continue;//Project does not exist in ACC yet
							}

							//in case completely new, try to find a company with the same name, or create a new one
							String accCompanyId = getCompany(org, orgTeam, accTrade, accessRole);

							// Unlike the vendor contract path, these ids are used as they come
							// from the view column, without fixDocId, so they must already be
							// plain document ids.
							List<String> teamIdList = Arrays.asList(roleIds.split(","));

							//fetch ProjectUserList...
							String projectId = project.getId();
							AccessToken readToken = ACCAPIUtil.login(Scope.AccountRead);
							List<ProjectUser> projectUserList = ACCAPIUtil.getUserList(readToken, projectId, accCompanyId);

							List<String> teamMembersToAdd = new ArrayList<>();
							for(String teamId : teamIdList) {
								//find user in API
								Contact contact = CMSDocument.getFieldData(teamId, Contact.class, "email").orElse(null);
								if(contact!=null) {
									String email = contact.getEmail();
									if(EndeavourStrings.isNotEmpty(email)) {
										// Emails are compared case-insensitively, so a contact
										// already in the ACC company under a differently cased
										// address is not added again.
										ProjectUser accUser = projectUserList.stream().filter(user -> email.equalsIgnoreCase(user.getEmail())).findFirst().orElse(null);
										if(accUser==null) {
											//user does not exist yet in API: add to list
											teamMembersToAdd.add(teamId);
										}
									}
								}//end if contact null
							}//end for loop teamIdList

							//convert docId list into contacts
							if(!teamMembersToAdd.isEmpty()) {
								// get() is only reached for ids whose email lookup just succeeded,
								// so the contact is expected to exist here.
								List<Contact> contactsToAdd = teamMembersToAdd.stream()
										.map(teamId -> CMSDocument.get(teamId, Contact.class).get())
										.collect(Collectors.toList());


								AccessToken writeToken = ACCAPIUtil.login(Scope.AccountWrite);

								//all these users have the same orgTeam and accTrade
								String roleId = getRoleId(accessRole, options);
								ACCAPIUtil.createProjectUser(writeToken, projectId, roleId, org, orgTeam, contactsToAdd);
								markUsersInAcc(contactsToAdd);
							}

							// The entry leaves the queue only after users were created, so a
							// failure above leaves it queued and it is retried on the next run.
							markAsPublished(ptEntry);
						}
					}
				}catch(Exception e) {
					EndeavourUtil.logException(e);
				}
			}
		}
	}//end processProjectTeams()

	private void markUsersInAcc(List<Contact> userList) {
		for(Contact user : userList) {
			int published = user.getAccPublish();
			//only change status when ACC Publish is below 2
			if(published < 2) {
				user.setAccPublish(2);
				user.saveDocument();
			}
		}
	}//end markUsersInAcc()

	/**
	 * Get the ACC trade from the organization's first category ({@link Categories} entry),
	 * or from its client / architect flag when it has no category
	 */
	private String getAccTrade(Organization org, OrganizationTeam orgTeam) {
		List<String> companyCategoryList = org.getCategory();
		// Only the first category counts; later ones are ignored.
		if(companyCategoryList!=null && !companyCategoryList.isEmpty() && !EndeavourStrings.isEmpty(companyCategoryList.get(0))){
			String category = org.getCategory().get(0);
			// Categories are stored as "code name", so a category "03 Concrete" matches the entry
			// with code "03" and name "Concrete".
			Categories.CategoryEntry categoryEntry = categoryList.stream().filter(item -> category.equalsIgnoreCase(item.getCode() + " " + item.getName())).findFirst().orElse(null);
			if(categoryEntry==null) {
				// Status 400 is saved on the team before throwing, so the failure stays visible on
				// the document after the exception is logged.
				orgTeam.setAccStatusCode(400);
				orgTeam.saveDocument();
				throw new IllegalStateException("No ACC Trade for " + category + " found in organization " + org.getOrganizationName());
			}

			return categoryEntry.getAccTrade();
		} else {
			if(org.isClient()) {
				return ACC_Trade_Owner;
			} else if(org.isArchitect()) {
				return ACC_Trade_Architect;
			} else {
				orgTeam.setAccStatusCode(400);
				orgTeam.saveDocument();
				throw new IllegalStateException("No category found in organization " + org.getOrganizationName());
			}
		}
	}//end getAccTrade()

	private String getAccTrade(ViewEntry contractEntry, Organization org1, OrganizationTeam orgTeam) {
		@Nullable String vendorContractName = contractEntry.getColumnValue("VendorContractName", String.class);
		if(vendorContractName==null || vendorContractName.isEmpty()) {
			return getAccTrade(org1, orgTeam);
		}

		// A worktype whose name matches the contract name takes precedence; with no match, the
		// trade falls back to the organization's category or flags.
		Worktypes.WorktypeEntry worktype = worktypeList.stream().filter(worktypeEntry -> vendorContractName.equalsIgnoreCase(worktypeEntry.getName())).findFirst().orElse(null);
		if(worktype==null) {
			return getAccTrade(org1, orgTeam);
		}

		return worktype.getAccTrade();
	}//end getAccTrade()

	private String getRoleId(String accessRole, IntegrationOptions options) {
		if("Architect".equals(accessRole)) {
			return options.getAccExtArchRoleId();
		}else if("Owner".equals(accessRole)) {
			return options.getAccExtOwnerRoleId();
		}else {
			return options.getAccExtSubRoleId();
		}
	}//end getRoleId()

	private void processVendorContracts(final IntegrationOptions options, final ViewNavigator navigator) {
		//process vendor contracts
		String extSubRoleId = options.getAccExtSubRoleId();

		for(ViewEntry contractEntry : navigator) {
			if(contractEntry.isDocument()) {
				try {
					@Nullable String projectNo = contractEntry.getColumnValue("ProjectNo", String.class);
					@Nullable String docId = contractEntry.getColumnValue("DocID", String.class);
					@Nullable String vendorDocId = contractEntry.getColumnValue("VendorDocID", String.class);

					if(projectNo==null || projectNo.isEmpty() || docId==null || docId.isEmpty() || vendorDocId==null || vendorDocId.isEmpty()) {
						continue;//invalid view entry with required fields missing
					}

					Organization org = CMSDocument.get(vendorDocId, Organization.class).orElse(null);
					if(org != null) {
						OrganizationTeam orgTeam = OrganizationTeam.getOrganizationTeam(vendorDocId, projectNo);

						String accTrade = getAccTrade(contractEntry, org, orgTeam);
						if(EndeavourStrings.isNotEmpty(accTrade)) {
							Project project = getProject(projectNo);
							if(project==null) {
								removeFromQueue(contractEntry);
								continue;//Project does not exist in ACC yet
							}

							//in case completely new, try to find a company with the same name, or create a new one
							String accCompanyId = getCompany(org, orgTeam, accTrade, null);

							//OrgDB - Project Team roles
							ProjectTeamsRoles projectTeamView = new ProjectTeamsRoles(vendorDocId);
							ProjectTeamsRoles.ProjectTeamEntry projectTeam = projectTeamView.getData().stream()
								.filter(team -> projectNo.equals(team.getProjectNo()))
								.findFirst()
								.orElse(null);

							if(projectTeam==null) {
								removeFromQueue(contractEntry);
								continue;//No project team defined in OrgDB - Project Team Roles
							}

							//all contacts that are assigned to a role on the team
							List<String> teamIdList = getUniqueDocIds(
									projectTeam.getContractAdmin(), //List of Contacts who have been added as Contract Admins.
									projectTeam.getContractSigner(), //List of Contacts who have been added as Contract Signers.
									projectTeam.getOtherMembers(), //List of Contacts who have been added as Other Team Members.
									projectTeam.getPayAppSigner(), //List of Contacts who have been added as Pay Application Signers.
									projectTeam.getPaymentAdmin(), //List of Contacts who have been added as Payment Administrators.
									projectTeam.getProjectArchitect(), //Contact who has been added as Project Architect.
									projectTeam.getProjectEstimator(), //Contact who has been added as Project Estimator.
									projectTeam.getProjectManager(), //List of Contacts who have been added as Project Manager.
									projectTeam.getRegisteredAgent(), //List of Contacts who have been added as Registered Agent.
									projectTeam.getWaiverSigner() //List of Contacts who have been added as Waiver Signers.
								);

							//set ACC Published = Yes
							try {
								// The team is flagged as published before the users are created; a
								// failure saving this flag does not stop the publishing.
								Document projectTeamDoc = DbKey.ORG.getDocumentByUNID(projectTeam.getUnid());
								projectTeamDoc.replaceItemValue("ACCPublished", "Y");
								projectTeamDoc.save(true, false);
							} catch(Exception e) {
								//ignored, publishing of the team members continues
							}

							//fetch ProjectUserList...
							String projectId = project.getId();
							AccessToken readToken = ACCAPIUtil.login(Scope.AccountRead);
							List<ProjectUser> projectUserList = ACCAPIUtil.getUserList(readToken, projectId, accCompanyId);

							List<String> teamMembersToAdd = new ArrayList<>();
							for(String teamId : teamIdList) {
								//find user in API
								String teamMemberId = fixDocId(teamId);//remove brackets
								try {
									Contact contact = CMSDocument.getFieldData(teamMemberId, Contact.class, "email").orElse(null);
									if(contact!=null) {
										String email = contact.getEmail();
										if(EndeavourStrings.isNotEmpty(email)) {
											ProjectUser accUser = projectUserList.stream().filter(user -> email.equalsIgnoreCase(user.getEmail())).findFirst().orElse(null);
											if(accUser==null) {
												//user does not exist yet in API: add to list
												teamMembersToAdd.add(teamMemberId);
											}
										}
									}
								} catch(DocumentNotFoundException dnfe) {
									// A missing contact aborts the whole contract entry, which is
									// then logged and kept in the queue.
									throw new CMSDocumentException("Could not find " + teamMemberId + " for project " + projectNo + " and company " + org.getOrganizationName(), dnfe, org);
								}
							}//end for loop teamIdList

							//convert docId list into contacts
							if(!teamMembersToAdd.isEmpty()) {
								List<Contact> contactsToAdd = teamMembersToAdd.stream()
										.map(teamId -> CMSDocument.get(teamId, Contact.class).get())
										.collect(Collectors.toList());

								AccessToken writeToken = ACCAPIUtil.login(Scope.AccountWrite);
								ACCAPIUtil.createProjectUser(writeToken, projectId, extSubRoleId, org, orgTeam, contactsToAdd);
								markUsersInAcc(contactsToAdd);
							}

							markAsPublished(contractEntry);
						}//end if accTrade is set (not empty)
					}
				}catch(Exception e) {
					// One failing contract is logged and the loop moves on to the next entry.
					EndeavourUtil.logException(e);//continue processing the rest of the queue
				}
			}
		}
	}//end processVendorContracts()

	private String fixDocId(String docId) {
		if(EndeavourStrings.isEmpty(docId)) {
			return "";
		}

		// A lone bracket on either side is also removed, since each side is checked separately.
		String fixedId = docId.trim();
		if(fixedId.startsWith("[")) {
			fixedId = fixedId.substring(1);
		}
		if(fixedId.endsWith("]")) {
			//[docId]
			int endPos = fixedId.length() - 1;
			fixedId = fixedId.substring(0, endPos);//exclude "]" at end
		}
		return fixedId;
	}

	/**
	 * Remove from queue by setting the ACCPublish field to 2 (completed)
	 */
	private void markAsPublished(ViewEntry viewEntry) {
		Document doc = viewEntry.getDocument();
		// Status 2 is the same value markUsersInAcc uses for contacts.
		doc.replaceItemValue("ACCPublish", 2);
		doc.save(true, false);
	}

	/**
	 * Remove from queue by setting the ACCPublish field to 0 (not ready)
	 */
	private void removeFromQueue(ViewEntry viewEntry) {
		Document doc = viewEntry.getDocument();
		doc.replaceItemValue("ACCPublish", 0);
		doc.save(true, false);
	}

	/**
	 * Returns null when ACC has no active project with this number,
	 * e.g. when it has not been published to ACC yet; a failed login or fetch throws,
	 * so the entry stays queued and is retried on the next run
	 */
	private Project getProject(String projectNo) {
		AccessToken readToken = ACCAPIUtil.login(Scope.AccountRead);
		return ACCAPIUtil.getProject(readToken, projectNo);
	}//end getProject()

	private String getCompany(Organization org, OrganizationTeam orgTeam, String accTrade, String accessRole) throws CMSDocumentException {
		// A stored company id is reused without checking it against ACC.
		String accCompanyId = org.getAccCompanyId();
		if(EndeavourStrings.isEmpty(accCompanyId)) {
			//create company and link to organization
			String companyName = org.getOrganizationName();
			String orgDocId = org.getDocId();

			//see if company with same name exists (API)
			AccessToken readToken = ACCAPIUtil.login(Scope.AccountRead);
			// A company found by name is linked to the organization instead of a duplicate being
			// created.
			Company company = ACCAPIUtil.getCompany(readToken, companyName, orgDocId);
			if(company==null) {
				//create company in ACC
				AccessToken writeToken = ACCAPIUtil.login(Scope.AccountWrite);
				accCompanyId = ACCAPIUtil.createCompany(writeToken, org, orgTeam, accTrade, accessRole);

				//save to organization
				org.setAccCompanyId(accCompanyId);
				try {
					// The new id is saved at once so later runs reuse the company; if the save
					// fails, the company already exists in ACC and the next run can find it by
					// name.
					org.saveDocument();
					return accCompanyId;
				} catch(Exception e) {
					throw new CMSDocumentException("Could not save Organization!", e, org);
				}
			}else {
				accCompanyId = company.getId();

				//save to organization
				org.setAccCompanyId(accCompanyId);
				try {
					org.saveDocument();
					return accCompanyId;
				} catch(Exception e) {
					throw new CMSDocumentException("Could not save Organization!", e, org);
				}
			}
		} else {
			//companyId exists
			return accCompanyId;
		}
	}//end getCompany()

	private @NonNull List<String> getUniqueDocIds(String... docIdList) {
		Set<String> results = new HashSet<>();
		for(String docIdText : docIdList) {
			List<String> docIds = parseDocIdText(docIdText);
			if(!docIds.isEmpty()) {
				results.addAll(docIds);
			}
		}
		// The set removes contacts that hold several roles on the team, so each one is looked up
		// and added once; the resulting order is not defined.
		return new ArrayList<>(results);
	}

	private @NonNull List<String> parseDocIdText(@Nullable String docIdText) {
		if(EndeavourStrings.isEmpty(docIdText))
			return new ArrayList<>();

		String[] docIdList = docIdText.split(",");
		// String.split never returns null or an empty array for a non-empty input, so in practice
		// this branch is not reached once the empty check above has passed.
		if(docIdList==null || docIdList.length == 0) {
			return new ArrayList<>();
		}

		// The ids are trimmed so that getUniqueDocIds treats "[a]" and " [a]" as the same entry;
		// fixDocId later strips the brackets per id.
		return Arrays.stream(docIdList).map(String::trim).collect(Collectors.toList());
	}//end parseDocIdText()


}//end class
