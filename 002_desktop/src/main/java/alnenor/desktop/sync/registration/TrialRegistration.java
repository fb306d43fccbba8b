/*
 * Holds the result of a trial registration: agent id, certificate bytes, validity dates, three
 * delay values and tax types. Every value except the tax types comes in through the constructor.
 * Tax types are set afterwards with setTaxTypes and stay null until then.
 */
package alnenor.desktop.sync.registration;

import java.util.Collection;
import java.util.Date;

import alnenor.desktop.entity.tax.TaxTypeEntity;

public class TrialRegistration
{
	private Long agentId;
	/**
	 * getCert returns this same array, so changes made by a caller show up in this object.
	 */
	private byte[] cert;
	private Collection<TaxTypeEntity> taxTypes;
	private Date startDate;
	private Date expiryDate;
	/**
	 * The three delays are kept exactly as passed in. Nothing here checks their range or sign.
	 */
	private long purgeDelay;
	private long syncDelay;
	private long mailboxDelay;
	
	public TrialRegistration(Long agentId, byte[] cert, Date startDate, Date expiryDate, long purgeDelay, long syncDelay, long mailboxDelay) 
	{
		this.agentId = agentId;
		this.cert = cert;
		this.startDate = startDate;
		this.expiryDate = expiryDate;
		this.purgeDelay = purgeDelay;
		this.syncDelay = syncDelay;
		this.mailboxDelay = mailboxDelay;
	}

	public Long getAgentId()
	{
		return agentId;
	}

	public byte[] getCert()
	{
		return cert;
	}

	public Collection<TaxTypeEntity> getTaxTypes()
	{
		return taxTypes;
	}

	public void setTaxTypes(Collection<TaxTypeEntity> taxTypes)
	{
		this.taxTypes = taxTypes;
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public void setStartDate(Date startDate)
	{
		this.startDate = startDate;
	}

	public Date getExpiryDate()
	{
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate)
	{
		this.expiryDate = expiryDate;
	}

	public long getPurgeDelay()
	{
		return purgeDelay;
	}

	public void setPurgeDelay(long purgeDelay)
	{
		this.purgeDelay = purgeDelay;
	}

	public long getSyncDelay()
	{
		return syncDelay;
	}

	public void setSyncDelay(long syncDelay)
	{
		this.syncDelay = syncDelay;
	}

	public long getMailboxDelay()
	{
		return mailboxDelay;
	}

	public void setMailboxDelay(long mailboxDelay)
	{
		this.mailboxDelay = mailboxDelay;
	}
	
}
