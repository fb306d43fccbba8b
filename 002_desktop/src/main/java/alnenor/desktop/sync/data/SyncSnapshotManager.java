/*
 * Uploads a full local snapshot to the server. It first clears the server vault, which is done
 * only once because success is remembered in the "VaultClear" status. It then sends each
 * unfinished data set's serialized objects. Each set's done flag is collected and written even
 * when a later set fails, so a retry continues from the first unsent set. After every set
 * succeeds, the "SyncSnapshot" status is set to 0.
 */
package alnenor.desktop.sync.data;

import java.util.ArrayList;
import java.util.List;

import alnenor.common.util.QueryActionType;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.agency.AppStatusEntity;
import alnenor.desktop.entity.sync.DataSetEntity;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.ChannelException;
import alnenor.desktop.sync.SyncDataSet;
import alnenor.desktop.view.top.SnapshotFrame;

public class SyncSnapshotManager {
	
	private static SyncSnapshotManager instance;
	/**
	 * Static but assigned only in the private constructor, so it is available once getInstance has
	 * run.
	 */
	private static AlnenorPersistenceManager spm;
	
	private SyncSnapshotManager() {
		spm = AlnenorPersistenceManager.getInstance();
	}
	
	public static SyncSnapshotManager getInstance() {
		if (instance == null)
			instance = new SyncSnapshotManager();
		return instance;
	}
	
	/**
	 * Returns "end" when every set is uploaded. Otherwise it returns the server's failure reply or
	 * a readable error text.
	 */
	public String syncSnapshot(SnapshotFrame frame, List<DataSetEntity> dataSets) {
		try {
			String response = clearVault();
			if (!"ok".equals(response)) // failed to clear vault
				return response;
			
			AgencyEntity agency = spm.getAgency();
			SyncRemoteDataChannel dataChan = new SyncRemoteDataChannel();
			List<EntityAction> actions = new ArrayList<EntityAction>();
			
			for (DataSetEntity dataSet : dataSets) {
				if  (dataSet.isDone()) continue;
				
				List<String> buffers = getSnapshotBuffer(dataSet);
				// A set with nothing to send is marked done without contacting the server.
				if (buffers.isEmpty()) {
					dataSet.setDone(true);
					actions.add(new EntityAction(QueryActionType.MERGE, dataSet));
					frame.refresh(false);
					continue;
				}
				
				try {
					response = dataChan.syncSnapshot(agency.getAgencyId(), agency.getCert(), buffers);
				} catch (Exception ex) {
					spm.batchUpdateNoSync(actions);
					throw ex;
				}
				if ("ok".equals(response)) {
					dataSet.setDone(true);
					actions.add(new EntityAction(QueryActionType.MERGE, dataSet));
					frame.refresh(false);
				} else {
					// A reply other than "ok" stops the upload, but the sets finished before it
					// stay marked done.
					spm.batchUpdateNoSync(actions);
					return response;
				}
			}
			
			// Both writes happen only after every set has succeeded.
			spm.setAppStatus("SyncSnapshot", (byte)0, null);
			spm.batchUpdateNoSync(actions);
			return "end";
		} catch (ChannelException ex) {
			return "Service is not available, please check your internet connection or contact Jobsheet support.";
		} catch (AlnenorPersistenceException ex) {
			return "Error to access database, please contact Jobsheet support.";
		} catch (Exception ex) {
			return ex.getMessage();
		}
	}
	
	/**
	 * Returns "ok" without calling the server if an earlier clear already succeeded. It sends
	 * column 1 of each data set row in reverse order, so rows A, B, C are sent as C, B, A. Success
	 * is recorded only on an "ok" reply.
	 */
	private String clearVault() throws Exception {
		AppStatusEntity appStatus = spm.getAppStatus("VaultClear");
		if (appStatus != null && appStatus.getStatus() == 1)
			return "ok";
		
		String[][] dataSet = SyncDataSet.getDataSet();
		int len = dataSet.length;
		List<String> entities = new ArrayList<String>();
		for (int i = len - 1; i >= 0; i--) {
			entities.add(dataSet[i][1]);
		}
		
		SyncRemoteDataChannel dataChan = new SyncRemoteDataChannel();
		AgencyEntity agency = spm.getAgency();
		String response = dataChan.clearVault(agency.getAgencyId(), agency.getCert(), entities);
		if ("ok".equals(response))
			spm.setAppStatus("VaultClear", (byte)1, null);
		
		return response;
	}
	
	/**
	 * One data set may list several entities joined by "::", and empty pieces are skipped. For
	 * example, "Job::::Note" collects the Job buffers and then the Note buffers into one list.
	 */
	private List<String> getSnapshotBuffer(DataSetEntity dataSet) throws Exception {
		List<String> buffers = new ArrayList<String>();
		String entityName = dataSet.getEntityName();
		String entityArray[] = entityName.split("::");
		
		for (String entity : entityArray) {
			if (entity == null || entity.length() == 0) continue;
			
			List<String> list = spm.getSnapshotBuffer(entity);
			buffers.addAll(list);
		}
		
		return buffers;
	}
}
