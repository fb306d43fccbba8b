/*
 * Client wrapper over the remote sync data service. Each method builds a new service and port,
 * forwards its arguments and returns the service's reply unchanged, with no state kept between
 * calls. Uploads go through populateBuffer, which copies local sync buffer entities into the
 * service's wire objects. Recovery passes a fixed version string with each request.
 */
package alnenor.desktop.sync.data;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import alnenor.desktop.entity.sync.SyncBufferEntity;
import alnenor.desktop.sync.ChannelException;
import alnenor.desktop.sync.SyncChannel;
import alnenor.sync.channel.data.JobState;
import alnenor.sync.channel.data.RecoverBuffer;
import alnenor.sync.channel.data.SyncBuffer;
import alnenor.sync.channel.data.SyncDataChannel;
import alnenor.sync.channel.data.SyncDataChannelService;

public class SyncRemoteDataChannel extends SyncChannel {
	public SyncRemoteDataChannel() throws ChannelException {}
	
	/**
	 * Converts the entities, sends them under the session id and returns the server's status text.
	 * The callers treat "ok", "noaccess" or a numeric id as meaningful replies.
	 */
	public String sendData(byte[] sessionID, List<SyncBufferEntity> bufferEntities) throws Exception {
		SyncDataChannelService service = new SyncDataChannelService();
		SyncDataChannel port = service.getSyncDataChannelPort();
		
		List<SyncBuffer> buffers = populateBuffer(bufferEntities);
		
		String response = port.clientToServer(sessionID, buffers);
		return response;
	}
	
	/**
	 * lastDataSet names the data set being requested, and recovery passes "end" to close the
	 * exchange. The version sent is fixed at "1.0".
	 */
	public RecoverBuffer recoverData(String serialNo, String lastDataSet) throws Exception {
		SyncDataChannelService service = new SyncDataChannelService();
		SyncDataChannel port = service.getSyncDataChannelPort();
		RecoverBuffer recoverBuffer = port.serverToClient("1.0", serialNo, lastDataSet);
		return recoverBuffer;
	}
	
	/**
	 * Copies the transaction id, query type and serialized object of each entity in list order.
	 * The order matters because the sync loop resumes from the last entry's id.
	 */
	private List<SyncBuffer> populateBuffer(List<SyncBufferEntity> bufferEntities) {
		List<SyncBuffer> buffers = new ArrayList<SyncBuffer>();
		for (SyncBufferEntity bufferEntity : bufferEntities) {
			SyncBuffer buffer = new SyncBuffer();
			buffer.setTransId(bufferEntity.getTransId());
			buffer.setQueryType(bufferEntity.getQueryType());
			buffer.setSyncObject(bufferEntity.getSyncObject());
			buffers.add(buffer);
		}
		return buffers;
	}
	
	/**
	 * The agency id is narrowed with BigInteger.longValue, which keeps only the low 64 bits, and a
	 * null id throws NullPointerException. The entity names are forwarded in the order given.
	 */
	public String clearVault(BigInteger agencyId, byte[] cert, List<String> entities) throws Exception {
		SyncDataChannelService service = new SyncDataChannelService();
		SyncDataChannel port = service.getSyncDataChannelPort();
		String reponse = port.clearVault(agencyId.longValue(), cert, entities);
		return reponse;
	}
	
	/**
	 * Uploads a list of serialized objects for the agency, authenticated by its certificate, and
	 * returns the server's reply. The agency id is narrowed to a long as in clearVault.
	 */
	public String syncSnapshot(BigInteger agencyId, byte[] cert, List<String> buffers) throws Exception {
		SyncDataChannelService service = new SyncDataChannelService();
		SyncDataChannel port = service.getSyncDataChannelPort();
		String reponse = port.syncSnapshot(agencyId.longValue(), cert, buffers);
		return reponse;
	}
	
	/**
	 * The agency id may be null and is forwarded as is.
	 */
	public String reportError(Long agencyId, String version, String errId, String details) throws Exception {
		SyncDataChannelService service = new SyncDataChannelService();
		SyncDataChannel port = service.getSyncDataChannelPort();
		String reponse = port.reportError(agencyId, version, errId, details);
		return reponse;
	}
	
	/**
	 * Returns the serialized quote jobs exactly as the service returns them.
	 */
	public List<String> syncJobs(byte[] sessionID) throws Exception {
		SyncDataChannelService service = new SyncDataChannelService();
		SyncDataChannel port = service.getSyncDataChannelPort();
		return port.syncJobs(sessionID);
	}
	
	/**
	 * Returns the server's reply, and the caller applies its local quote changes only when that
	 * reply is "ok".
	 */
	public String syncJobStatus(byte[] sessionID, List<JobState> states) throws Exception {
		SyncDataChannelService service = new SyncDataChannelService();
		SyncDataChannel port = service.getSyncDataChannelPort();
		String response = port.syncJobStatus(sessionID, states);
		return response;
	}
}
