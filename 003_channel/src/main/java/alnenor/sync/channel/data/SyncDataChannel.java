/*
 * Declares the remote sync data channel as a JAX-WS endpoint interface, which the proxy from
 * SyncDataChannelService implements on the client side. Each of the seven operations is sent as
 * the request wrapper class named in its RequestWrapper and answered with the class named in its
 * ResponseWrapper. Parameters become child elements under their WebParam names, not their Java
 * names, so the list argument of syncJobStatus travels as states. The three calls that take a
 * sessionId byte array (syncJobStatus, clientToServer, syncJobs) declare
 * DataChannelException_Exception for faults. reportError, clearVault and syncSnapshot take an
 * agencyId instead, and the last two also carry a cert as bytes.
 */
package alnenor.sync.channel.data;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * This targetNamespace is the same one used by every request and response wrapper below and by the
 * QNames in SyncDataChannelService. If it is changed in only one place, the proxy's messages stop
 * matching the service description. Each WebParam and WebResult sets an empty targetNamespace,
 * which leaves parameter and return elements unqualified inside the qualified wrapper element. For
 * example, sessionId and states sit unqualified under syncJobStatus, as in that wrapper's schema.
 * The name is the port type that getPort pairs with this interface.
 */
@WebService(name = "SyncDataChannel", targetNamespace = "http://data.channel.sync.alnenor/")
@XmlSeeAlso({
        // SyncJobStatus and SyncJobs hold sessionId as a JAXBElement field marked XmlElementRef,
        // and SyncSnapshot does the same for cert. JAXB resolves such references against element
        // declarations in registry classes that its context knows about. Listing ObjectFactory
        // here is what adds it to the context built for this interface, so those wrappers can be
        // bound when a request is marshalled or a response is read.
        ObjectFactory.class
})
public interface SyncDataChannel {


    /**
     * 
     * @param syncSessionId
     * @return
     *     returns java.lang.String
     * @throws DataChannelException_Exception
     */
    @WebMethod(operationName = "syncJobStatus")
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "syncJobStatus", targetNamespace = "http://data.channel.sync.alnenor/", className = "alnenor.sync.channel.data.SyncJobStatus")
    @ResponseWrapper(localName = "syncJobStatusResponse", targetNamespace = "http://data.channel.sync.alnenor/", className = "alnenor.sync.channel.data.SyncJobStatusResponse")
    public String syncJobStatus(
            @WebParam(name = "sessionId", targetNamespace = "")
                    byte[] syncSessionId,
            @WebParam(name = "states", targetNamespace = "")
                    List<JobState> position)
            throws DataChannelException_Exception
    ;

    /**
     *
     * @param version
     * @param details
     * @param errId
     * @param agencyId
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "reportError")
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "reportError", targetNamespace = "http://data.channel.sync.alnenor/", className = "alnenor.sync.channel.data.ReportError")
    @ResponseWrapper(localName = "reportErrorResponse", targetNamespace = "http://data.channel.sync.alnenor/", className = "alnenor.sync.channel.data.ReportErrorResponse")
    public String reportError(
            @WebParam(name = "agencyId", targetNamespace = "")
                    java.lang.Long agencyId,
            @WebParam(name = "version", targetNamespace = "")
                    java.lang.String version,
            @WebParam(name = "errId", targetNamespace = "")
                    java.lang.String errId,
            @WebParam(name = "details", targetNamespace = "")
                    java.lang.String details);

    /**
     *
     * @param syncSessionId
     * @param buffers
     * @return
     *     returns java.lang.String
     * @throws DataChannelException_Exception
     */
    @WebMethod(operationName = "clientToServer")
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "clientToServer", targetNamespace = "http://data.channel.sync.alnenor/", className = "alnenor.sync.channel.data.ClientToServer")
    @ResponseWrapper(localName = "clientToServerResponse", targetNamespace = "http://data.channel.sync.alnenor/", className = "alnenor.sync.channel.data.ClientToServerResponse")
    public java.lang.String clientToServer(
            @WebParam(name = "sessionId", targetNamespace = "")
                    byte[] syncSessionId,
            @WebParam(name = "buffers", targetNamespace = "")
                    java.util.List<alnenor.sync.channel.data.SyncBuffer> buffers)
            throws DataChannelException_Exception
    ;

    /**
     *
     * @param serialNo
     * @param lastDataSet
     * @param version
     * @return
     *     returns alnenor.sync.channel.data.RecoverBuffer
     */
    @WebMethod(operationName = "serverToClient")
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "serverToClient", targetNamespace = "http://data.channel.sync.alnenor/", className = "alnenor.sync.channel.data.ServerToClient")
    @ResponseWrapper(localName = "serverToClientResponse", targetNamespace = "http://data.channel.sync.alnenor/", className = "alnenor.sync.channel.data.ServerToClientResponse")
    public RecoverBuffer serverToClient(
            @WebParam(name = "version", targetNamespace = "")
                    java.lang.String version,
            @WebParam(name = "serialNo", targetNamespace = "")
                    java.lang.String serialNo,
            @WebParam(name = "lastDataSet", targetNamespace = "")
                    java.lang.String lastDataSet);

    /**
     *
     * @param agencyId
     * @param entities
     * @param cert
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "clearVault")
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "clearVault", targetNamespace = "http://data.channel.sync.alnenor/", className = "alnenor.sync.channel.data.ClearVault")
    @ResponseWrapper(localName = "clearVaultResponse", targetNamespace = "http://data.channel.sync.alnenor/", className = "alnenor.sync.channel.data.ClearVaultResponse")
    public java.lang.String clearVault(
            @WebParam(name = "agencyId", targetNamespace = "")
                    java.lang.Long agencyId,
            @WebParam(name = "cert", targetNamespace = "")
                    byte[] cert,
            @WebParam(name = "entities", targetNamespace = "")
                    java.util.List<java.lang.String> entities);

    /**
     *
     * @param agencyId
     * @param buffers
     * @param cert
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "syncSnapshot")
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "syncSnapshot", targetNamespace = "http://data.channel.sync.alnenor/", className = "alnenor.sync.channel.data.SyncSnapshot")
    @ResponseWrapper(localName = "syncSnapshotResponse", targetNamespace = "http://data.channel.sync.alnenor/", className = "alnenor.sync.channel.data.SyncSnapshotResponse")
    public java.lang.String syncSnapshot(
            @WebParam(name = "agencyId", targetNamespace = "")
                    java.lang.Long agencyId,
            @WebParam(name = "cert", targetNamespace = "")
                    byte[] cert,
            @WebParam(name = "buffers", targetNamespace = "")
                    java.util.List<java.lang.String> buffers);

    /**
     *
     * @param sessionId
     * @return
     *     returns java.util.List
     * @throws DataChannelException_Exception
     */
    @WebMethod(operationName = "syncJobs")
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "syncJobs", targetNamespace = "http://data.channel.sync.alnenor/", className = "alnenor.sync.channel.data.SyncJobs")
    @ResponseWrapper(localName = "syncJobsResponse", targetNamespace = "http://data.channel.sync.alnenor/", className = "alnenor.sync.channel.data.SyncJobsResponse")
    public java.util.List<java.lang.String> syncJobs(
            @WebParam(name = "sessionId", targetNamespace = "")
                    byte[] sessionId)
            throws DataChannelException_Exception
    ;
}
