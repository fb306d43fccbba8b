/*
 * Wraps the generated mailbox web service for MailboxManager: each method creates a fresh service
 * and port, passes the session id and any ids, and returns the reply unchanged. No port is kept
 * between calls, so every call sets up its own client.
 */
package alnenor.desktop.sync.mailbox;

import java.math.BigInteger;
import java.util.List;

import alnenor.desktop.sync.ChannelException;
import alnenor.desktop.sync.SyncChannel;
import alnenor.sync.channel.mailbox.SyncMailboxChannel;
import alnenor.sync.channel.mailbox.SyncMailboxChannelService;

public class RemoteMailboxChannel extends SyncChannel {

    public RemoteMailboxChannel() throws ChannelException {
    }

    /**
     * Returns the credit count reported remotely for the session.
     */
    public int checkCredits(byte[] sessionId) throws Exception {
        SyncMailboxChannelService service = new SyncMailboxChannelService();
        SyncMailboxChannel port = service.getSyncMailboxChannelPort();

        return port.checkCredits(sessionId);
    }

    public List<BigInteger> getCompletedTasks(byte[] sessionId) throws Exception {
        SyncMailboxChannelService service = new SyncMailboxChannelService();
        SyncMailboxChannel port = service.getSyncMailboxChannelPort();

        List<BigInteger> response = port.getCompletedTasks(sessionId);

        return response;
    }

    /**
     * Returns the raw reply text; MailboxManager reads its ok prefix and noAccess suffix.
     */
    public String removeCompletedTasks(byte[] sessionId, List<BigInteger> taskIds) throws Exception {
        SyncMailboxChannelService service = new SyncMailboxChannelService();
        SyncMailboxChannel port = service.getSyncMailboxChannelPort();

        String response = port.removeCompletedTasks(sessionId, taskIds);

        return response;
    }

    /**
     * Each string is a serialized line item that MailboxManager deserializes.
     */
    public List<String> getLineItems(byte[] sessionId) throws Exception {
        SyncMailboxChannelService service = new SyncMailboxChannelService();
        SyncMailboxChannel port = service.getSyncMailboxChannelPort();

        List<String> response = port.getLineItems(sessionId);

        return response;
    }

    public String removeLineItems(byte[] sessionId, List<BigInteger> itemIds) throws Exception {
        SyncMailboxChannelService service = new SyncMailboxChannelService();
        SyncMailboxChannel port = service.getSyncMailboxChannelPort();

        String response = port.removeLineItems(sessionId, itemIds);

        return response;
    }
}
