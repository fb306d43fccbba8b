/*
 * Checks and normalizes the text entered for a tax type, and keeps the results for the add and
 * edit tasks to read. validate runs the label, rate and description checks in that order. Each
 * check replaces its field with the value returned by FieldUtil.validate and turns any failure
 * into an InputValidationException, stopping at the first one. The entity field is set only by the
 * edit constructor.
 */
package alnenor.desktop.controller.tax;

import alnenor.common.util.FieldUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.entity.tax.TaxTypeEntity;

/**
 * Class for validating the TaxType data
 */

public class TaxTypeValidator implements AlnenorDataValidator {

	private TaxTypeEntity taxType;
	private String taxLabel;
	private String taxRate;
	private String desc;

	// Create tax type validation
	public TaxTypeValidator(final String taxLabel, final String taxRate, final String desc) {
		this.taxLabel = taxLabel;
		this.taxRate = taxRate;
		this.desc = desc;
	}

	// Edit tax type validation
	public TaxTypeValidator(final TaxTypeEntity taxType, final String taxLabel, final String taxRate,
			final String desc) {
		this.taxType = taxType;
		this.taxLabel = taxLabel;
		this.taxRate = taxRate;
		this.desc = desc;
	}

	@Override
	public boolean validate() throws InputValidationException {

		validateLabel();
		validateRate();
		validateDesc();

		return true;
	}

	@Override
	public boolean validateEdit() throws InputValidationException {

		// Editing applies the same checks as creating; the stored entity is not consulted.
		validate();

		return true;
	}

	public void validateLabel() throws InputValidationException {
		try {
			taxLabel = (String) FieldUtil.validate(TaxTypeEntity.class, "taxLabel", taxLabel,
					"Tax Label");
		}
		catch (Exception ex) {
			throw new InputValidationException(ex.getMessage());
		}
	}

	public void validateRate() throws InputValidationException {
		taxRate = taxRate.trim();

		String rangeMsg = "Please enter a valid tax rate (0.00% - 99.99%)";

		try {
			taxRate = (String) FieldUtil.validate(TaxTypeEntity.class, "taxRate", taxRate, "Tax Rate");
		}
		catch (Exception ex) {
			throw new InputValidationException(rangeMsg);
		}

		// Any failure in this block, including the out-of-range throw just below, lands in the
		// catch and is rethrown with the same range message.
		try {
			double rate = Formats.AMOUNT_FORMAT.parse(taxRate).doubleValue();

			if (rate < 0 || rate > 99.99) {
				throw new InputValidationException(rangeMsg);
			}
		}
		catch (Exception ex) {
			throw new InputValidationException(rangeMsg);
		}

		// Once the rate passes, a "%" is appended if it is missing. For example, a rate that
		// reaches this point as "7.5" parses to 7.5, falls within 0 to 99.99, and is stored as
		// "7.5%", while "120" fails the range check.
		if (!taxRate.endsWith("%")) {
			taxRate = taxRate + "%";
		}
	}

	public void validateDesc() throws InputValidationException {
		try {
			desc = (String) FieldUtil.validate(TaxTypeEntity.class, "description", desc, "Description");
		}
		catch (Exception ex) {
			throw new InputValidationException(ex.getMessage());
		}
	}

	public TaxTypeEntity getTaxType() {
		return taxType;
	}

	public String getTaxLabel() {
		return taxLabel;
	}

	public String getTaxRate() {
		return taxRate;
	}

	public String getDesc() {
		return desc;
	}
}
