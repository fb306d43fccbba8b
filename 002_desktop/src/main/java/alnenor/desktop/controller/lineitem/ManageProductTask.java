/*
 * Saves a catalog product from the validated values of a ProductValidator, meant to run on its own
 * thread. With no existing product it builds one and persists it. For an existing product it
 * copies over only the fields that differ and merges only when at least one changed. Any exception
 * is passed to the callback's callbackForError under "exception".
 */
package alnenor.desktop.controller.lineitem;

import java.util.HashMap;
import java.util.Map;

import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.product.ProductEntity;
import alnenor.desktop.persistence.AlnenorPersistenceManager;

public class ManageProductTask implements Runnable {
	private ProductValidator validator = null;
	private ProductEntity product = null;
	private TaskCallback callee;
	
	public ManageProductTask(ProductValidator validator, ProductEntity product, TaskCallback callee) {
		this.validator = validator;
		this.product = product;
		this.callee = callee;
	}
	
	public void run() {
		try {
			manageProduct();
		} catch(Exception ex) {
			Map<String, Object> paras = new HashMap<String, Object>();
			paras.put("exception", ex);
			callee.callbackForError(paras);
		}
	}
	
	private void manageProduct() throws Exception {
		AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
		// For an existing product this assumes code, name, sell price and description are
		// non-null, since they are compared by calling methods on the stored values.
		if (product == null) {
			product = new ProductEntity();
			product.setCode(validator.getCode());
			product.setName(validator.getName());
			product.setSellPrice(validator.getSellPrice());
			product.setBuyPrice(validator.getBuyPrice());
			product.setDescription(validator.getDescription());
			spm.persist(product);
		} else {
			boolean modified = false;
			if (!product.getCode().equals(validator.getCode())) { 
				product.setCode(validator.getCode());
				modified = true;
			}
			if (!product.getName().equals(validator.getName())) { 
				product.setName(validator.getName());
				modified = true;
			}
			// compareTo is used instead of equals so that a change of scale alone is not an edit:
			// 5.00 against 5.0 gives 0 here, although BigDecimal.equals would call them different.
			if (product.getSellPrice().compareTo(validator.getSellPrice()) != 0) { 
				product.setSellPrice(validator.getSellPrice());
				modified = true;
			}
			// Buy price is optional, so null is handled first. Null against 5.00, or 5.00 against
			// null, counts as a change, and two nulls count as none.
			if ((product.getBuyPrice() == null && validator.getBuyPrice() != null) || 
					(product.getBuyPrice() != null && validator.getBuyPrice() == null) || 
					(product.getBuyPrice() != null && product.getBuyPrice().compareTo(validator.getBuyPrice()) != 0)) { 
				product.setBuyPrice(validator.getBuyPrice());
				modified = true;
			}
			if (!product.getDescription().equals(validator.getDescription())) { 
				product.setDescription(validator.getDescription());
				modified = true;
			}
			if (modified) {
				spm.merge(product);
			}
		}
	}
}
