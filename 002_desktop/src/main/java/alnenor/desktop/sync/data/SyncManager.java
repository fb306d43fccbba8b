/*
 * Runs the background synchronisation for the desktop client. The singleton starts a worker thread
 * that loops forever. It waits until AuthManager reports a session. For franchised agents it
 * pushes quote status changes and pulls new quotes. It then sends queued local changes in batches
 * keyed by transaction id, records the backup time and sleeps for the sync delay. wackup
 * interrupts that sleep to force an early cycle. The manager and the thread share transId, the
 * cached backup time record and the popup whose spinner is cleared after a cycle.
 */
package alnenor.desktop.sync.data;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdesktop.swingx.error.ErrorInfo;

import alnenor.common.enums.SJobStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.entity.job.QuoteJobEntity;
import alnenor.desktop.entity.sequence.BizSequenceEntity;
import alnenor.desktop.entity.sync.SyncBufferEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.EntityUtil;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.view.popup.top.SyncBackupPopup;
import alnenor.desktop.view.top.HeaderPanel;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.sync.channel.data.JobState;

public class SyncManager {
	/**
	 * Static but set only by the constructor, so the static reportError needs getInstance to have
	 * run at least once.
	 */
	private static AlnenorPersistenceManager spm;
	
	private RemotePersistanceThread syncTask;
	/**
	 * Id of the last change the server confirmed. It is passed to getSyncBuffer to fetch the
	 * changes after it and starts as null.
	 */
	private BigInteger transId;
	/**
	 * Backup time record, loaded lazily, then updated in place each cycle and merged back.
	 */
	private BizSequenceEntity lastBackupTime;
	
	/**
	 * Popup waiting for a forced sync. The thread clears its spinner and drops it after the next
	 * cycle.
	 */
	private SyncBackupPopup syncBackupPopup;

	private static SyncManager instance;
	
	private SyncManager() {
		spm = AlnenorPersistenceManager.getInstance();
	}
	
	public static SyncManager getInstance() {
		if (instance == null)
			instance = new SyncManager();
		return instance;
	}
	
	/**
	 * Starts the thread unless one is running, so a start after shutdown (the snapshot from the
	 * header link) makes a new one.
	 */
	public void start() {
		if (syncTask == null || !syncTask.isRunning()) {
			syncTask = new RemotePersistanceThread();
			syncTask.start();
		}
	}
	
	/**
	 * Only clears the flag. The thread leaves its loop after the current cycle's sleep ends.
	 */
	public void shutdown() {
		if (syncTask != null && syncTask.isRunning())
			syncTask.shutdown();
	}
	
	/**
	 * Stores the popup, then interrupts the worker's sleep so a cycle starts at once. With no
	 * running worker, the popup is only stored.
	 */
	public void wackup(SyncBackupPopup syncBackupPopup) {
		this.syncBackupPopup = syncBackupPopup;
		
		if (syncTask != null && syncTask.isRunning()) {
			syncTask.interrupt();
		}
	}
	
	public Date getLastBackupTime() {
		// The date starts as now, so if loading fails, the error is reported and the current time
		// is returned.
		Date date = new Date();
		try {
			if (lastBackupTime == null)
				lastBackupTime = spm.getLastBackupTime();
			// With no record yet, the epoch (time 0) is returned.
			if (lastBackupTime == null)
				date.setTime(0);
			else
				date.setTime(lastBackupTime.getCodeValue());
		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
		return date;
	}
	
	/**
	 * Sends the error's "errId" state and its detailed message under version "1.0". It returns the
	 * server reply or the exception message.
	 */
	public static String reportError(ErrorInfo info) {
		try {
			Long agencyId = null;
			try {
				// Any failure to read the agency leaves the id null, and the report is still sent.
				agencyId = spm.getAgency().getAgencyId().longValue();
			} catch (Exception e) {}
			
			String errId = info.getState().get("errId");
			SyncRemoteDataChannel dataChan = new SyncRemoteDataChannel();
			String response = dataChan.reportError(agencyId, "1.0", errId, info.getDetailedErrorMessage());
			return response;
		} catch (Exception ex) {
			return ex.getMessage();
		}
	}
	
	private class RemotePersistanceThread extends Thread {
		private boolean running;
		/**
		 * Once set, local changes are no longer sent for the life of this thread. A new thread
		 * made by start begins with it false.
		 */
		private boolean noaccess = false;
		private byte[] sessionId;
		private SyncRemoteDataChannel dataChan;
		
		public void shutdown() {
			running = false;
		}
		
		public boolean isRunning() {
			return running;
		}
		
		public void run() {
			System.out.println("--------------------Sync thread started--------------------");
			running = true;
			
			while (true) {
				AuthManager authManager = AuthManager.getInstance();
				// While unauthenticated, the thread only sleeps and rechecks, and an interrupt
				// just triggers an early recheck. A pending popup spinner is cleared because no
				// sync runs here. The running flag is not checked in this loop.
				while (!authManager.isAuthenticated()) {
					try {
						try {
							if (syncBackupPopup != null) {
								syncBackupPopup.removeSpinner();
								syncBackupPopup = null;
							}
						} catch (Exception e) {}
						
						Thread.sleep(AuthManager.getInstance().getSyncDelay());
					} catch (InterruptedException ex) {}
				}
				
				try {
					if (authManager.isAuthenticated()) {
						dataChan = new SyncRemoteDataChannel();
						sessionId = authManager.getSessionId();
						
						// New quotes are pulled only when the status push was accepted or there
						// was nothing to push.
						if (AuthManager.getInstance().isFranchised()) {
							if (syncQuoteStatus())
								syncQuote();
						}
							
						if (!noaccess)
							syncData();
					}
					
					// Any exception in the steps above jumps to the catch, so the backup time is
					// only written after a cycle with no error.
					Date date = DateTimeUtil.getNow();
					
					if (lastBackupTime == null)
						lastBackupTime = spm.getLastBackupTime();
					if (lastBackupTime != null) {
						lastBackupTime.setCodeValue(date.getTime());
						List<EntityAction> actions = new ArrayList<EntityAction>();
						actions.add(new EntityAction(QueryActionType.MERGE, lastBackupTime));
						spm.batchUpdateNoSync(actions);
					}
					
					HeaderPanel.getInstance().refreshBackupTime(date);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				try {
					try {
						if (syncBackupPopup != null) {
							syncBackupPopup.removeSpinner();
							syncBackupPopup = null;
						}
					} catch (Exception e) {}
					
					Thread.sleep(AuthManager.getInstance().getSyncDelay());
				} catch (InterruptedException ex) {}
				
				// Checked only after the sleep, so shutdown ends the thread at the end of the
				// current cycle.
				if (!running)
					break;
			}
		}
		
		/**
		 * Merges the quotes the server returns, then pushes statuses again so the new quotes are
		 * reported, for example ASSIGNED quotes as RECEIVED. The result of that second push is
		 * ignored.
		 */
		private void syncQuote() throws Exception {
			List<String> quoteObjs = dataChan.syncJobs(sessionId);
			if (!quoteObjs.isEmpty()) {
				List<EntityAction> actions = new ArrayList<EntityAction>();
				for (String obj : quoteObjs) {
					QuoteJobEntity quote = (QuoteJobEntity)EntityUtil.deserialize(obj);
					actions.add(new EntityAction(QueryActionType.MERGE, quote));
				}
				spm.batchUpdate(actions);
				syncQuoteStatus();
			}
		}
		
		/**
		 * Builds one JobState per verified quote. ASSIGNED quotes become RECEIVED and are merged,
		 * ACCEPTED quotes are removed, and REJECTED quotes are removed with their reason sent as
		 * notes. The status is read after the change, so an ASSIGNED quote is reported as
		 * RECEIVED. Local changes apply only when the server answers "ok", and false is returned
		 * otherwise. With no quotes it returns true.
		 */
		private boolean syncQuoteStatus() throws Exception {
			List<EntityAction> actions = new ArrayList<EntityAction>();
			
			List<JobState> states = new ArrayList<JobState>();
			List<QuoteJobEntity> quotes = spm.findVerifiedQuotes();
			for (QuoteJobEntity quote : quotes) {
				JobState state = new JobState();
				state.setJobId(quote.getQuoteJobId().longValue());
				states.add(state);
				
				byte status = quote.getStatus();
				if (status == SJobStatus.ASSIGNED.value()) {
					quote.setStatus(SJobStatus.RECEIVED.value());
					actions.add(new EntityAction(QueryActionType.MERGE, quote));
				} else if (status == SJobStatus.ACCEPTED.value()) {
					actions.add(new EntityAction(QueryActionType.REMOVE, quote));
				} else if (status == SJobStatus.REJECTED.value()) {
					actions.add(new EntityAction(QueryActionType.REMOVE, quote));
					state.setNotes(quote.getWhyReject());
				}
				
				state.setStatus(quote.getStatus());
			}
			
			if (!states.isEmpty()) {
				String response = dataChan.syncJobStatus(sessionId, states);
				if (!"ok".equals(response))
					return false;
				spm.batchUpdate(actions);
			}
			
			return true;
		}
		
		/**
		 * Sends buffers after transId until none remain. On "ok" it marks each buffer synced with
		 * the current date and advances transId to the last buffer's id. On "noaccess" it stops.
		 * Any other reply is read as the id to resume from, so "1042" makes the next fetch start
		 * after 1042. A non-numeric reply resets transId to null and sets noaccess.
		 */
		private void syncData() throws Exception {
			List<SyncBufferEntity> buffers = spm.getSyncBuffer(transId);
			while (!buffers.isEmpty()) {
				String response = dataChan.sendData(sessionId, buffers);
				
				if ("ok".equals(response)) {
					List<EntityAction> actions = new ArrayList<EntityAction>();
					for (SyncBufferEntity buffer : buffers) {
						buffer.setSynced(true);
						buffer.setSyncDate(DateTimeUtil.getNow());
						actions.add(new EntityAction(QueryActionType.MERGE, buffer));
					}
					
					spm.batchUpdateNoSync(actions);
					transId = buffers.get(buffers.size() - 1).getTransId();
				} else if ("noaccess".equals(response)) {
					noaccess = true;
					break;
				} else {
					try {
						transId = new BigInteger(response);
					} catch (Exception ex) {
						transId = null;
						noaccess = true;
						break;
					}
				}
				
				buffers = spm.getSyncBuffer(transId);
			}
		}
	}
}
