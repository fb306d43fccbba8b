/*
 * Restores a registration from the server one data set at a time. Sets already marked done are
 * skipped. For each remaining set it requests that set's objects by entity name, deserializes and
 * stores them, then refreshes the recovery frame. After the sets it sends a final "end" request.
 * Only if the server echoes "end" are the returned certificate and the registered status and delay
 * settings written locally. Every outcome is reported as a string rather than an exception.
 */
package alnenor.desktop.sync.data;

import java.util.ArrayList;
import java.util.List;

import alnenor.desktop.entity.sync.DataSetEntity;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.ChannelException;
import alnenor.desktop.sync.EntityUtil;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.view.top.RecoveryFrame;
import alnenor.sync.channel.data.RecoverBuffer;

public class RecoveryDataManager {
	
	private static RecoveryDataManager instance;
	
	private RecoveryDataManager() {};
	
	public static RecoveryDataManager getInstance() {
		if (instance == null)
			instance = new RecoveryDataManager();
		return instance;
	}
	
	/**
	 * Returns "end" on full success. Otherwise it returns the first server reply that is not a
	 * data set, or a readable error text. For example, a reply of "denied" to the second set stops
	 * the loop, and the later sets are never requested.
	 */
	public String recoverData(RecoveryFrame frame, String serialNo, List<DataSetEntity> dataSets) {
		try {
			SyncRemoteDataChannel dataChan = new SyncRemoteDataChannel();
			for (DataSetEntity dataSet : dataSets) {
				// Skipping sets that are already done lets a repeated call request only what is
				// still missing.
				if  (dataSet.isDone()) continue;
				
				RecoverBuffer recoverBuffer = dataChan.recoverData(serialNo, dataSet.getEntityName());
				String response = recoverBuffer.getResponse();
				// A reply starting with "dataset-" means objects follow. Any other reply aborts
				// and is handed back to the caller as the message.
				if (response.startsWith("dataset-")) {
					commitData(dataSet, recoverBuffer.getObjects());
					frame.refresh(false);
				} else {
					return response;
				}
			}
			
			// Sending "end" as the data set name asks the server to finish the recovery.
			RecoverBuffer recoverBuffer = dataChan.recoverData(serialNo, "end");
			String response = recoverBuffer.getResponse();
			if ("end".equals(response)) {
				AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
				spm.doneRecovery(recoverBuffer.getCert());
				
				// The three delay values are copied from AuthManager and stored as decimal
				// strings.
				spm.setAppStatus("Registered", (byte)1, null);
				spm.setAppStatus("PurgeDelay", (byte)1, String.valueOf(AuthManager.getInstance().getPurgeDelay()));
				spm.setAppStatus("SyncDelay", (byte)1, String.valueOf(AuthManager.getInstance().getSyncDelay()));
				spm.setAppStatus("MailboxDelay", (byte)1, String.valueOf(AuthManager.getInstance().getMailboxDelay()));
				return "end";
			}
			return response;
		} catch (ChannelException ex) {
			return "Service is not available, please check your internet connection or contact Jobsheet support.";
		} catch (AlnenorPersistenceException ex) {
			return "Error to access database, please contact Jobsheet support.";
		} catch (Exception ex) {
			return ex.getMessage();
		}
	}
	
	/**
	 * Entries that deserialize to null are dropped. The rest are handed to persistence in a single
	 * call together with their data set.
	 */
	private void commitData(DataSetEntity dataSet, List<String> objects) throws Exception {
		List<Object> entities = new ArrayList<Object>();
		for (String objStr : objects) {
			Object obj = EntityUtil.deserialize(objStr);
			if (obj == null) continue;
			
			entities.add(obj);
		}
		AlnenorPersistenceManager.getInstance().recoverData(dataSet, entities);
	}
}
