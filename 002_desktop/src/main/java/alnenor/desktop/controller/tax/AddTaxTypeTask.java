/*
 * Creates a new active tax type on a worker thread. run shows a progress dialog, then builds and
 * persists the entity from the validator's values. On success it hands the entity to the callback
 * under the key "taxType"; on failure it hands the exception to callbackForError under
 * "exception". The progress dialog is hidden in finally, after whichever callback was called has
 * returned.
 */
package alnenor.desktop.controller.tax;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;

public class AddTaxTypeTask implements Runnable {

	private TaxTypeValidator validator;
	private TaskCallback callee;
	private JFrame frame;

	public AddTaxTypeTask(final TaxTypeValidator validator, final TaskCallback callee, final JFrame frame) {
		this.validator = validator;
		this.callee = callee;
		this.frame = frame;
	}

	@Override
	public void run() {
		GenericProcessingDialog.showProgress(frame, "Creating tax type ...");

		try {
			TaxTypeEntity taxType = addTaxType();

			Map<String, Object> paras = new HashMap<String, Object>();
			paras.put("taxType", taxType);

			callee.callback(paras);
		}
		catch (Exception ex) {
			Map<String, Object> paras = new HashMap<String, Object>();
			paras.put("exception", ex);

			callee.callbackForError(paras);
			return;
		}
		finally {
			GenericProcessingDialog.hideProgress();
		}
	}

	private TaxTypeEntity addTaxType() throws Exception {
		AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();

		// Prepare the taxType entity
		TaxTypeEntity taxType = new TaxTypeEntity();
		// The agency comes from the persistence manager singleton rather than from the validator,
		// so each tax type created here belongs to the current agency.
		taxType.setAgencyId(spm.getAgency());
		taxType.setTaxLabel(validator.getTaxLabel());
		taxType.setTaxRate(validator.getTaxRate());
		taxType.setDescription(validator.getDesc());
		taxType.setActive(true);

		// Persisting the entity
		spm.persist(taxType);

		return taxType;
	}
}
