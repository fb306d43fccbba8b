/*
 * Checks the text typed for a service line item and keeps the converted values for callers to read
 * back through the getters. FieldUtil checks each field against the rules of an entity field, and
 * the code and name also get a uniqueness lookup through AlnenorPersistenceManager. Those lookups
 * run only when a ServiceEntity is being edited or willSave is set. The line-item constructor sets
 * neither, so it checks format alone. The price getters return null until validate has run.
 */
package alnenor.desktop.controller.lineitem;

import java.math.BigDecimal;

import alnenor.common.util.FieldUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.lineitem.LineItemServiceEntity;
import alnenor.desktop.entity.product.ServiceEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;

public class ServiceValidator implements AlnenorDataValidator {
	
	/**
	 * The service being edited, if any; its id is left out of the duplicate checks so a service
	 * never clashes with itself.
	 */
	private ServiceEntity service;
	private LineItemServiceEntity lineItem;
	
	private JobEntity job;
	private String code;
	private String name;
	private String sellPrice;
	private BigDecimal sellPriceValue;
	private String buyPrice;
	private BigDecimal buyPriceValue; 
	private String description;
	private StaffEntity staff;
	
	/**
	 * When true, the code and name duplicate checks run even when no service is being edited.
	 */
	private boolean willSave = false;
	
	public ServiceValidator(JobEntity job, ServiceEntity service, String code, String name, String sellPrice, String buyPrice, String description, StaffEntity staff, boolean willSave) {
		this.job = job;
		this.service = service;
		this.code = code;
		this.name = name;
		this.sellPrice = sellPrice;
		this.buyPrice = buyPrice;
		this.description = description;
		this.staff = staff;
		this.willSave = willSave;
	}
	
	public ServiceValidator(LineItemServiceEntity lineItem, String code, String name, String sellPrice, String buyPrice, String description, StaffEntity staff) {
		this.lineItem = lineItem;
		this.code = code;
		this.name = name;
		this.sellPrice = sellPrice;
		this.buyPrice = buyPrice;
		this.description = description;
		this.staff = staff;
	}
	
	/**
	 * Runs each field check in order and stops at the first failure, which surfaces as an
	 * InputValidationException; it never returns false.
	 */
	public boolean validate() throws InputValidationException {
		
		validateCode();
		validateName();
		validateSellPrice();
		validateBuyPrice();
		validateDescription();
		validateStaff();
		
		return true;
		
	}
	
	public boolean validateEdit() throws InputValidationException {
		
		return validate();
	}
	
	public void validateCode() throws InputValidationException {
		
		try {
		
			code = (String) (FieldUtil.validate(LineItemServiceEntity.class, 
				"code", 
				code, 
				"Service Code"));
			
			
			// An empty code skips the lookup, so a blank code is never reported as a duplicate; a
			// non-empty code is lowercased before the lookup.
			if ((service != null || willSave) && code.length() != 0) {
				ServiceEntity aService = null;
				// A persistence failure is swallowed and leaves aService null, so the value is
				// accepted as unique.
				try {
					aService = AlnenorPersistenceManager.getInstance().findServiceByCode(code.toLowerCase());
				} catch (AlnenorPersistenceException ex) {
					// do nothing
				}
				// A match counts as a duplicate unless it is the service being edited: editing
				// service 7 and finding service 7 passes, while finding service 9 fails.
				if(aService != null && (service == null || service != null && !aService.getServiceId().equals(service.getServiceId())))
					throw new InputValidationException("Service with the same code already exsits.");
			}
		} catch (Exception ex) {
			// Any failure, including the duplicate error above, is rethrown as a new
			// InputValidationException that keeps only its message.
			throw new InputValidationException(ex.getMessage());
		}		
	}
	
	public void validateName() throws InputValidationException {
		
		try {
		
			name = (String) (FieldUtil.validate(LineItemServiceEntity.class, 
				"name", 
				name, 
				"Name"));
			
			
			// Unlike the code check, this has no empty-value guard, so the name lookup runs
			// whatever the validated name is.
			if (service != null || willSave) {
				ServiceEntity aService = null;
				try {
					aService = AlnenorPersistenceManager.getInstance().findServiceByName(name.toLowerCase());
				} catch (AlnenorPersistenceException ex) {
					// do nothing
				}
				if(aService != null && (service == null || service != null && !aService.getServiceId().equals(service.getServiceId()))) {
					throw new InputValidationException("Service with the same name already exsits.");
				}
			}
		} catch (Exception ex) {
			throw new InputValidationException(ex.getMessage());
		}
	}

	public void validateSellPrice() throws InputValidationException {
		
		try {
			
			// The sell price is checked against the rules of LineItemEntity's lineTotal field, not
			// a field of its own.
			sellPriceValue = (BigDecimal) (FieldUtil.validate(LineItemEntity.class, 
				"lineTotal", 
				sellPrice, 
				"Sell Price", 
				Formats.AMOUNT_FORMAT,
				true));
		} catch (Exception ex) {
			throw new InputValidationException(ex.getMessage());
		}
		
	}
	
	public void validateBuyPrice() throws InputValidationException {
		
		try {
			
			buyPriceValue = (BigDecimal) (FieldUtil.validate(LineItemServiceEntity.class, 
				"buyPrice", 
				buyPrice, 
				"Buy Price", 
				Formats.AMOUNT_FORMAT));
		} catch (Exception ex) {
			throw new InputValidationException(ex.getMessage());
		}
	}
	
	private void validateDescription() throws InputValidationException {
		
		try {
			
			description = (String) (FieldUtil.validate(LineItemEntity.class, 
				"description", 
				description, 
				"Description"));
		} catch (Exception ex) {
			throw new InputValidationException(ex.getMessage());
		}	
	}
	
	private void validateStaff() throws InputValidationException {
		// no staff validation required
	}

	public LineItemServiceEntity getLineItem() {
		return lineItem;
	}

	public JobEntity getJob() {
		return job;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public BigDecimal getSellPrice() {
		return sellPriceValue;
	}

	public BigDecimal getBuyPrice() {
		return buyPriceValue;
	}

	public String getDescription() {
		return description;
	}

	public StaffEntity getStaff() {
		return staff;
	}
	
}
