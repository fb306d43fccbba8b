/*
 * Declares the remote operations of the mailbox channel as a JAX-WS endpoint interface, which
 * SyncMailboxChannelService turns into a client proxy. Every call sends the caller's session id as
 * raw bytes. Two calls read lists and two remove entries by id, and any server fault is raised as
 * DataChannelException_Exception. Each call is marshalled through the wrapper bean named in its
 * annotations.
 */
package alnenor.sync.channel.mailbox;

import java.math.BigInteger;
import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://mailbox.channel.sync.alnenor/", name = "SyncMailboxChannel")
@XmlSeeAlso({ ObjectFactory.class })
public interface SyncMailboxChannel {

    // The session id travels in an unqualified sessionId element, meaning the empty namespace, as
    // base64Binary. The reply is unwrapped from getCompletedTasksResponse into a list of
    // BigInteger ids.
    @WebMethod
    @RequestWrapper(localName = "getCompletedTasks", targetNamespace = "http://mailbox.channel.sync.alnenor/", className = "alnenor.sync.channel.mailbox.GetCompletedTasks")
    @ResponseWrapper(localName = "getCompletedTasksResponse", targetNamespace = "http://mailbox.channel.sync.alnenor/", className = "alnenor.sync.channel.mailbox.GetCompletedTasksResponse")
    @WebResult(name = "", targetNamespace = "")
    public java.util.List<BigInteger> getCompletedTasks(@WebParam(name = "sessionId", targetNamespace = "") byte[] sessionId
    ) throws DataChannelException_Exception;

    // Sends the session id first, then the task ids, in the order the RemoveCompletedTasks wrapper
    // declares. An empty list still forms a valid request, because the schema allows zero taskIds.
    @WebMethod
    @RequestWrapper(localName = "removeCompletedTasks", targetNamespace = "http://mailbox.channel.sync.alnenor/", className = "alnenor.sync.channel.mailbox.RemoveCompletedTasks")
    @ResponseWrapper(localName = "removeCompletedTasksResponse", targetNamespace = "http://mailbox.channel.sync.alnenor/", className = "alnenor.sync.channel.mailbox.RemoveCompletedTasksResponse")
    @WebResult(name = "", targetNamespace = "")
    public java.lang.String removeCompletedTasks(
            @WebParam(name = "sessionId", targetNamespace = "") byte[] sessionId,
            @WebParam(name = "taskIds", targetNamespace = "") java.util.List<BigInteger> taskIds
    ) throws DataChannelException_Exception;

    // Has the same single-argument shape as getCompletedTasks, but the returned list holds strings
    // instead of numeric ids.
    @WebMethod
    @RequestWrapper(localName = "getLineItems", targetNamespace = "http://mailbox.channel.sync.alnenor/", className = "alnenor.sync.channel.mailbox.GetLineItems")
    @ResponseWrapper(localName = "getLineItemsResponse", targetNamespace = "http://mailbox.channel.sync.alnenor/", className = "alnenor.sync.channel.mailbox.GetLineItemsResponse")
    @WebResult(name = "", targetNamespace = "")
    public java.util.List<java.lang.String> getLineItems(@WebParam(name = "sessionId", targetNamespace = "") byte[] sessionId
    ) throws DataChannelException_Exception;

    // Mirrors removeCompletedTasks, with the ids carried as itemIds in the RemoveLineItems
    // wrapper.
    @WebMethod
    @RequestWrapper(localName = "removeLineItems", targetNamespace = "http://mailbox.channel.sync.alnenor/", className = "alnenor.sync.channel.mailbox.RemoveLineItems")
    @ResponseWrapper(localName = "removeLineItemsResponse", targetNamespace = "http://mailbox.channel.sync.alnenor/", className = "alnenor.sync.channel.mailbox.RemoveLineItemsResponse")
    @WebResult(name = "", targetNamespace = "")
    public java.lang.String removeLineItems(
            @WebParam(name = "sessionId", targetNamespace = "") byte[] sessionId,
            @WebParam(name = "itemIds", targetNamespace = "") java.util.List<BigInteger> itemIds
    ) throws DataChannelException_Exception;

    // This is the only operation with a primitive result.
    @WebMethod
    @RequestWrapper(localName = "checkCredits", targetNamespace = "http://mailbox.channel.sync.alnenor/", className = "alnenor.sync.channel.mailbox.CheckCredits")
    @ResponseWrapper(localName = "checkCreditsResponse", targetNamespace = "http://mailbox.channel.sync.alnenor/", className = "alnenor.sync.channel.mailbox.CheckCreditsResponse")
    @WebResult(name = "", targetNamespace = "")
    public int checkCredits(@WebParam(name = "sessionId", targetNamespace = "") byte[] sessionId
    ) throws DataChannelException_Exception;
}
