/*
 * Checks and converts the text entered for a product line item and exposes the results through
 * getters. validate parses each field in order and throws InputValidationException with a message
 * on the first failure. The job/product constructor is used when a product is added, where
 * `willSave` or an existing `product` switches on catalog checks that reject a code or name
 * already used by another product. The line-item constructor is used when an existing line item is
 * edited; that path skips the catalog checks. The getters return the parsed values, which stay
 * null until validate has run.
 */
package alnenor.desktop.controller.lineitem;

import java.math.BigDecimal;

import alnenor.common.util.FieldUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.lineitem.LineItemProductEntity;
import alnenor.desktop.entity.product.ProductEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;

public class ProductValidator implements AlnenorDataValidator {
	private ProductEntity product = null;
	private LineItemProductEntity lineItem = null;
	private JobEntity job;
	private String code; 
	private String name; 
	private String qty; 
	private BigDecimal qtyValue; 
	private String sellPrice;
	private BigDecimal sellPriceValue;
	private BigDecimal lineTotalValue;
	private String buyPrice;
	private BigDecimal buyPriceValue;
	private String description;
	private StaffEntity staff;
	private boolean willSave = false;
	
	public ProductValidator(JobEntity job, ProductEntity product, 
			String code, String name, String qty, String sellPrice, String buyPrice, String description, 
			StaffEntity staff, boolean willSave) {
		this.job = job;
		this.product = product;
		this.code = code;
		this.name = name;
		this.qty = qty;
		this.sellPrice = sellPrice;
		this.buyPrice = buyPrice;
		this.description = description;
		this.staff = staff;
		this.willSave = willSave;
	}
	
	public ProductValidator(LineItemProductEntity lineItem, String code, String name, String qty,
			String sellPrice, String buyPrice, String description, StaffEntity staff) {
		this.lineItem = lineItem;
		this.code = code;
		this.name = name;
		this.qty = qty;
		this.sellPrice = sellPrice;
		this.buyPrice = buyPrice;
		this.description = description;
		this.staff = staff;
	}
	
	public boolean validate() throws InputValidationException {
		// The order matters: validateTotal multiplies qtyValue and sellPriceValue, so quantity and
		// sell price must be parsed before it.
		validateCode();
		validateName();
		validateQuantity();
		validateSellPrice();
		validateTotal();
		validateBuyPrice();
		validateDescription();
		validateStaff();
		
		return true;
	}
	
	public boolean validateEdit() throws InputValidationException {
		return this.validate();
	}
	
	public void validateCode() throws InputValidationException {
		try {
			code = (String)FieldUtil.validate(LineItemProductEntity.class, "code", code, "Product Code");
			// The code is checked for uniqueness only when the product is headed for the catalog
			// (an existing product or willSave) and the code is not empty.
			if ((product == null && !willSave) || code.length() == 0) return; 
			
			ProductEntity aProduct = null;
			
			try {
				// A persistence error during the lookup is swallowed and treated as "no match". A
				// match is a duplicate only when it is a different product from the one being
				// edited.
				aProduct = AlnenorPersistenceManager.getInstance().findProductByCode(code.toLowerCase());
				
			} catch (AlnenorPersistenceException ex) {}
            
            if (aProduct != null && (product == null || (product != null && 
            		!aProduct.getProductId().equals(product.getProductId())))) throw new InputValidationException("Product with the same code already exsits.");
		} catch (Exception ex) {
			throw new InputValidationException(ex.getMessage());
		}
	}
	
	public void validateName() throws InputValidationException {
		try {
			name = (String)FieldUtil.validate(LineItemProductEntity.class, "name", name, "Name");
			// Unlike the code, the name gets no empty-string exemption, so a catalog-bound product
			// always has its name checked for uniqueness.
			if (product == null && !willSave) return; 
			
			ProductEntity aProduct = null;
			
			try {
				aProduct = AlnenorPersistenceManager.getInstance().findProductByName(name.toLowerCase());
				
			} catch (AlnenorPersistenceException ex) {}
            
            if (aProduct != null && (product == null || (product != null && 
            		!aProduct.getProductId().equals(product.getProductId())))) throw new InputValidationException("Product with the same name already exsits.");
		} catch (Exception ex) {
			throw new InputValidationException(ex.getMessage());
		}
	}
	
	public void validateQuantity() throws InputValidationException {
		try {
			qtyValue = (BigDecimal)FieldUtil.validate(LineItemProductEntity.class, "quantity", qty, "Quantity", 
					Formats.AMOUNT_FORMAT, true);
		} catch (Exception ex) {
			throw new InputValidationException(ex.getMessage());
		}
	}
	
	public void validateSellPrice() throws InputValidationException {
		try {
			sellPriceValue = (BigDecimal)FieldUtil.validate(LineItemProductEntity.class, "sellPrice", sellPrice, "Sell Price",
					Formats.AMOUNT_FORMAT, true);
		} catch (Exception ex) {
			throw new InputValidationException(ex.getMessage());
		}
	}

	public void validateTotal() throws InputValidationException {
		try {
			// The total is rounded half-up to 2 places. For example, qty 3 at 2.335 gives 7.005,
			// which becomes 7.01, and that value must still fit the lineTotal column. Any failure,
			// including a null operand, becomes the single message about entering a smaller value.
			lineTotalValue = qtyValue.multiply(sellPriceValue).setScale(2, BigDecimal.ROUND_HALF_UP);
			String lineTotal = lineTotalValue.toString();
			FieldUtil.validate(LineItemEntity.class, "lineTotal", lineTotal, "Line Total", Formats.AMOUNT_FORMAT, true);
		} catch (Exception ex) {
			throw new InputValidationException("Enter a small value for either Quantity or Sell Price");
		}
	}
	
	public void validateBuyPrice() throws InputValidationException {
		try {
			// Parsed like sell price but without the trailing `true` argument; the result may be
			// null, which the manage tasks handle.
			buyPriceValue = (BigDecimal)FieldUtil.validate(LineItemProductEntity.class, "buyPrice", buyPrice, "Buy Price", Formats.AMOUNT_FORMAT);
		} catch (Exception ex) {
			throw new InputValidationException(ex.getMessage());
		}
	}
	
	private void validateDescription() throws InputValidationException {
		try {
			description = (String)FieldUtil.validate(LineItemEntity.class, "description", description, "Description");
		} catch (Exception ex) {
			throw new InputValidationException(ex.getMessage());
		}
	}
	
	private void validateStaff() throws InputValidationException {
	}
	
	/*
	 * 	Getters
	 * 	###################################################
	 */

	public LineItemProductEntity getLineItem() {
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

	public BigDecimal getQuantity() {
		return qtyValue;
	}

	public BigDecimal getSellPrice() {
		return sellPriceValue;
	}

	public BigDecimal getLineTotal() {
		return lineTotalValue;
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
