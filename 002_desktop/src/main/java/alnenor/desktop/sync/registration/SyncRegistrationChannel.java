/*
 * Wraps the registration service port for the desktop client. It checks whether an email is taken,
 * registers a trial from the details held by a TrialValidator, and converts a trial using a serial
 * number and session id. Each public call builds a fresh RegistrationChannelService and port, so
 * no connection state carries over between calls. Trial registration maps validator fields into
 * AgentDetails on the way out, and maps the response into a TrialRegistration with TaxTypeEntity
 * objects on the way back. Service faults are unwrapped and rethrown as
 * SyncRegistrationChannelException with a local type, and any fault type not matched becomes
 * UNKNOWN.
 */
package alnenor.desktop.sync.registration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import alnenor.desktop.controller.auth.TrialValidator;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.sync.ChannelException;
import alnenor.desktop.sync.SyncChannel;
import alnenor.desktop.sync.registration.SyncRegistrationChannelException.SyncRegistrationChannelExceptionType;
import alnenor.sync.channel.registration.ActivationResponse;
import alnenor.sync.channel.registration.AgentDetails;
import alnenor.sync.channel.registration.ConvertTrialRequest;
import alnenor.sync.channel.registration.RegistrationChannel;
import alnenor.sync.channel.registration.RegistrationChannelException;
import alnenor.sync.channel.registration.RegistrationChannelExceptionType;
import alnenor.sync.channel.registration.RegistrationChannelException_Exception;
import alnenor.sync.channel.registration.RegistrationChannelService;
import alnenor.sync.channel.registration.RegistrationResponse;
import alnenor.sync.channel.registration.TaxType;
import alnenor.sync.channel.registration.TrailRegistrationRequest;

public class SyncRegistrationChannel extends SyncChannel
{


	/**
	 * The body is empty, but the superclass constructor still runs implicitly and may throw
	 * ChannelException, which is why it is declared here.
	 */
	public SyncRegistrationChannel() throws ChannelException
	{
			
	}

	/**
	 * This method has no fault mapping, so any unchecked failure from the port call reaches the
	 * caller unchanged.
	 */
	public boolean isEmailExisting(String email) 
	{
		RegistrationChannelService service = new RegistrationChannelService();
		RegistrationChannel port = service.getRegistrationChannelPort();

		return port.isEmailExisting(email);
	}
	
	/**
	 * Sends the agent details and builds a TrialRegistration from the response. Start and expiry
	 * dates go from the response calendars through GregorianCalendar to plain Date values.
	 */
	public TrialRegistration requestLicenceRegistration(TrialValidator validator) throws SyncRegistrationChannelException
	{
		try 
		{
			RegistrationChannelService service = new RegistrationChannelService();
			RegistrationChannel port = service.getRegistrationChannelPort();

			TrailRegistrationRequest parameter = new TrailRegistrationRequest();
			AgentDetails agentDetails = mapAgentDetails(validator);
			parameter.setAgentDetails(agentDetails);
			
			RegistrationResponse result;
		
			
				result = port.registerTrial(parameter);
	

			TrialRegistration licenceRegistrationResult = new TrialRegistration(result.getAgentId(),
			result.getCert(), result.getStartDate().toGregorianCalendar().getTime(), 
			result.getExpiryDate().toGregorianCalendar().getTime(), result.getPurgeDelay(), result.getSyncDelay(), 
			result.getMailboxDelay());
			// Tax types are attached after construction because the TrialRegistration constructor
			// does not take them.
			licenceRegistrationResult.setTaxTypes(mapTaxTypes(result));
			return licenceRegistrationResult;
		} 
		catch (RegistrationChannelException_Exception ex) 
		{
			// The fault info carries the server's type and message. Only INVALID_AGENT_DETAILS
			// keeps its type; every other type becomes UNKNOWN but still keeps the server message.
			RegistrationChannelException exp = ex.getFaultInfo();
			
			if(exp.getType() == RegistrationChannelExceptionType.INVALID_AGENT_DETAILS)
			{
				throw new SyncRegistrationChannelException(exp.getMessage(), SyncRegistrationChannelExceptionType.INVALID_AGENT_DETAILS);
			}
			
			throw new SyncRegistrationChannelException(exp.getMessage(), SyncRegistrationChannelExceptionType.UNKNOWN);
			
		}
		
	}
	
	/**
	 * Returns the service's ActivationResponse as is, with no mapping into local types.
	 */
	public ActivationResponse activate(String serialNo, byte[] sessionId) throws SyncRegistrationChannelException
	{
		try
		{
			RegistrationChannelService service = new RegistrationChannelService();
			RegistrationChannel port = service.getRegistrationChannelPort();
			
			ConvertTrialRequest parameter = new ConvertTrialRequest();
			parameter.setSerial(serialNo);
			parameter.setSessionId(sessionId);
			
			ActivationResponse result = port.convertTrial(parameter);
			
			return result;
			
		}
		catch (RegistrationChannelException_Exception ex) 
		{
			// SERIAL_INVALID and SESSION_ERROR are passed through with matching local types. Any
			// other fault type falls to UNKNOWN with the server message.
			RegistrationChannelException exp = ex.getFaultInfo();
			
			if(exp.getType() == RegistrationChannelExceptionType.SERIAL_INVALID)
			{
				throw new SyncRegistrationChannelException(exp.getMessage(), SyncRegistrationChannelExceptionType.SERIAL_INVALID);
			}
			else if(exp.getType() == RegistrationChannelExceptionType.SESSION_ERROR)
			{
				throw new SyncRegistrationChannelException(exp.getMessage(), SyncRegistrationChannelExceptionType.SESSION_ERROR);
			}
			
			throw new SyncRegistrationChannelException(exp.getMessage(), SyncRegistrationChannelExceptionType.UNKNOWN);
			
		}
	}
	
	
	/**
	 * Every mapped entity is marked active, and the order follows the response list. An empty list
	 * yields an empty collection.
	 */
	private Collection<TaxTypeEntity> mapTaxTypes(RegistrationResponse result)
	{
		List<TaxType> orTaxList = result.getTaxTypes();
		Collection<TaxTypeEntity> taxCollection = new ArrayList<TaxTypeEntity>();
		for (TaxType orTax: orTaxList)
		{
			TaxTypeEntity tax = new TaxTypeEntity();
			tax.setActive(true);
			tax.setDescription(orTax.getDescription());
			tax.setTaxLabel(orTax.getTaxLabel());
			tax.setTaxRate(orTax.getTaxRate());
			taxCollection.add(tax);
		}
		
		return taxCollection;
	}
	
	/**
	 * Copies each contact and address field one to one from the validator. The version sent is
	 * always the fixed value "1.0".
	 */
	private AgentDetails mapAgentDetails(TrialValidator validator)
	{
	
		AgentDetails agentDetails = new AgentDetails();

		agentDetails.setAddress1(validator.getAddress1());
		agentDetails.setAddress2(validator.getAddress2());
		agentDetails.setBizName(validator.getBizName());
		agentDetails.setCityTown(validator.getCityTown());
		agentDetails.setEmail(validator.getEmail());
		agentDetails.setFirstName(validator.getFirstName());
		agentDetails.setPhCoun(validator.getPhCoun());
		agentDetails.setPhArea(validator.getPhArea());
		agentDetails.setPhone(validator.getPhone());
		agentDetails.setLastName(validator.getLastName());
		agentDetails.setMobCoun(validator.getMobCoun());
		agentDetails.setMobArea(validator.getMobArea());
		agentDetails.setMobile(validator.getMobile());
		
		agentDetails.setPostalCode(validator.getPostalCode());
		agentDetails.setCountry(validator.getCountry());
		agentDetails.setSuburb(validator.getSuburb());
		agentDetails.setTradingAs(validator.getTradingAs());
		agentDetails.setVersion("1.0");

		return agentDetails;
	}

	
	
}
