/*
 * Checks the rate, hours and description typed for a time line item, and keeps the BigDecimal and
 * string results for the getters. Each check hands its raw text to FieldUtil with an entity field
 * name and a display label. The two numbers also get the amount format. Any failure is rethrown as
 * an InputValidationException with the same message. validateEdit applies exactly the checks of
 * validate, and staff is passed through unchecked.
 */
package alnenor.desktop.controller.lineitem;

import java.math.BigDecimal;

import alnenor.common.util.FieldUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.lineitem.LineItemTimeEntity;
import alnenor.desktop.entity.staff.StaffEntity;

public class TimeValidator implements AlnenorDataValidator {
	
	private LineItemTimeEntity lineItem;
	
	private JobEntity job;
	private String rate;
	private BigDecimal rateValue;
	private String hours;
	private BigDecimal hoursValue;
	private String description;
	private StaffEntity staff;
	
	public TimeValidator(JobEntity job, String rate, String hours, String description, StaffEntity staff) {
		this.job = job;
		this.rate = rate;
		this.hours = hours;
		this.description = description;
		this.staff = staff;
	}
	
	public TimeValidator(LineItemTimeEntity lineItem, String rate, String hours, String description, StaffEntity staff) {
		this.lineItem = lineItem;
		this.rate = rate;
		this.hours = hours;
		this.description = description;
		this.staff = staff;
	}
	
	/**
	 * The order only decides which error the user sees first: a bad rate hides any problem with
	 * hours.
	 */
	public boolean validate() throws InputValidationException {
		
		validateRate();
		validateHours();
		validateDescription();
		validateStaff();
		
		return true;
		
	}
	
	public boolean validateEdit() throws InputValidationException {
		
		return validate();
	}
	
	public void validateRate() throws InputValidationException {
		
		try {
			
			rateValue = (BigDecimal) (FieldUtil.validate(LineItemTimeEntity.class, 
				"rate", 
				rate, 
				"Rate", 
				Formats.AMOUNT_FORMAT,
				true));
		} catch (Exception ex) {
			throw new InputValidationException(ex.getMessage());
		}
	}
	
	public void validateHours() throws InputValidationException {
		
		try {
			
			// Hours are parsed with the same amount format used for money values.
			hoursValue = (BigDecimal) (FieldUtil.validate(LineItemTimeEntity.class, 
				"hours", 
				hours, 
				"Hours", 
				Formats.AMOUNT_FORMAT,
				true));
		} catch (Exception ex) {
			throw new InputValidationException(ex.getMessage());
		}
	} 
	
	/**
	 * The description rules come from LineItemEntity, the same field the other line-item
	 * validators check, not from LineItemTimeEntity.
	 */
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

	public LineItemTimeEntity getLineItem() {
		return lineItem;
	}

	public JobEntity getJob() {
		return job;
	}

	/**
	 * Returns null until validateRate succeeds.
	 */
	public BigDecimal getRate() {
		return rateValue;
	}

	public BigDecimal getHours() {
		return hoursValue;
	}

	public String getDescription() {
		return description;
	}

	public StaffEntity getStaff() {
		return staff;
	}
	
}
