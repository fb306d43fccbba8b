/*
 * Serves as the JAXB registry for the channel's data types: plain create methods build empty
 * beans, and @XmlElementDecl methods wrap values in a JAXBElement carrying the element name the
 * XML must use. Fifteen global declarations in the service namespace have null scope and name the
 * request, response and fault elements, one per qualified QName constant. Five scoped declarations
 * reuse two unqualified names, sessionId in three types and cert in two, so one local name maps to
 * a byte array inside each enclosing type. The class keeps no instance state; only the static
 * QName constants are shared across its methods.
 */
package alnenor.sync.channel.data;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Empty namespace makes the element unqualified; despite its name, this constant is reused by
     * the sessionId factories for SyncJobs, ClientToServer and SyncJobStatus, so changing it
     * renames the element in all three.
     */
    private final static QName _SyncJobsSessionId_QNAME = new QName("", "sessionId");
    private final static QName _SyncJobStatusResponse_QNAME = new QName("http://data.channel.sync.alnenor/", "syncJobStatusResponse");
    private final static QName _SyncJobStatus_QNAME = new QName("http://data.channel.sync.alnenor/", "syncJobStatus");
    private final static QName _ClientToServer_QNAME = new QName("http://data.channel.sync.alnenor/", "clientToServer");
    private final static QName _ClientToServerResponse_QNAME = new QName("http://data.channel.sync.alnenor/", "clientToServerResponse");
    private final static QName _ClearVault_QNAME = new QName("http://data.channel.sync.alnenor/", "clearVault");
    private final static QName _DataChannelException_QNAME = new QName("http://data.channel.sync.alnenor/", "DataChannelException");
    private final static QName _SyncJobsResponse_QNAME = new QName("http://data.channel.sync.alnenor/", "syncJobsResponse");
    private final static QName _SyncJobs_QNAME = new QName("http://data.channel.sync.alnenor/", "syncJobs");
    private final static QName _ServerToClient_QNAME = new QName("http://data.channel.sync.alnenor/", "serverToClient");
    private final static QName _ReportError_QNAME = new QName("http://data.channel.sync.alnenor/", "reportError");
    private final static QName _ClearVaultResponse_QNAME = new QName("http://data.channel.sync.alnenor/", "clearVaultResponse");
    private final static QName _SyncSnapshotResponse_QNAME = new QName("http://data.channel.sync.alnenor/", "syncSnapshotResponse");
    private final static QName _ReportErrorResponse_QNAME = new QName("http://data.channel.sync.alnenor/", "reportErrorResponse");
    private final static QName _SyncSnapshot_QNAME = new QName("http://data.channel.sync.alnenor/", "syncSnapshot");
    private final static QName _ServerToClientResponse_QNAME = new QName("http://data.channel.sync.alnenor/", "serverToClientResponse");
    /**
     * Shared by the SyncSnapshot and ClearVault cert factories; like sessionId it has no
     * namespace.
     */
    private final static QName _SyncSnapshotCert_QNAME = new QName("", "cert");

    public ObjectFactory() {
    }

    /**
     * Each plain create method returns a fresh bean with null references, zero primitives and
     * lists that are built lazily on first get; callers fill it through setters before wrapping or
     * sending it.
     */
    public JobState createJobState() {
        return new JobState();
    }

    public SyncJobsResponse createSyncJobsResponse() {
        return new SyncJobsResponse();
    }

    public SyncJobStatusResponse createSyncJobStatusResponse() {
        return new SyncJobStatusResponse();
    }

    public ReportErrorResponse createReportErrorResponse() {
        return new ReportErrorResponse();
    }

    public ClientToServer createClientToServer() {
        return new ClientToServer();
    }

    /**
     * RecoverBuffer, JobState and SyncBuffer get no top-level element here, so they only travel
     * nested, for example RecoverBuffer as the return of ServerToClientResponse and SyncBuffer in
     * ClientToServer's buffers list.
     */
    public RecoverBuffer createRecoverBuffer() {
        return new RecoverBuffer();
    }

    public SyncSnapshot createSyncSnapshot() {
        return new SyncSnapshot();
    }

    public ClearVault createClearVault() {
        return new ClearVault();
    }

    public SyncJobStatus createSyncJobStatus() {
        return new SyncJobStatus();
    }

    public ClientToServerResponse createClientToServerResponse() {
        return new ClientToServerResponse();
    }

    public ReportError createReportError() {
        return new ReportError();
    }

    public ServerToClient createServerToClient() {
        return new ServerToClient();
    }

    public SyncJobs createSyncJobs() {
        return new SyncJobs();
    }

    public DataChannelException createDataChannelException() {
        return new DataChannelException();
    }

    public ClearVaultResponse createClearVaultResponse() {
        return new ClearVaultResponse();
    }

    public SyncSnapshotResponse createSyncSnapshotResponse() {
        return new SyncSnapshotResponse();
    }

    public SyncBuffer createSyncBuffer() {
        return new SyncBuffer();
    }

    public ServerToClientResponse createServerToClientResponse() {
        return new ServerToClientResponse();
    }

    /**
     * Scoped declaration: the third JAXBElement argument records SyncJobs as the enclosing type,
     * so this mapping applies only to a sessionId element found inside a SyncJobs value.
     */
    @XmlElementDecl(namespace = "", name = "sessionId", scope = SyncJobs.class)
    public JAXBElement<byte[]> createSyncJobsSessionId(byte[] value) {
        // The byte[] cast is a no-op because the parameter already has that type; a given array
        // yields an element named sessionId, no namespace, declared type byte[], scope SyncJobs.
        return new JAXBElement<byte[]>(_SyncJobsSessionId_QNAME, byte[].class, SyncJobs.class, ((byte[]) value));
    }

    /**
     * Global declarations pass null as scope, so the element is valid wherever no scoped
     * declaration of the same name takes precedence, including as a message body root.
     */
    @XmlElementDecl(namespace = "http://data.channel.sync.alnenor/", name = "syncJobStatusResponse")
    public JAXBElement<SyncJobStatusResponse> createSyncJobStatusResponse(SyncJobStatusResponse value) {
        return new JAXBElement<SyncJobStatusResponse>(_SyncJobStatusResponse_QNAME, SyncJobStatusResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://data.channel.sync.alnenor/", name = "syncJobStatus")
    public JAXBElement<SyncJobStatus> createSyncJobStatus(SyncJobStatus value) {
        return new JAXBElement<SyncJobStatus>(_SyncJobStatus_QNAME, SyncJobStatus.class, null, value);
    }

    @XmlElementDecl(namespace = "http://data.channel.sync.alnenor/", name = "clientToServer")
    public JAXBElement<ClientToServer> createClientToServer(ClientToServer value) {
        return new JAXBElement<ClientToServer>(_ClientToServer_QNAME, ClientToServer.class, null, value);
    }

    @XmlElementDecl(namespace = "http://data.channel.sync.alnenor/", name = "clientToServerResponse")
    public JAXBElement<ClientToServerResponse> createClientToServerResponse(ClientToServerResponse value) {
        return new JAXBElement<ClientToServerResponse>(_ClientToServerResponse_QNAME, ClientToServerResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://data.channel.sync.alnenor/", name = "clearVault")
    public JAXBElement<ClearVault> createClearVault(ClearVault value) {
        return new JAXBElement<ClearVault>(_ClearVault_QNAME, ClearVault.class, null, value);
    }

    /**
     * Wraps the fault bean under the same element name that the fault exception declares, so a
     * DataChannelException value is marshalled as the fault detail.
     */
    @XmlElementDecl(namespace = "http://data.channel.sync.alnenor/", name = "DataChannelException")
    public JAXBElement<DataChannelException> createDataChannelException(DataChannelException value) {
        return new JAXBElement<DataChannelException>(_DataChannelException_QNAME, DataChannelException.class, null, value);
    }

    @XmlElementDecl(namespace = "http://data.channel.sync.alnenor/", name = "syncJobsResponse")
    public JAXBElement<SyncJobsResponse> createSyncJobsResponse(SyncJobsResponse value) {
        return new JAXBElement<SyncJobsResponse>(_SyncJobsResponse_QNAME, SyncJobsResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://data.channel.sync.alnenor/", name = "syncJobs")
    public JAXBElement<SyncJobs> createSyncJobs(SyncJobs value) {
        return new JAXBElement<SyncJobs>(_SyncJobs_QNAME, SyncJobs.class, null, value);
    }

    @XmlElementDecl(namespace = "http://data.channel.sync.alnenor/", name = "serverToClient")
    public JAXBElement<ServerToClient> createServerToClient(ServerToClient value) {
        return new JAXBElement<ServerToClient>(_ServerToClient_QNAME, ServerToClient.class, null, value);
    }

    @XmlElementDecl(namespace = "http://data.channel.sync.alnenor/", name = "reportError")
    public JAXBElement<ReportError> createReportError(ReportError value) {
        return new JAXBElement<ReportError>(_ReportError_QNAME, ReportError.class, null, value);
    }

    @XmlElementDecl(namespace = "http://data.channel.sync.alnenor/", name = "clearVaultResponse")
    public JAXBElement<ClearVaultResponse> createClearVaultResponse(ClearVaultResponse value) {
        return new JAXBElement<ClearVaultResponse>(_ClearVaultResponse_QNAME, ClearVaultResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://data.channel.sync.alnenor/", name = "syncSnapshotResponse")
    public JAXBElement<SyncSnapshotResponse> createSyncSnapshotResponse(SyncSnapshotResponse value) {
        return new JAXBElement<SyncSnapshotResponse>(_SyncSnapshotResponse_QNAME, SyncSnapshotResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://data.channel.sync.alnenor/", name = "reportErrorResponse")
    public JAXBElement<ReportErrorResponse> createReportErrorResponse(ReportErrorResponse value) {
        return new JAXBElement<ReportErrorResponse>(_ReportErrorResponse_QNAME, ReportErrorResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://data.channel.sync.alnenor/", name = "syncSnapshot")
    public JAXBElement<SyncSnapshot> createSyncSnapshot(SyncSnapshot value) {
        return new JAXBElement<SyncSnapshot>(_SyncSnapshot_QNAME, SyncSnapshot.class, null, value);
    }

    /**
     * Last global wrapper; the response bean inside holds a RecoverBuffer under the element name
     * return.
     */
    @XmlElementDecl(namespace = "http://data.channel.sync.alnenor/", name = "serverToClientResponse")
    public JAXBElement<ServerToClientResponse> createServerToClientResponse(ServerToClientResponse value) {
        return new JAXBElement<ServerToClientResponse>(_ServerToClientResponse_QNAME, ServerToClientResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "sessionId", scope = ClientToServer.class)
    public JAXBElement<byte[]> createClientToServerSessionId(byte[] value) {
        return new JAXBElement<byte[]>(_SyncJobsSessionId_QNAME, byte[].class, ClientToServer.class, ((byte[]) value));
    }

    /**
     * cert is unqualified and scoped to SyncSnapshot; the same name inside ClearVault goes through
     * createClearVaultCert.
     */
    @XmlElementDecl(namespace = "", name = "cert", scope = SyncSnapshot.class)
    public JAXBElement<byte[]> createSyncSnapshotCert(byte[] value) {
        return new JAXBElement<byte[]>(_SyncSnapshotCert_QNAME, byte[].class, SyncSnapshot.class, ((byte[]) value));
    }

    /**
     * ClearVault.setCert takes a JAXBElement, so this factory supplies it with ClearVault as scope
     * and the shared cert name.
     */
    @XmlElementDecl(namespace = "", name = "cert", scope = ClearVault.class)
    public JAXBElement<byte[]> createClearVaultCert(byte[] value) {
        return new JAXBElement<byte[]>(_SyncSnapshotCert_QNAME, byte[].class, ClearVault.class, ((byte[]) value));
    }

    /**
     * Third user of the shared sessionId name, scoped to SyncJobStatus; its QName, type and cast
     * match the two sessionId factories above.
     */
    @XmlElementDecl(namespace = "", name = "sessionId", scope = SyncJobStatus.class)
    public JAXBElement<byte[]> createSyncJobStatusSessionId(byte[] value) {
        return new JAXBElement<byte[]>(_SyncJobsSessionId_QNAME, byte[].class, SyncJobStatus.class, ((byte[]) value));
    }

}
