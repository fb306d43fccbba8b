/*
 * Stand-in for the sync server's mobile mailbox (SyncMailboxChannel): it hands out the line items
 * and completed tasks a test queued for the agency, as mobile staff would have entered them, until
 * the program removes them; credits for text messages are 0 (unpaid) unless a test sets them.
 */
package alnenor.stub;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.jws.WebService;

import alnenor.sync.channel.mailbox.DataChannelException;
import alnenor.sync.channel.mailbox.DataChannelExceptionType;
import alnenor.sync.channel.mailbox.DataChannelException_Exception;
import alnenor.sync.channel.mailbox.SyncMailboxChannel;

@WebService(endpointInterface = "alnenor.sync.channel.mailbox.SyncMailboxChannel",
        targetNamespace = "http://mailbox.channel.sync.alnenor/",
        serviceName = "SyncMailboxChannelService", portName = "SyncMailboxChannelPort")
public class MailboxStub implements SyncMailboxChannel {

    @Override
    public List<BigInteger> getCompletedTasks(byte[] sessionId) throws DataChannelException_Exception {
        return new ArrayList<BigInteger>(agency(sessionId).completedTasks);
    }

    @Override
    public String removeCompletedTasks(byte[] sessionId, List<BigInteger> taskIds) throws DataChannelException_Exception {
        agency(sessionId).completedTasks.removeAll(taskIds);
        return "ok";
    }

    /**
     * Line items in the string form EntityUtil.deserialize reads: every pair named by its field,
     * e.g. "alnenor.desktop.entity.lineitem.LineItemTimeEntity=[lineItemId=7::hours=2.00::...::]".
     */
    @Override
    public List<String> getLineItems(byte[] sessionId) throws DataChannelException_Exception {
        return new ArrayList<String>(agency(sessionId).lineItems);
    }

    @Override
    public String removeLineItems(byte[] sessionId, List<BigInteger> itemIds) throws DataChannelException_Exception {
        for (BigInteger id : itemIds) {
            agency(sessionId).lineItems.removeIf(item -> item.matches(".*(\\[|::)lineItemId=" + id + "::.*"));
        }
        return "ok";
    }

    @Override
    public int checkCredits(byte[] sessionId) throws DataChannelException_Exception {
        return agency(sessionId).credits;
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
