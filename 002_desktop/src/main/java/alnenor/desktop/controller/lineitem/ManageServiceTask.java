/*
 * Saves a catalog service from the validated values of a ServiceValidator, meant to run on its own
 * thread. With no existing service it builds one and persists it. For an existing service it
 * copies over only the fields that differ and merges only when at least one changed. Any exception
 * is passed to the callback's callbackForError under "exception".
 */
package alnenor.desktop.controller.lineitem;

import java.util.HashMap;
import java.util.Map;

import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.product.ServiceEntity;
import alnenor.desktop.persistence.AlnenorPersistenceManager;

public class ManageServiceTask implements Runnable {
	private ServiceValidator validator = null;
	private ServiceEntity service = null;
	private TaskCallback callee;
	
	public ManageServiceTask(ServiceValidator validator, ServiceEntity service, TaskCallback callee) {
		this.validator = validator;
		this.service = service;
		this.callee = callee;
	}
	
	public void run() {
		try {
			manageService();
		} catch(Exception ex) {
			Map<String, Object> paras = new HashMap<String, Object>();
			paras.put("exception", ex);
			callee.callbackForError(paras);
		}
	}
	
	private void manageService() throws Exception {
		AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
		// For an existing service this assumes code, name, sell price and description are
		// non-null, since they are compared by calling methods on the stored values.
		if (service == null) {
			service = new ServiceEntity();
			service.setCode(validator.getCode());
			service.setName(validator.getName());
			service.setSellPrice(validator.getSellPrice());
			service.setBuyPrice(validator.getBuyPrice());
			service.setDescription(validator.getDescription());
			spm.persist(service);
		} else {
			boolean modified = false;
			if (!service.getCode().equals(validator.getCode())) { 
				service.setCode(validator.getCode());
				modified = true;
			}
			if (!service.getName().equals(validator.getName())) { 
				service.setName(validator.getName());
				modified = true;
			}
			// compareTo ignores scale, so 5.00 against 5.0 is not a change.
			if (service.getSellPrice().compareTo(validator.getSellPrice()) != 0) { 
				service.setSellPrice(validator.getSellPrice());
				modified = true;
			}
			// Optional buy price: exactly one null side counts as a change, and two nulls count as
			// none.
			if ((service.getBuyPrice() == null && validator.getBuyPrice() != null) || 
					(service.getBuyPrice() != null && validator.getBuyPrice() == null) || 
					(service.getBuyPrice() != null && service.getBuyPrice().compareTo(validator.getBuyPrice()) != 0)) { 
				service.setBuyPrice(validator.getBuyPrice());
				modified = true;
			}
			if (!service.getDescription().equals(validator.getDescription())) { 
				service.setDescription(validator.getDescription());
				modified = true;
			}
			if (modified) {
				spm.merge(service);
			}
		}
	}
}
