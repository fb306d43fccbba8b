package alnenor.sync.channel.mailbox;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the alnenor.sync.channel.mailbox package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {
    /**
     * The sessionId element has an empty namespace, unlike the operation wrappers, so it is
     * unqualified inside each request; one QName serves all five scoped sessionId factories.
     */
    private static final QName _GetCompletedTasksSessionId_QNAME = new QName("", "sessionId");
    private static final QName _CheckCreditsResponse_QNAME = new QName("http://mailbox.channel.sync.alnenor/", "checkCreditsResponse");
    private static final QName _GetCompletedTasksResponse_QNAME = new QName("http://mailbox.channel.sync.alnenor/", "getCompletedTasksResponse");
    private static final QName _RemoveLineItems_QNAME = new QName("http://mailbox.channel.sync.alnenor/", "removeLineItems");
    private static final QName _RemoveCompletedTasksResponse_QNAME = new QName("http://mailbox.channel.sync.alnenor/", "removeCompletedTasksResponse");
    /**
     * The fault element name starts with an upper-case letter, matching the exception class name
     * rather than the lower-case operation style.
     */
    private static final QName _DataChannelException_QNAME = new QName("http://mailbox.channel.sync.alnenor/", "DataChannelException");
    private static final QName _RemoveLineItemsResponse_QNAME = new QName("http://mailbox.channel.sync.alnenor/", "removeLineItemsResponse");
    private static final QName _GetLineItemsResponse_QNAME = new QName("http://mailbox.channel.sync.alnenor/", "getLineItemsResponse");
    private static final QName _RemoveCompletedTasks_QNAME = new QName("http://mailbox.channel.sync.alnenor/", "removeCompletedTasks");
    private static final QName _GetLineItems_QNAME = new QName("http://mailbox.channel.sync.alnenor/", "getLineItems");
    private static final QName _GetCompletedTasks_QNAME = new QName("http://mailbox.channel.sync.alnenor/", "getCompletedTasks");
    private static final QName _CheckCredits_QNAME = new QName("http://mailbox.channel.sync.alnenor/", "checkCredits");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: alnenor.sync.channel.mailbox
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DataChannelException }
     * 
     */
    public DataChannelException createDataChannelException() {
        // Plain factory used by JAXB when unmarshalling a fault body; each no-arg factory below
        // returns a fresh empty bean.
        return new DataChannelException();
    }

    /**
     * Create an instance of {@link GetCompletedTasksResponse }
     * 
     */
    public GetCompletedTasksResponse createGetCompletedTasksResponse() {
        return new GetCompletedTasksResponse();
    }

    /**
     * Create an instance of {@link RemoveLineItemsResponse }
     * 
     */
    public RemoveLineItemsResponse createRemoveLineItemsResponse() {
        return new RemoveLineItemsResponse();
    }

    /**
     * Create an instance of {@link GetCompletedTasks }
     * 
     */
    public GetCompletedTasks createGetCompletedTasks() {
        return new GetCompletedTasks();
    }

    /**
     * Create an instance of {@link CheckCredits }
     * 
     */
    public CheckCredits createCheckCredits() {
        return new CheckCredits();
    }

    /**
     * Create an instance of {@link RemoveLineItems }
     * 
     */
    public RemoveLineItems createRemoveLineItems() {
        return new RemoveLineItems();
    }

    /**
     * Create an instance of {@link GetLineItemsResponse }
     * 
     */
    public GetLineItemsResponse createGetLineItemsResponse() {
        return new GetLineItemsResponse();
    }

    /**
     * Create an instance of {@link RemoveCompletedTasksResponse }
     * 
     */
    public RemoveCompletedTasksResponse createRemoveCompletedTasksResponse() {
        return new RemoveCompletedTasksResponse();
    }

    /**
     * Create an instance of {@link RemoveCompletedTasks }
     * 
     */
    public RemoveCompletedTasks createRemoveCompletedTasks() {
        return new RemoveCompletedTasks();
    }

    /**
     * Create an instance of {@link GetLineItems }
     * 
     */
    public GetLineItems createGetLineItems() {
        return new GetLineItems();
    }

    /**
     * Create an instance of {@link CheckCreditsResponse }
     * 
     */
    public CheckCreditsResponse createCheckCreditsResponse() {
        return new CheckCreditsResponse();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link byte[]
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "sessionId", scope = GetCompletedTasks.class)
    public JAXBElement<byte[]> createGetCompletedTasksSessionId(byte[] value) {
        // Scope ties this sessionId element to GetCompletedTasks, so JAXB picks this declaration
        // only inside that wrapper; a null value array still yields an element object, not a null
        // one.
        return new JAXBElement<byte[]>(_GetCompletedTasksSessionId_QNAME, byte[].class, GetCompletedTasks.class, ((byte[]) value));
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link CheckCreditsResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://mailbox.channel.sync.alnenor/", name = "checkCreditsResponse")
    public JAXBElement<CheckCreditsResponse> createCheckCreditsResponse(CheckCreditsResponse value) {
        // A null scope makes this a global element, usable as a document root rather than only
        // inside one type.
        return new JAXBElement<CheckCreditsResponse>(_CheckCreditsResponse_QNAME, CheckCreditsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetCompletedTasksResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://mailbox.channel.sync.alnenor/", name = "getCompletedTasksResponse")
    public JAXBElement<GetCompletedTasksResponse> createGetCompletedTasksResponse(GetCompletedTasksResponse value) {
        return new JAXBElement<GetCompletedTasksResponse>(_GetCompletedTasksResponse_QNAME, GetCompletedTasksResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RemoveLineItems
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://mailbox.channel.sync.alnenor/", name = "removeLineItems")
    public JAXBElement<RemoveLineItems> createRemoveLineItems(RemoveLineItems value) {
        return new JAXBElement<RemoveLineItems>(_RemoveLineItems_QNAME, RemoveLineItems.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link RemoveCompletedTasksResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://mailbox.channel.sync.alnenor/", name = "removeCompletedTasksResponse")
    public JAXBElement<RemoveCompletedTasksResponse> createRemoveCompletedTasksResponse(RemoveCompletedTasksResponse value) {
        return new JAXBElement<RemoveCompletedTasksResponse>(_RemoveCompletedTasksResponse_QNAME, RemoveCompletedTasksResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link DataChannelException }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://mailbox.channel.sync.alnenor/", name = "DataChannelException")
    public JAXBElement<DataChannelException> createDataChannelException(DataChannelException value) {
        // Wraps the fault bean so it can be marshalled as a named element in the fault detail.
        return new JAXBElement<DataChannelException>(_DataChannelException_QNAME, DataChannelException.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link RemoveLineItemsResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://mailbox.channel.sync.alnenor/", name = "removeLineItemsResponse")
    public JAXBElement<RemoveLineItemsResponse> createRemoveLineItemsResponse(RemoveLineItemsResponse value) {
        return new JAXBElement<RemoveLineItemsResponse>(_RemoveLineItemsResponse_QNAME, RemoveLineItemsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetLineItemsResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://mailbox.channel.sync.alnenor/", name = "getLineItemsResponse")
    public JAXBElement<GetLineItemsResponse> createGetLineItemsResponse(GetLineItemsResponse value) {
        return new JAXBElement<GetLineItemsResponse>(_GetLineItemsResponse_QNAME, GetLineItemsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link RemoveCompletedTasks }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://mailbox.channel.sync.alnenor/", name = "removeCompletedTasks")
    public JAXBElement<RemoveCompletedTasks> createRemoveCompletedTasks(RemoveCompletedTasks value) {
        return new JAXBElement<RemoveCompletedTasks>(_RemoveCompletedTasks_QNAME, RemoveCompletedTasks.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetLineItems
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://mailbox.channel.sync.alnenor/", name = "getLineItems")
    public JAXBElement<GetLineItems> createGetLineItems(GetLineItems value) {
        return new JAXBElement<GetLineItems>(_GetLineItems_QNAME, GetLineItems.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetCompletedTasks }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://mailbox.channel.sync.alnenor/", name = "getCompletedTasks")
    public JAXBElement<GetCompletedTasks> createGetCompletedTasks(GetCompletedTasks value) {
        return new JAXBElement<GetCompletedTasks>(_GetCompletedTasks_QNAME, GetCompletedTasks.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CheckCredits
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://mailbox.channel.sync.alnenor/", name = "checkCredits")
    public JAXBElement<CheckCredits> createCheckCredits(CheckCredits value) {
        return new JAXBElement<CheckCredits>(_CheckCredits_QNAME, CheckCredits.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link byte[]
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "sessionId", scope = RemoveLineItems.class)
    public JAXBElement<byte[]> createRemoveLineItemsSessionId(byte[] value) {
        // Reuses the shared unqualified sessionId name; only the scope class differs between the
        // sessionId factories.
        return new JAXBElement<byte[]>(_GetCompletedTasksSessionId_QNAME, byte[].class, RemoveLineItems.class, ((byte[]) value));
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link byte[]
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "sessionId", scope = CheckCredits.class)
    public JAXBElement<byte[]> createCheckCreditsSessionId(byte[] value) {
        // Same element name and type as the other sessionId factories, scoped to CheckCredits so
        // its request carries the id unqualified.
        return new JAXBElement<byte[]>(_GetCompletedTasksSessionId_QNAME, byte[].class, CheckCredits.class, ((byte[]) value));
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link byte[]
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "sessionId", scope = RemoveCompletedTasks.class)
    public JAXBElement<byte[]> createRemoveCompletedTasksSessionId(byte[] value) {
        return new JAXBElement<byte[]>(_GetCompletedTasksSessionId_QNAME, byte[].class, RemoveCompletedTasks.class, ((byte[]) value));
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link byte[]
     * }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "sessionId", scope = GetLineItems.class)
    public JAXBElement<byte[]> createGetLineItemsSessionId(byte[] value) {
        return new JAXBElement<byte[]>(_GetCompletedTasksSessionId_QNAME, byte[].class, GetLineItems.class, ((byte[]) value));
    }

}
