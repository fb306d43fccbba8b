/*
 * Runs the line-item screens of a job: opening the add and edit popups, confirming and deleting
 * line items, and the product and service lookups behind the add popups. Popups are modal, so each
 * method reads the popup's result only after the user closes it. On OK, the popup's validator goes
 * to a task run on a new thread. The task reports back through a TaskCallback, which updates the
 * job's line-item collection and refreshes the given pane, or shows the error. The product and
 * service suggestion methods share one caching scheme: they query the database only when the typed
 * text no longer extends the text behind the cached list, and otherwise filter that list in
 * memory.
 */
package alnenor.desktop.controller.lineitem;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import alnenor.common.enums.JobStatus;
import alnenor.common.util.FieldUtil;
import alnenor.common.util.QueryActionType;
import alnenor.common.util.SortingUtil;
import alnenor.common.util.ToStringComparator;
import alnenor.desktop.component.Refreshable;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.component.SuggestionPanel;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.product.ProductEntity;
import alnenor.desktop.entity.product.ServiceEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.popup.lineitem.AddProductPopup;
import alnenor.desktop.view.popup.lineitem.AddServicePopup;
import alnenor.desktop.view.popup.lineitem.CreateLineItemPopup;
import alnenor.desktop.view.popup.lineitem.EditLineItemPopup;
import alnenor.desktop.view.popup.lineitem.LineItemSelection;
import alnenor.desktop.view.top.AlnenorFrame;

public class LineItemController {
	/**
	 * Line items cannot be added to a completed job, so the method warns and stops before any
	 * popup opens. Otherwise `type` picks the popup class, and the same test later picks the
	 * matching cast when the validator is read.
	 */
	public static void createAddLineItemPopup(JobEntity job, Refreshable refreshPane, String type) {
		if (job.getStatus() == JobStatus.COMPLETED.value()) {
			JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), 
					"No line items are allowed to be added to a completed job. Please mark as Active and try again", 
					"Warning", JOptionPane.WARNING_MESSAGE);
			return;
		}	
		SRefreshableDialog popup = null;
		
		if (type.equals(LineItemSelection.SERVICE.value())) {
			popup = new AddServicePopup(AlnenorFrame.getInstance(), job);
		}
		else if (type.equals(LineItemSelection.PRODUCT.value())) {
			popup = new AddProductPopup(AlnenorFrame.getInstance(), job);
		}
		else { 
			popup = new CreateLineItemPopup(AlnenorFrame.getInstance(), job, type);
		}
		// The dialog is modal, so showDialog blocks until the user closes it and getReturnOption
		// can be read right after.
		popup.setModal(true);
		popup.showDialog();
		if (popup.getReturnOption() == PopupReturnResult.OK) {
			// On success the task passes the saved item under the key "lineItem". The callback
			// adds it to the job's in-memory collection, so the pane shows it without a reload.
			// Errors arrive under the key "exception".
			TaskCallback callee = new TaskCallback(null) {
				public void callback(Map<String, Object> paras) { 
					LineItemEntity lineItem = (LineItemEntity)paras.get("lineItem");
					job.getLineItemEntityCollection().add(lineItem);
					refreshPane.refresh(false);
				}
				public void callbackForError(Map<String, Object> paras) { 
					Exception ex = (Exception)paras.get("exception");
					Main.handleAppError(AlnenorFrame.getInstance(), ex);
				}
			};
			// These branches must stay in step with the popup choice above. A type that maps to a
			// different popup class here would fail with a ClassCastException.
			AlnenorDataValidator validator = null;
			if (type.equals(LineItemSelection.SERVICE.value())) {
				validator = ((AddServicePopup)popup).getValidator();
			}
			else if (type.equals(LineItemSelection.PRODUCT.value())) {
				validator = ((AddProductPopup)popup).getValidator();
			}
			else { 
				validator = ((CreateLineItemPopup)popup).getValidator();
			}
			Thread thread = new Thread(new AddLineItemTask(validator, callee));
			thread.start();
		}
	}
	
	/**
	 * Same flow as adding, without the completed-job check. On success only the pane is refreshed,
	 * since the edited entity is the same object the job already holds.
	 */
	public static void createEditLineItemPopup(LineItemEntity lineItem, Refreshable refreshPane) {
		EditLineItemPopup popup = new EditLineItemPopup(AlnenorFrame.getInstance(), lineItem);
		popup.setModal(true);
		popup.showDialog();
		if (popup.getReturnOption() == PopupReturnResult.OK) {
			TaskCallback callee = new TaskCallback(null) {
				public void callback(Map<String, Object> paras) { 
					refreshPane.refresh(false);
				}
				public void callbackForError(Map<String, Object> paras) { 
					Exception ex = (Exception)paras.get("exception");
					Main.handleAppError(AlnenorFrame.getInstance(), ex);
				}
			};
			Thread thread = new Thread(new EditLineItemTask(popup.getValidator(), callee));
			thread.start();
		}
	}
	
	/**
	 * An empty selection only shows a warning. Otherwise the user must pick "Yes", and the
	 * deletion then runs off the calling thread behind a progress dialog.
	 */
	public static void deleteLineItems(final List<LineItemEntity> items, final JobEntity job, final Refreshable refreshPane) {
		if (items.isEmpty()) {
			JOptionPane.showMessageDialog(AlnenorFrame.getInstance() , "Please select line items.", "Warning", 
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		Object[] options = {"Cancel", "Yes"};
		int n = JOptionPane.showOptionDialog(AlnenorFrame.getInstance(), "Are you sure you want to delete the selected line items?",
				"Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		// only the "Yes" option (index 1) confirms the deletion
		if (n != 1) return;
		
		Thread deleteThread = new Thread() {
			public void run() {
		    	GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Deleting line items ...");
				// All removals go in one batchUpdate call. The job's collection is trimmed only
				// after that call returns without an exception, so a failed batch leaves the
				// in-memory list as it was.
				List<EntityAction> actions = new ArrayList<EntityAction>();
				try {
					for(LineItemEntity item : items) {
						actions.add(new EntityAction(QueryActionType.REMOVE, item));
					}
					AlnenorPersistenceManager.getInstance().batchUpdate(actions);
					job.getLineItemEntityCollection().removeAll(items);
				} catch(Exception ex) {
					Main.handleAppError(AlnenorFrame.getInstance(), ex);
				} finally {
					// The progress dialog is hidden in finally, so it closes on failure too. The
					// pane is refreshed in either case.
					GenericProcessingDialog.hideProgress();
				}
				refreshPane.refresh(false);
			}
		};
		deleteThread.start();
	}
	
	/*
	 * 	Product Helper Methods
	 * 	##############################################################
	 */
	
	public static List<ProductEntity> getProductSuggest(List<ProductEntity> products, JTextField findField, String wasFor, 
			SuggestionPanel suggestPane, AddProductPopup owner) {
		// Returns null and hides the panel when there is nothing to show; otherwise returns the
		// list the panel accepted. The search text is normalized with FieldUtil.squeezeSpaceNoTrim
		// and lowercased, and the blank test trims it, so input of only spaces counts as empty.
		String text = FieldUtil.squeezeSpaceNoTrim(findField.getText()).toLowerCase();
		if (text.trim().length() == 0) {
			// quick return
			suggestPane.setVisible(false);
			return null;
		}
		
		// `wasFor` is the text that produced the cached `products`. If the user typed "ab" and
		// then "abc", the text still starts with "ab", so the cached list is filtered locally.
		// Typing "ax" instead, or having no earlier search, triggers a new database query.
		if (wasFor == null || !text.startsWith(wasFor)) {
			// Reload products for later use
			try {
				products = AlnenorPersistenceManager.getInstance().findProductSuggest(text);
				if (products.isEmpty()) {
					// quick return
					suggestPane.setVisible(false);
					return null;
				}
				
				// The fresh results are sorted by their string form and stored in the owner's
				// select panel together with the text that produced them. Later keystrokes can
				// then filter that full list.
				Collections.sort(products, new ToStringComparator());
				
				owner.getSelectProductPanel().setFindFor(text);
				owner.getSelectProductPanel().setFullProducts(products);
				
			} catch(Exception ex) {
				Main.handleAppError(AlnenorFrame.getInstance(), ex);
				suggestPane.setVisible(false);
				return null;
			}
		} else {
			// If keeping text that having input full products, filter the result, then return
			products = new ArrayList<ProductEntity>(products);
			Iterator<ProductEntity> iter = products.iterator();
			while(iter.hasNext()) {
				ProductEntity product = iter.next();
				if ((product.getCode() != null && product.getCode().toLowerCase().contains(text)) || 
						product.getName().toLowerCase().contains(text)) continue;
				iter.remove();
			}
			if (products.isEmpty()) {
				// quick return
				suggestPane.setVisible(false);
				return null;
			}
		}
		
		products = suggestPane.setItems(products, text);
		
		// Puts the panel just under the text field, as wide as the field. The field's coordinates
		// are converted from its parent into the owner's layered pane, where the panel is shown.
		int x = findField.getLocation().x;
		int y = findField.getLocation().y + findField.getSize().height;
		Point p = SwingUtilities.convertPoint(findField.getParent(), x, y, owner.getLayeredPane());
		suggestPane.setBounds(p.x, p.y, findField.getSize().width, suggestPane.getPreferredSize().height);
		suggestPane.setVisible(true);
		
		return products;
	}
	
	/**
	 * Creates or updates a catalog product in the background. Only errors come back, shown through
	 * the app error handler; nothing is called on success.
	 */
	public static void manageProduct(final ProductValidator validator, final ProductEntity product) { 
		TaskCallback callee = new TaskCallback(null) {
			public void callbackForError(Map<String, Object> paras) { 
				Exception ex = (Exception)paras.get("exception");
				Main.handleAppError(AlnenorFrame.getInstance(), ex);
			}
		};
		Thread thread = new Thread(new ManageProductTask(validator, product, callee));
		thread.start();
	}
	
	/*
	 * 	Service Helper Methods
	 * 	##############################################################
	 */
	
	public static List<ServiceEntity> getServiceSuggest(List<ServiceEntity> services, JTextField findField, String wasFor, 
			SuggestionPanel suggestPane, AddServicePopup owner) {
		// Same suggestion logic as getProductSuggest, applied to services and the owner's
		// select-service panel.
		String text = FieldUtil.squeezeSpaceNoTrim(findField.getText()).toLowerCase();
		if (text.trim().length() == 0) {
			// quick return
			suggestPane.setVisible(false);
			return null;
		}
		
		if (wasFor == null || !text.startsWith(wasFor)) {
			// Reload services for later use
			try {
				services = AlnenorPersistenceManager.getInstance().findServiceSuggest(text);
				if (services.isEmpty()) {
					// quick return
					suggestPane.setVisible(false);
					return null;
				}
				
				Collections.sort(services, new ToStringComparator());
				
				owner.getSelectServicePanel().setFindFor(text);
				owner.getSelectServicePanel().setFullServices(services);
				
			} catch(Exception ex) {
				Main.handleAppError(AlnenorFrame.getInstance(), ex);
				suggestPane.setVisible(false);
				return null;
			}
		} else {
			// If keeping text that having input full services, filter the result, then return
			services = new ArrayList<ServiceEntity>(services);
			Iterator<ServiceEntity> iter = services.iterator();
			while(iter.hasNext()) {
				ServiceEntity srv = iter.next();
				if ((srv.getCode() != null && srv.getCode().toLowerCase().contains(text)) || 
						srv.getName().toLowerCase().contains(text)) continue;
				iter.remove();
			}
			if (services.isEmpty()) {
				// quick return
				suggestPane.setVisible(false);
				return null;
			}
		}
		
		services = suggestPane.setItems(services, text);
		
		int x = findField.getLocation().x;
		int y = findField.getLocation().y + findField.getSize().height;
		Point p = SwingUtilities.convertPoint(findField.getParent(), x, y, owner.getLayeredPane());
		suggestPane.setBounds(p.x, p.y, findField.getSize().width, suggestPane.getPreferredSize().height);
		suggestPane.setVisible(true);
		
		return services;
	}
	
	public static void manageService(final ServiceValidator validator, final ServiceEntity service) { 
		TaskCallback callee = new TaskCallback(null) {
			public void callbackForError(Map<String, Object> paras) { 
				Exception ex = (Exception)paras.get("exception");
				Main.handleAppError(AlnenorFrame.getInstance(), ex);
			}
		};
		Thread thread = new Thread(new ManageServiceTask(validator, service, callee));
		thread.start();
	}
	
	/**
	 * Queries products with an empty search text, sorts them by name and tells the list panel that
	 * "name" is the sort field, so its display matches the order. It then switches the owner to
	 * the "list" view.
	 */
	public static void showAllProduct(AddProductPopup owner) {
		// Reload products for later use
		try {
			List<ProductEntity> products = AlnenorPersistenceManager.getInstance().findProductSuggest("");
			products = SortingUtil.sort(products, "name");
			owner.getProductListPanel().setSortedField("name");
			owner.getProductListPanel().setProducts(products);
			
			owner.setViewId("list");
			owner.refresh(false);
		} catch(Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
	}
	
	/**
	 * Returns the product only when the user chose "Yes" and the removal succeeded. A cancel or a
	 * failure returns null, so callers can tell whether to drop it from their lists.
	 */
	public static ProductEntity deleteProduct(ProductEntity product) {
		Object[] options = {"Cancel", "Yes"};
		int n = JOptionPane.showOptionDialog(AlnenorFrame.getInstance(), "Are you sure you want to delete the product?",
				"Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		if (n != 1) return null;
		try {
			AlnenorPersistenceManager.getInstance().remove(product);
			return product;
			
		} catch (Exception ex) { 
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
		return null;
	}
	
	/**
	 * Service version of showAllProduct: loads with an empty search text, sorts by name and
	 * switches the owner to the "list" view.
	 */
	public static void showAllService(AddServicePopup owner) {
		// Reload service for later use
		try {
			List<ServiceEntity> services = AlnenorPersistenceManager.getInstance().findServiceSuggest("");
			services = SortingUtil.sort(services, "name");
			owner.getServiceListPanel().setSortedField("name");
			owner.getServiceListPanel().setServices(services);
			
			owner.setViewId("list");
			owner.refresh(false);
		} catch(Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
	}
	
	/**
	 * Returns the service only if it was confirmed and removed; otherwise null.
	 */
	public static ServiceEntity deleteService(ServiceEntity service) {
		Object[] options = {"Cancel", "Yes"};
		int n = JOptionPane.showOptionDialog(AlnenorFrame.getInstance(), "Are you sure you want to delete the service?",
				"Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		if (n != 1) return null;
		try {
			AlnenorPersistenceManager.getInstance().remove(service);
			return service;
			
		} catch (Exception ex) { 
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
		return null;
	}
}
