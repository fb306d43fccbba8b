/*
 * Stand-in for the sync server's backup vault (SyncDataChannel): a small working replacement that
 * keeps each agency's rows in memory. Recovery by serial is refused, since serials come only from
 * the licence server. When a test asks (StubServer.askResendFrom), the next clientToServer answers
 * the transaction id after which the program must send its rows again.
 */
package alnenor.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.jws.WebService;

import alnenor.sync.channel.data.DataChannelException;
import alnenor.sync.channel.data.DataChannelExceptionType;
import alnenor.sync.channel.data.DataChannelException_Exception;
import alnenor.sync.channel.data.JobState;
import alnenor.sync.channel.data.RecoverBuffer;
import alnenor.sync.channel.data.SyncBuffer;
import alnenor.sync.channel.data.SyncDataChannel;

@WebService(endpointInterface = "alnenor.sync.channel.data.SyncDataChannel",
        targetNamespace = "http://data.channel.sync.alnenor/",
        serviceName = "SyncDataChannelService", portName = "SyncDataChannelPort")
public class VaultStub implements SyncDataChannel {
    private static final short REMOVE = 2; // QueryActionType.REMOVE

    @Override
    public String clientToServer(byte[] sessionId, List<SyncBuffer> buffers) {
        StubServer.Agency agency = StubServer.bySession(sessionId);
        if (agency == null) {
            return "noaccess";
        }
        String resendFrom = agency.resendFrom;
        if (resendFrom != null) {
            agency.resendFrom = null;
            return resendFrom;
        }
        List<SyncBuffer> rows = new ArrayList<SyncBuffer>(buffers);
        rows.sort(Comparator.comparing(SyncBuffer::getTransId));
        for (SyncBuffer row : rows) {
            if (row.getQueryType() == REMOVE) {
                agency.vault.remove(key(row.getSyncObject()));
            } else {
                agency.vault.put(key(row.getSyncObject()), row.getSyncObject());
            }
        }
        return "ok";
    }

    @Override
    public String syncSnapshot(Long agencyId, byte[] cert, List<String> buffers) {
        for (String row : buffers) {
            StubServer.agency(agencyId).vault.put(key(row), row);
        }
        return "ok";
    }

    @Override
    public String clearVault(Long agencyId, byte[] cert, List<String> entities) {
        StubServer.agency(agencyId).vault.clear();
        return "ok";
    }

    @Override
    public String reportError(Long agencyId, String version, String errId, String details) {
        StubServer.errorReports.add(agencyId + "|" + version + "|" + errId + "|" + details);
        return "ok";
    }

    @Override
    public RecoverBuffer serverToClient(String version, String serialNo, String lastDataSet) {
        RecoverBuffer buffer = new RecoverBuffer();
        buffer.setResponse("The back-up vault refused the recovery: serial number " + serialNo + " is not valid.");
        return buffer;
    }

    @Override
    public List<String> syncJobs(byte[] sessionId) throws DataChannelException_Exception {
        // Each queued quote is handed out once.
        StubServer.Agency agency = agency(sessionId);
        List<String> quotes = new ArrayList<String>(agency.quotes);
        agency.quotes.removeAll(quotes);
        return quotes;
    }

    @Override
    public String syncJobStatus(byte[] sessionId, List<JobState> states) throws DataChannelException_Exception {
        StubServer.Agency agency = agency(sessionId);
        for (JobState state : states) {
            agency.jobStatuses.add(state.getJobId() + ":" + state.getStatus() + ":" + state.getNotes());
        }
        return "ok";
    }

    /** A row's class and id, e.g. "alnenor.desktop.entity.job.JobEntity=[id=5". */
    private static String key(String row) {
        int end = row.indexOf("::");
        return end < 0 ? row : row.substring(0, end);
    }

    private static StubServer.Agency agency(byte[] sessionId) throws DataChannelException_Exception {
        StubServer.Agency agency = StubServer.bySession(sessionId);
        if (agency == null) {
            DataChannelException info = new DataChannelException();
            info.setType(DataChannelExceptionType.SESSION_MANAGEMENT_ERROR);
            info.setMessage("Unknown session");
            throw new DataChannelException_Exception("Unknown session", info);
        }
        return agency;
    }
}
