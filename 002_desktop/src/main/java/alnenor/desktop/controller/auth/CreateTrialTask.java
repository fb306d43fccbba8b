/*
 * Registers a trial licence with the remote registration service and writes the local records that
 * follow from it. run shows a progress dialog and requests the licence. Only when a registration
 * result comes back does it build the agency, a disabled mobile staff login, an admin staff member
 * and the returned tax types. These are saved as one batch of PERSIST actions, followed by a set
 * of application status flags. Success and failure are reported through the TaskCallback, with
 * errors wrapped in a map under the "exception" key.
 */
package alnenor.desktop.controller.auth;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnenor.common.enums.Country;
import alnenor.common.enums.StaffType;
import alnenor.common.util.PropUtil;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.staff.MobileStaffEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.ChannelException;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.sync.registration.SyncRegistrationChannel;
import alnenor.desktop.sync.registration.SyncRegistrationChannelException;
import alnenor.desktop.sync.registration.TrialRegistration;
import alnenor.desktop.view.auth.AlnenorAuthFrame;
import alnenor.desktop.view.popup.GenericProcessingDialog;

public class CreateTrialTask implements Runnable
{
    private TrialValidator validator;
    /**
     * Registration reply set by requestLicence; it stays null if the channel returns none.
     */
    private TrialRegistration result;
    private TaskCallback callee;

    public CreateTrialTask(TrialValidator validator, TaskCallback callee)
    {
	this.validator = validator;
	this.callee = callee;
    }

    @Override
    public void run()
    {
	GenericProcessingDialog.showProgress(AlnenorAuthFrame.getInstance(), "Registering application ...");
	try
	{
	    requestLicence();
	    // A null result skips all local setup, but the success callback is still called.
	    if (result != null)
	    {
		addLicence();
	    }
	    callee.callback(null);
	} catch (Exception ex)
	{
	    Map<String, Object> paras = new HashMap<>();
	    paras.put("exception", ex);
	    callee.callbackForError(paras);
	} finally
	{
	    GenericProcessingDialog.hideProgress();
	}

    }

    /**
     * Each SyncRegistrationChannelException or ChannelException becomes a plain Exception whose
     * message is meant for display. Registration errors and a SYNC_SERVICE_DOWN channel error keep
     * their own message; other channel errors get a fixed connectivity message.
     */
    private void requestLicence() throws Exception
    {
	SyncRegistrationChannel registrationChannel;
	try
	{
	    registrationChannel = new SyncRegistrationChannel();
	    result = registrationChannel.requestLicenceRegistration(validator);
	} catch (SyncRegistrationChannelException ex)
	{
	    throw new Exception(ex.getMessage());
	} catch (ChannelException ex)
	{
	    if (ex.getType() == ChannelException.ChannelExceptionType.SYNC_SERVICE_DOWN)
	    {
		throw new Exception(ex.getMessage());
	    } else
	    {
		throw new Exception(
			"Service is not available, please check your internet connection or contact Jobsheet support.");
	    }
	}
    }

    private void addLicence() throws Exception
    {
	List<EntityAction> actions = new ArrayList<>();
	AgencyEntity agency = new AgencyEntity();
	agency.setAgencyId(BigInteger.valueOf(result.getAgentId()));
	agency.setBizName(validator.getBizName());
	agency.setFirstName(validator.getFirstName());
	agency.setLastName(validator.getLastName());
	agency.setPhCoun(validator.getPhCoun());
	agency.setPhArea(validator.getPhArea());
	agency.setPhone(validator.getPhone());
	agency.setMobCoun(validator.getMobCoun());
	agency.setMobArea(validator.getMobArea());
	agency.setMobile(validator.getMobile());
	agency.setEmail(validator.getEmail());
	agency.setTradingAs(validator.getTradingAs());
	agency.setAddress1(validator.getAddress1());
	agency.setAddress2(validator.getAddress2());
	agency.setSuburb(validator.getSuburb());
	agency.setCityTown(validator.getCityTown());
	agency.setPostalCode(validator.getPostalCode());
	agency.setCountry(validator.getCountry());
	agency.setCert(result.getCert());
	agency.setTrialStart(result.getStartDate());
	agency.setTrialExpiry(result.getExpiryDate());

	// The agency is the first action in the batch, and the admin and tax entities added later
	// reference it.
	actions.add(new EntityAction(QueryActionType.PERSIST, agency));

	// Placeholder remote login with user name admin, an empty mobile number and password, and
	// disabled. The admin staff entity links to it, so it is queued first.
	MobileStaffEntity staffRemote = new MobileStaffEntity();
	staffRemote.setMobileNo("");
	staffRemote.setUserName("admin");
	staffRemote.setAuthPassword("");
	staffRemote.setEnabled(false);
	actions.add(new EntityAction(QueryActionType.PERSIST, staffRemote));

	StaffEntity admin = new StaffEntity();
	admin.setAgencyId(agency);
	admin.setFirstName(agency.getFirstName());
	admin.setLastName(agency.getLastName());
	admin.setDescription("This is the administrator. It is created automatically from licence.");
	admin.setStaffType(StaffType.ADMIN.value());
	admin.setMobileStaffId(staffRemote);
	admin.setOnBoard(true);

	actions.add(new EntityAction(QueryActionType.PERSIST, admin));

	Collection<TaxTypeEntity> taxTypes = result.getTaxTypes();
	for (TaxTypeEntity tax : taxTypes)
	{
	    tax.setAgencyId(agency);
	    actions.add(new EntityAction(QueryActionType.PERSIST, tax));
	}

	AuthManager.getInstance().setBufferEnabled(true);

	AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
	spm.batchUpdate(actions);
	// Each status is written by a separate call after the batch, so a failure partway through
	// leaves the earlier ones stored. The three delay values from the registration are stored as
	// strings in the third argument.
	spm.setAppStatus("Registered", (byte) 1, null);
	spm.setAppStatus("InTrial", (byte) 1, null);
	spm.setAppStatus("VaultEnabled", (byte) 1, null);
	spm.setAppStatus("MobileEnabled", (byte) 1, null);
	spm.setAppStatus("LiveLinked", (byte) 0, null);
	spm.setAppStatus("ShowAlert", (byte) 1, null);
	spm.setAppStatus("PurgeDelay", (byte) 1, String.valueOf(result.getPurgeDelay()));
	spm.setAppStatus("SyncDelay", (byte) 1, String.valueOf(result.getSyncDelay()));
	spm.setAppStatus("MailboxDelay", (byte) 1, String.valueOf(result.getMailboxDelay()));

	// Main.GROUP_CODE always takes the country's group, even when it is empty. PropUtil is
	// initialised with that group, or with the country code when the group is empty.
	String countryCode = agency.getCountry();
	Country country = Country.getCountryByCode(countryCode);
	Main.GROUP_CODE = country.getGroup();
	if (country.getGroup().length() > 0)
	{
	    PropUtil.init(country.getGroup());
	} else
	{
	    PropUtil.init(countryCode);
	}
    }
}
