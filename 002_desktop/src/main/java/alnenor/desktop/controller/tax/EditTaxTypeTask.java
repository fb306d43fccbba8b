/*
 * Edits a tax type by replacing it rather than changing it in place. A new active entity is built
 * from the validator's values and the existing entity is marked inactive, and both changes go to
 * the persistence manager in one batchUpdate call. As in the add task, run wraps the work in a
 * progress dialog. It reports the new entity under "taxType" or the exception under "exception".
 */
package alnenor.desktop.controller.tax;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import alnenor.common.util.QueryActionType;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;

public class EditTaxTypeTask implements Runnable {

	private TaxTypeValidator validator;
	private TaxTypeEntity taxType;
	private TaskCallback callee;
	private JFrame frame;

	public EditTaxTypeTask(final TaxTypeValidator validator, final TaxTypeEntity taxType,
			final TaskCallback callee, final JFrame frame) {
		this.validator = validator;
		this.taxType = taxType;
		this.callee = callee;
		this.frame = frame;
	}

	@Override
	public void run() {
		GenericProcessingDialog.showProgress(frame, "Updating tax type ...");

		try {
			TaxTypeEntity newTaxType = editTaxType();

			Map<String, Object> paras = new HashMap<String, Object>();
			paras.put("taxType", newTaxType);

			callee.callback(paras);
		}
		catch (Exception ex) {
			Map<String, Object> paras = new HashMap<String, Object>();
			paras.put("exception", ex);

			callee.callbackForError(paras);

			// This return does not change the outcome; the finally block still hides the progress
			// dialog.
			return;
		}
		finally {
			GenericProcessingDialog.hideProgress();
		}
	}

	private TaxTypeEntity editTaxType() throws Exception {
		AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();

		List<EntityAction> actions = new ArrayList<EntityAction>();

		// Create the new taxType entity
		TaxTypeEntity newTaxType = new TaxTypeEntity();
		newTaxType.setAgencyId(spm.getAgency());
		newTaxType.setTaxLabel(validator.getTaxLabel());
		newTaxType.setTaxRate(validator.getTaxRate());
		newTaxType.setDescription(validator.getDesc());
		newTaxType.setActive(true);

		// The persist action for the new entity is queued before the merge that deactivates the
		// old one. The callback receives the new entity, not the one passed in.
		actions.add(new EntityAction(QueryActionType.PERSIST, newTaxType));

		// Deactivate the old taxType
		taxType.setActive(false);

		actions.add(new EntityAction(QueryActionType.MERGE, taxType));

		spm.batchUpdate(actions);

		return newTaxType;
	}
}
