/*
 * Checks the reference, pre-tax total and description typed for a supplier-invoice line item, and
 * keeps the converted values for the getters. Each check passes its raw string to FieldUtil with
 * an entity field name and a display label. Any failure is rethrown as an InputValidationException
 * that carries only the message. One constructor sets job and leaves lineItem null, and the other
 * does the reverse. Validation ignores both, so they only pass through to the getters.
 */
package alnenor.desktop.controller.lineitem;

import java.math.BigDecimal;

import alnenor.common.util.FieldUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.lineitem.LineItemSuppInvEntity;
import alnenor.desktop.entity.staff.StaffEntity;

public class SuppInvValidator implements AlnenorDataValidator {
	
	private LineItemSuppInvEntity lineItem;
	
	private JobEntity job;
	private String invRef;
	private String invTotal;
	private BigDecimal invTotalValue;
	private String description;
	private StaffEntity staff;
	
	public SuppInvValidator(JobEntity job, String invRef, String invTotal, String description, StaffEntity staff) {
		this.job = job;
		this.invRef = invRef;
		this.invTotal = invTotal;
		this.description = description;
		this.staff = staff;
	}
	
	public SuppInvValidator(LineItemSuppInvEntity lineItem, String invRef, String invTotal, String description, StaffEntity staff) {
		this.lineItem = lineItem;
		this.invRef = invRef;
		this.invTotal = invTotal;
		this.description = description;
		this.staff = staff;
	}
	
	/**
	 * Checks run in order and the first failure stops the rest; the method either returns true or
	 * throws.
	 */
	public boolean validate() throws InputValidationException {
		
		validateInvRef();
		validateInvTotal();
		validateDescription();
		validateStaff();
		
		return true;
		
	}
	
	/**
	 * Runs the same four checks as validate in the same order, so edits and new entries share the
	 * same rules.
	 */
	public boolean validateEdit() throws InputValidationException {
		
		validateInvRef();
		validateInvTotal();
		validateDescription();
		validateStaff();
		
		return true;
		
	}	
	
	public void validateInvRef() throws InputValidationException {
		
		try {
		
			invRef = (String) (FieldUtil.validate(LineItemSuppInvEntity.class, 
				"invoiceRef", 
				invRef, 
				"Supplier Reference"));
		} catch (Exception ex) {
			throw new InputValidationException(ex.getMessage());
		}
	}
	
	public void validateInvTotal() throws InputValidationException {
		
		try {
		
			// The total is checked with the rules of LineItemEntity's lineTotal field, under the
			// label shown to the user.
			invTotalValue = (BigDecimal) (FieldUtil.validate(LineItemEntity.class, 
				"lineTotal", 
				invTotal, 
				"Total Excluding Tax", 
				Formats.AMOUNT_FORMAT, 
				true));
		} catch (Exception ex) {
			throw new InputValidationException(ex.getMessage());
		}
	}
	
	private void validateDescription() throws InputValidationException {
		
		try {
			
			description = (String) (FieldUtil.validate(LineItemEntity.class, 
				"description", 
				description, 
				"Invoice Description"));
		} catch (Exception ex) {
			throw new InputValidationException(ex.getMessage());
		}
	}
	
	private void validateStaff() throws InputValidationException {
		// no staff validation required
	}

	public LineItemSuppInvEntity getLineItem() {
		return lineItem;
	}

	public JobEntity getJob() {
		return job;
	}

	public String getInvRef() {
		return invRef;
	}

	/**
	 * Null until validateInvTotal has succeeded.
	 */
	public BigDecimal getInvTotal() {
		return invTotalValue;
	}

	public String getDescription() {
		return description;
	}

	public StaffEntity getStaff() {
		return staff;
	}
	
}
