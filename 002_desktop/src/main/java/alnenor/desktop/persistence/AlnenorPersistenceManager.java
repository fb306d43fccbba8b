/*
 * Wraps JPA access, through TopLink Essentials, to the desktop's Derby database behind one lazily
 * created shared instance whose public instance methods are all synchronized on that object. Each
 * data method takes a fresh EntityManager from getEntityManager, runs a named or inline JPQL query
 * or a transaction, and closes the manager in a finally block, so entities it returns are
 * detached. Writes go through private persist, merge and remove helpers; when given a transaction
 * id (and, for persist and merge, when AuthManager reports buffering enabled) they also store a
 * serialized SyncBufferEntity row in the same transaction. getNextID supplies that id as a queried
 * maximum plus one. getSyncBuffer, getSnapshotBuffer, purgeSyncBuffer and cleanSyncBuffer read and
 * prune those rows, while the BizSequenceEntity, AppStatusEntity, DataSetEntity and
 * MailboxSyncEntity methods keep counters, flags and recovery progress.
 */
package alnenor.desktop.persistence;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.Persistence;
import javax.persistence.Query;

import oracle.toplink.essentials.internal.ejb.cmp3.EJBQueryImpl;

import alnenor.common.enums.JobStatus;
import alnenor.common.enums.SJobStatus;
import alnenor.common.enums.StaffType;
import alnenor.common.enums.TaskStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.agency.AppStatusEntity;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.invoice.InvoicePrefEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.job.QuoteJobEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.product.ProductEntity;
import alnenor.desktop.entity.product.ServiceEntity;
import alnenor.desktop.entity.sequence.BizSequenceEntity;
import alnenor.desktop.entity.staff.MobileStaffEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.sync.DataSetEntity;
import alnenor.desktop.entity.sync.MailboxSyncEntity;
import alnenor.desktop.entity.sync.SyncBufferEntity;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.loader.JavaDBHelper;
import alnenor.desktop.sync.EntityUtil;
import alnenor.desktop.sync.authentication.AuthManager;

/**
 * Persistence layer over the AlnenorDesktopPU persistence unit.
 */
public class AlnenorPersistenceManager {

    // singleton instance
    private static AlnenorPersistenceManager instance;
    /**
     * Factory for the AlnenorDesktopPU unit; it is built on first use, replaced by
     * getEntityManager whenever it is found closed, and is the source of every manager the class
     * hands out.
     */
    private EntityManagerFactory emf;

    /**
     * Private, so instances come only from getInstance. It loads a JDBC driver class by name; if
     * that class is absent the exception is caught, an empty line is printed and construction
     * still completes.
     */
    private AlnenorPersistenceManager() {
        // load the JDBC driver class
        try {
            Class.forName("com.mysql.jdbc.Driver");
        } catch (ClassNotFoundException ex) {
            System.out.println();
        }
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards; this
     * static method takes no lock itself, while the instance methods synchronize on the object it
     * returns.
     */
    public static AlnenorPersistenceManager getInstance() {
        if (instance == null) {
            instance = new AlnenorPersistenceManager();
        }
        return instance;
    }

    /**
     * returns a new entity manager, recreating the factory when it is missing
     * or closed
     */
    private synchronized EntityManager getEntityManager() {
        // The factory is built on first use and rebuilt if it has been closed, each time with the
        // settings from getProperties, so createEntityManager is never called on a closed factory.
        if (emf == null) {
            emf = Persistence.createEntityManagerFactory(
                    "AlnenorDesktopPU", getProperties());
        } else if (!emf.isOpen()) {
            emf = Persistence.createEntityManagerFactory(
                    "AlnenorDesktopPU", getProperties());
        }
        // A new manager is created on every call and nothing is cached, so callers own it and must
        // close it, which each public method does in its finally block.
        EntityManager entityManager = emf.createEntityManager();
        // A manager that reports itself closed right after creation triggers one more factory
        // rebuild and a second attempt; that second manager is returned without a further check.
        if (!entityManager.isOpen()) {
            emf = Persistence.createEntityManagerFactory(
                    "AlnenorDesktopPU", getProperties());
            entityManager = emf.createEntityManager();
        }
        return entityManager;
    }

    /**
     * Returns a Properties object, which is a Map, holding the two TopLink settings passed to
     * createEntityManagerFactory; because they are read only when a factory is built, they stay
     * fixed until the factory is recreated.
     */
    private synchronized Map getProperties() {
        Map properties = new Properties();
        // JavaDBHelper.NO_TABLES is compared with 30: at or below it TopLink is told to create the
        // tables when the unit deploys, above it DDL generation is switched off. For example, a
        // value of 12 yields create-tables and a value of 45 yields none.
        if (JavaDBHelper.NO_TABLES <= 30) {
            // we build the whole database schema from scratch .
            properties.put("toplink.ddl-generation", "create-tables");
        } else {
            properties.put("toplink.ddl-generation", "none");
        }
        properties.put("toplink.jdbc.url", "jdbc:derby://localhost:"
                + JavaDBHelper.DB_SERVER_PORT + "/" + JavaDBHelper.DBNAME);
        return properties;
    }

    // helper methods to interface with domain objects
    /**
     * find the staff entity by first and last name
     *
     * @throws AlnenorPersistenceException
     */
    public synchronized StaffEntity findStaffByName(String firstName, String lastName) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("StaffEntity.findByName");
            query.setParameter("firstName", firstName);
            query.setParameter("lastName", lastName);
            // getSingleResult demands exactly one row: zero rows map to the "No result" message
            // and two or more to the "No unique result" message. Any other failure is rethrown
            // carrying only its message text.
            return (StaffEntity) query.getSingleResult();
        } catch (NoResultException ex) {
            throw new AlnenorPersistenceException("No result found for staff search");
        } catch (NonUniqueResultException ex) {
            throw new AlnenorPersistenceException("No unique result found for staff search");
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            // Closing in finally releases the manager on every path, including after the return
            // above, and detaches the returned entity, so later edits to it must be saved through
            // merge.
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * Looks up the MobileStaffEntity by exact userName, with the same zero/one/many mapping to
     * exceptions as findStaffByName.
     */
    public synchronized MobileStaffEntity findRemoteAuth(String userName) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("MobileStaffEntity.findByUserName");
            query.setParameter("userName", userName);
            return (MobileStaffEntity) query.getSingleResult();
        } catch (NoResultException ex) {
            throw new AlnenorPersistenceException("No result found for staff remote auth");
        } catch (NonUniqueResultException ex) {
            throw new AlnenorPersistenceException("No unique result found for staff remote auth");
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * return all customers
     *
     * @throws AlnenorPersistenceException
     */
    public synchronized List<CustomerEntity> getAllCustomers() throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("CustomerEntity.all");
            // An empty table gives an empty list, not an exception.
            return query.getResultList();
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * return all staff
     *
     * @throws AlnenorPersistenceException
     */
    public synchronized List<StaffEntity> getAllStaffs() throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("StaffEntity.all");
            // Same pattern as getAllCustomers: the whole StaffEntity.all result, empty when no
            // staff exist.
            return query.getResultList();
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized List<StaffEntity> getAllAdminStaff() throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("StaffEntity.findByStaffType");
            // The staffType parameter is the numeric value of StaffType.ADMIN, so only staff
            // stored with that type code are returned.
            query.setParameter("staffType", StaffType.ADMIN.value());
            return query.getResultList();
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * get the current agency information
     *
     * @throws AlnenorPersistenceException
     */
    public synchronized AgencyEntity getAgency() throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("AgencyEntity.all");
            List<AgencyEntity> agencies = query.getResultList();
            // Takes the first row in query order. When no agency exists, get(0) throws
            // IndexOutOfBoundsException, which the catch turns into AlnenorPersistenceException,
            // so callers never receive null here; findQuoteTaxType and doneRecovery rely on this.
            return agencies.get(0);
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized InvoicePrefEntity getInvoicePref() throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("InvoicePrefEntity.all");
            List<InvoicePrefEntity> invoicePrefList = query.getResultList();
            // Unlike getAgency, an empty preference table yields null, so callers must handle a
            // missing preference row.
            if (invoicePrefList == null || invoicePrefList.isEmpty()) {
                return null;
            } else {
                return invoicePrefList.get(0);
            }
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * return all jobs
     *
     * @throws AlnenorPersistenceException
     */
    public synchronized List<JobEntity> getAllJobs() throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("JobEntity.all");
            // Returns every job, with no status or date filter.
            return query.getResultList();
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * return specific jobs correspond to calendar display; status 0 means all
     * jobs for the calendar
     *
     * @throws AlnenorPersistenceException
     */
    public synchronized List<JobEntity> getCalendarJobs(int status) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = null;
            // Status 0 selects findCalAll and binds the COMPLETED value rather than 0, so the
            // named query's own condition decides how completed jobs are treated;
            // getCalendarJobs(0) passes JobStatus.COMPLETED.value() as status.
            if (status == 0) {
                query = entityManager.createNamedQuery("JobEntity.findCalAll");
                query.setParameter("status", JobStatus.COMPLETED.value());
            } else if (status == JobStatus.NOT_STARTED.value()) {
                query = entityManager.createNamedQuery("JobEntity.findByStatus");
                query.setParameter("status", status);
            } else {
                query = entityManager.createNamedQuery("JobEntity.findByStatus");
                query.setParameter("status", status);
            }
            return query.getResultList();
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * return specific jobs correspond to calendar display on work week
     *
     * @throws AlnenorPersistenceException
     */
    public synchronized List<JobEntity> getWorkWeekJobs(Date firstDate, Date lastDate, StaffEntity staff) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = null;
            // A null staff selects the query across all staff; otherwise the StaffEntity itself is
            // bound as the staff parameter, so it must be an entity with a valid identity.
            if (staff == null) {
                query = entityManager.createNamedQuery("JobEntity.findWorkWeek");
            } else {
                query = entityManager.createNamedQuery("JobEntity.findWorkWeekByStaff");
                query.setParameter("staff", staff);
            }
            // Both queries take the same two date bounds and the COMPLETED status value; how the
            // bounds compare is fixed in the named queries.
            query.setParameter("firstDate", firstDate);
            query.setParameter("lastDate", lastDate);
            query.setParameter("status", JobStatus.COMPLETED.value());
            return query.getResultList();
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized List<JobEntity> getAlertJobs() throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("JobEntity.findAlertJob");
            // Binds the NOT_STARTED status and, as dueDate, the value DateTimeUtil.getMaxMillisOf
            // returns for the current time, so job due dates are compared against one cut-off
            // computed at call time.
            query.setParameter("status", JobStatus.NOT_STARTED.value());
            query.setParameter("dueDate", DateTimeUtil.getMaxMillisOf(DateTimeUtil.getNow()));
            return query.getResultList();
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * search job by name
     *
     * @throws AlnenorPersistenceException
     */
    public synchronized JobEntity findJobByName(String name) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("JobEntity.findByName");
            query.setParameter("name", name);
            // Exactly one job with that name must exist; zero or several matches both raise
            // AlnenorPersistenceException, with different messages.
            return (JobEntity) query.getSingleResult();
        } catch (NoResultException ex) {
            throw new AlnenorPersistenceException("No result found for job search");
        } catch (NonUniqueResultException ex) {
            throw new AlnenorPersistenceException("No unique result found for job search");
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * search product by name
     *
     * @throws AlnenorPersistenceException
     */
    public synchronized ProductEntity findProductByName(String name) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("ProductEntity.findByName");
            query.setParameter("name", name);
            // Same single-result rule: zero matches and several matches each raise
            // AlnenorPersistenceException, and only a single exact match returns an entity.
            return (ProductEntity) query.getSingleResult();
        } catch (NoResultException ex) {
            throw new AlnenorPersistenceException("No result found for job search");
        } catch (NonUniqueResultException ex) {
            throw new AlnenorPersistenceException("No unique result found for job search");
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * Looks up by code instead of name with the same exception mapping; uniqueness of codes is not
     * checked here, so duplicate codes surface as the non-unique exception.
     */
    public synchronized ProductEntity findProductByCode(String code) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("ProductEntity.findByCode");
            query.setParameter("code", code);
            return (ProductEntity) query.getSingleResult();
        } catch (NoResultException ex) {
            throw new AlnenorPersistenceException("No result found for job search");
        } catch (NonUniqueResultException ex) {
            throw new AlnenorPersistenceException("No unique result found for job search");
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * search service by name
     *
     * @throws AlnenorPersistenceException
     */
    public synchronized ServiceEntity findServiceByName(String name) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("ServiceEntity.findByName");
            query.setParameter("name", name);
            // Same single-result lookup as findProductByName, against services.
            return (ServiceEntity) query.getSingleResult();
        } catch (NoResultException ex) {
            throw new AlnenorPersistenceException("No result found for job search");
        } catch (NonUniqueResultException ex) {
            throw new AlnenorPersistenceException("No unique result found for job search");
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * Service lookup by code, with the same zero/one/many handling as findProductByCode.
     */
    public synchronized ServiceEntity findServiceByCode(String code) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("ServiceEntity.findByCode");
            query.setParameter("code", code);
            return (ServiceEntity) query.getSingleResult();
        } catch (NoResultException ex) {
            throw new AlnenorPersistenceException("No result found for job search");
        } catch (NonUniqueResultException ex) {
            throw new AlnenorPersistenceException("No unique result found for job search");
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * get all jobs with uninvoiced items
     *
     * @throws AlnenorPersistenceException
     */
    public synchronized List<JobEntity> findUninvoicedJobs() throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("LineItemEntity.findUninvoicedItems");
            List<LineItemEntity> list = query.getResultList();
            Map<BigInteger, JobEntity> jobs = new HashMap<BigInteger, JobEntity>();
            for (LineItemEntity lineItem : list) {
                // Line items are reduced to their distinct parent jobs, keyed by the job's id:
                // items belonging to jobs 5, 5 and 7 give a map of two entries. The first item
                // seen for a job supplies the JobEntity that is kept.
                if (!jobs.containsKey(lineItem.getJobId().getJobId())) {
                    jobs.put(lineItem.getJobId().getJobId(), lineItem.getJobId());
                }
            }
            // The list follows HashMap iteration order, not the query's order, and is a new
            // ArrayList the caller may modify; no uninvoiced items gives an empty list.
            return new ArrayList<JobEntity>(jobs.values());
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * get all tasks which are not completed
     *
     * @throws AlnenorPersistenceException
     */
    public synchronized List<TaskEntity> findTasksTodo() throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("TaskEntity.findUncompletedTasks");
            // Binds the value of TaskStatus.COMPLETED as the status parameter of
            // findUncompletedTasks; the named query decides how that value filters tasks.
            query.setParameter("status", TaskStatus.COMPLETED.value());
            return query.getResultList();
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * find customer record which matches the provide name
     */
    public synchronized CustomerEntity findCustomerByName(String name) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("CustomerEntity.findByName");
            query.setParameter("name", name);
            // Same single-result handling as the other name lookups, applied to customers.
            return (CustomerEntity) query.getSingleResult();
        } catch (NoResultException ex) {
            throw new AlnenorPersistenceException("No result found for customer search");
        } catch (NonUniqueResultException ex) {
            throw new AlnenorPersistenceException("No unique result found for customer search");
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * find customer record which matches the provided reference id
     *
     * @return null if no customer matches
     */
    public synchronized CustomerEntity findCustomerByRefId(Long refId) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("CustomerEntity.findByRefId");
            query.setParameter("refId", refId);
            return (CustomerEntity) query.getSingleResult();
        } catch (NoResultException ex) {
            // Here zero matches are a normal outcome and return null, while two or more matches
            // still throw.
            return null;
        } catch (NonUniqueResultException ex) {
            throw new AlnenorPersistenceException("No unique result found for customer search");
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * Resolves a tax type in three steps: an exact rate-and-label match, then any type with the
     * same rate, then a newly created active type. For example, a known rate with an unknown label
     * returns the first existing type with that rate; only an unseen rate creates a row.
     */
    public synchronized TaxTypeEntity findQuoteTaxType(String taxRate, String taxLabel)
            throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("TaxTypeEntity.findByRateLabel");
            query.setParameter("taxRate", taxRate);
            query.setParameter("taxLabel", taxLabel);
            List<TaxTypeEntity> list = query.getResultList();
            if (!list.isEmpty()) {
                // When several types match, the first in query order is used.
                return list.get(0);
            }

            query = entityManager.createNamedQuery("TaxTypeEntity.findByTaxRate");
            query.setParameter("taxRate", taxRate);
            list = query.getResultList();
            if (!list.isEmpty()) {
                return list.get(0);
            }

            // The new row is linked to getAgency()'s agency and saved through the public persist,
            // which opens its own manager and transaction and records a sync buffer row when
            // buffering is on. These nested synchronized calls succeed because Java monitors are
            // reentrant. The new row is committed before this method returns.
            TaxTypeEntity taxType = new TaxTypeEntity();
            taxType.setAgencyId(getAgency());
            taxType.setTaxRate(taxRate);
            taxType.setTaxLabel(taxLabel);
            taxType.setDescription("Imported from call center quote");
            taxType.setActive(true);
            persist(taxType);

            return taxType;
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized List<ProductEntity> findProductSuggest(String text) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("ProductEntity.findByNameOrCode");
            // The text is wrapped in % signs, so "ab" becomes "%ab%", and is bound to both name
            // and code, letting a LIKE comparison in the named query match it anywhere in either
            // field; a null text becomes "%null%" through string concatenation.
            text = "%" + text + "%";
            query.setParameter("name", text);
            query.setParameter("code", text);
            List<ProductEntity> result = query.getResultList();
            return result;
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized List<ServiceEntity> findServiceSuggest(String text) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("ServiceEntity.findByNameOrCode");
            // Same wildcard wrapping as findProductSuggest, applied to services.
            text = "%" + text + "%";
            query.setParameter("name", text);
            query.setParameter("code", text);
            List<ServiceEntity> result = query.getResultList();
            return result;
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * Rolls back the entity manager's transaction if it is still active, so that its connection
     * and locks are released before the entity manager is closed.
     */
    private static void rollbackIfActive(EntityManager entityManager) {
        // JPA's rollback throws IllegalStateException when no transaction is active, for example
        // after a successful commit or when begin never ran, so this check keeps cleanup from
        // masking the original error.
        if (entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().rollback();
        }
    }

    // helper method to interface with the non-business objects involved in persistence operation
    /**
     * apply all actions in one transaction, recording them in the sync buffer
     *
     * @throws AlnenorPersistenceException
     */
    public synchronized void batchUpdate(List<EntityAction> actions) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            EntityTransaction tx = entityManager.getTransaction();
            tx.begin();
            // One transaction id from getNextID is shared by every action in the batch, so the
            // buffer holds them as one group. getNextID uses its own manager and so sees only
            // committed rows: with a committed maximum of 41, every buffer row written here gets
            // 42.
            BigInteger nextTransId = getNextID("SyncBufferEntity.findMaxTransId");
            // The loop index doubles as commitOrder, recording each action's position: three
            // actions get 0, 1 and 2. An action whose type is none of MERGE, PERSIST or REMOVE is
            // skipped without error.
            for (short i = 0; i < actions.size(); i++) {
                EntityAction action = actions.get(i);
                if (action.getQueryType() == QueryActionType.MERGE) {
                    merge(action.getEntity(), entityManager, nextTransId, i);
                } else if (action.getQueryType() == QueryActionType.PERSIST) {
                    persist(action.getEntity(), entityManager, nextTransId, i);
                } else if (action.getQueryType() == QueryActionType.REMOVE) {
                    remove(action.getEntity(), entityManager, nextTransId, i);
                }
            }
            // Entity changes and their buffer rows commit together or not at all.
            tx.commit();
        } catch (Exception ex) {
            // On failure the transaction is rolled back if still active; if the rollback itself
            // throws, its message replaces the original one in the exception raised.
            try {
                rollbackIfActive(entityManager);
            } catch (Exception e) {
                throw new AlnenorPersistenceException(e.getMessage());
            }
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * apply all actions in one transaction without recording them in the sync
     * buffer
     *
     * @throws AlnenorPersistenceException
     */
    public synchronized void batchUpdateNoSync(List<EntityAction> actions) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            EntityTransaction tx = entityManager.getTransaction();
            tx.begin();
            for (EntityAction action : actions) {
                if (action.getQueryType() == QueryActionType.MERGE) {
                    // A null transaction id makes each helper skip the sync buffer, so these
                    // changes never produce buffer rows; commitOrder is then unused and fixed at
                    // 0.
                    merge(action.getEntity(), entityManager, null, (short) 0);
                } else if (action.getQueryType() == QueryActionType.PERSIST) {
                    persist(action.getEntity(), entityManager, null, (short) 0);
                } else if (action.getQueryType() == QueryActionType.REMOVE) {
                    remove(action.getEntity(), entityManager, null, (short) 0);
                }
            }
            tx.commit();
        } catch (Exception ex) {
            try {
                rollbackIfActive(entityManager);
            } catch (Exception e) {
                throw new AlnenorPersistenceException(e.getMessage());
            }
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * find an entity of the given class by id
     *
     * @throws AlnenorPersistenceException
     */
    public synchronized Object find(Class cls, Object id) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            // Primary-key lookup: a missing row gives null from EntityManager.find, while an id of
            // the wrong type or a class that is not an entity raises IllegalArgumentException,
            // which is rethrown as AlnenorPersistenceException.
            return entityManager.find(cls, id);
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * persist the entity in its own transaction
     *
     * @throws AlnenorPersistenceException
     */
    public synchronized void persist(Object entity) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            EntityTransaction tx = entityManager.getTransaction();
            tx.begin();
            // Saves one entity in its own transaction with a fresh transaction id and commitOrder
            // 0, so it forms a one-row group in the sync buffer when buffering is enabled.
            BigInteger nextTransId = getNextID("SyncBufferEntity.findMaxTransId");
            persist(entity, entityManager, nextTransId, (short) 0);
            tx.commit();
        } catch (Exception ex) {
            try {
                rollbackIfActive(entityManager);
            } catch (Exception e) {
                throw new AlnenorPersistenceException(e.getMessage());
            }
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    private void persist(Object entity, EntityManager entityManager, BigInteger nextTransId, short commitOrder) throws Exception {
        entityManager.persist(entity);
        // Flushing right after persist sends the insert before the entity is serialized into the
        // buffer, so database-assigned values are in place and constraint failures surface at this
        // point instead of at commit.
        entityManager.flush();
        // A buffer row is written only when a transaction id is supplied and AuthManager reports
        // buffering on; it is persisted in the same manager, so it commits or rolls back with the
        // entity.
        if (nextTransId != null && AuthManager.getInstance().isBufferEnabled()) {
            SyncBufferEntity syncObj = createSyncBuffer(nextTransId, QueryActionType.PERSIST, entity, commitOrder);
            entityManager.persist(syncObj);
        }
    }

    public synchronized void merge(Object entity) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            EntityTransaction tx = entityManager.getTransaction();
            tx.begin();
            // Same structure as the public persist: one transaction, one new transaction id,
            // commitOrder 0.
            BigInteger nextTransId = getNextID("SyncBufferEntity.findMaxTransId");
            merge(entity, entityManager, nextTransId, (short) 0);
            tx.commit();
        } catch (Exception ex) {
            try {
                rollbackIfActive(entityManager);
            } catch (Exception e) {
                throw new AlnenorPersistenceException(e.getMessage());
            }
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    private void merge(Object entity, EntityManager entityManager, BigInteger nextTransId, short commitOrder) throws Exception {
        // merge returns a managed copy that is discarded here; the caller's object, which carries
        // the changes, is what gets serialized. There is no flush, so the update is written at
        // commit.
        entityManager.merge(entity);
        if (nextTransId != null && AuthManager.getInstance().isBufferEnabled()) {
            SyncBufferEntity syncObj = createSyncBuffer(nextTransId, QueryActionType.MERGE, entity, commitOrder);
            entityManager.persist(syncObj);
        }
    }

    public synchronized void remove(Object entity) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            EntityTransaction tx = entityManager.getTransaction();
            tx.begin();
            // Same one-entity transaction as the public persist and merge, ending in a removal.
            BigInteger nextTransId = getNextID("SyncBufferEntity.findMaxTransId");
            remove(entity, entityManager, nextTransId, (short) 0);
            tx.commit();
        } catch (Exception ex) {
            try {
                rollbackIfActive(entityManager);
            } catch (Exception e) {
                throw new AlnenorPersistenceException(e.getMessage());
            }
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    private void remove(Object entity, EntityManager entityManager, BigInteger nextTransId, short commitOrder) throws Exception {
        // remove accepts only managed instances, so the entity, possibly detached, is first merged
        // into this manager and the managed copy is removed.
        Object mergeItem = entityManager.merge(entity);
        entityManager.remove(mergeItem);
        // Unlike persist and merge, the buffer row is written whenever a transaction id is
        // present, without consulting AuthManager; the serialized form comes from the object
        // passed in.
        if (nextTransId != null) {
            SyncBufferEntity syncObj = createSyncBuffer(nextTransId, QueryActionType.REMOVE, entity, commitOrder);
            entityManager.persist(syncObj);
        }
    }

    /**
     * Builds an unsynced buffer row from the shared transaction id, the action's position, the
     * action type's numeric value narrowed to short, and EntityUtil's serialized text of the
     * entity; the caller persists it.
     */
    private SyncBufferEntity createSyncBuffer(BigInteger nextTransId, QueryActionType type, Object entity, short commitOrder) throws Exception {
        SyncBufferEntity buff = new SyncBufferEntity();
        buff.setTransId(nextTransId);
        buff.setCommitOrder(commitOrder);
        buff.setQueryType((short) type.value());
        buff.setSynced(false);
        buff.setSyncObject(EntityUtil.serialize(entity));
        return buff;
    }

    /**
     * get the next id for business logic with namedQuery def in each entities
     *
     * @throws AlnenorPersistenceException
     */
    public synchronized BigInteger getNextID(String namedQuery) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery(namedQuery);
            // The named query must return a single Long, such as the maximum transaction id the
            // sync callers ask for. An empty table gives null, which maps to 1; otherwise the
            // result is that value plus one, so 41 gives 42. BigInteger has no upper bound, so
            // adding one to Long.MAX_VALUE does not wrap.
            Long id = (Long) query.getSingleResult();
            BigInteger one = new BigInteger("1");
            if (id == null) {
                return one;
            }
            return (new BigInteger(id.toString()).add(one));

        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * get the next id for business logic which is stored in a biz sequence
     * table
     *
     * @param codeName
     * @throws AlnenorPersistenceException
     */
    public synchronized BigInteger getNextBizID(String codeName) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            // The lookup runs before the transaction starts, and any failure, not only a missing
            // row, leaves bizSeq null and leads to a new counter row.
            BizSequenceEntity bizSeq = null;
            try {
                Query query = entityManager.createNamedQuery("BizSequenceEntity.FindByName");
                query.setParameter("codeName", codeName);
                bizSeq = (BizSequenceEntity) query.getSingleResult();
            } catch (Exception ex) {
                // ignore error if not found
            }
            EntityTransaction tx = entityManager.getTransaction();
            tx.begin();
            BigInteger nextTransId = getNextID("SyncBufferEntity.findMaxTransId");
            // A new counter is persisted at 0 with commitOrder 0 and then raised like an existing
            // one, so the first call for a code returns 1 and an existing value of 7 returns 8.
            // Both buffer rows share one transaction id, with the create ordered before the
            // update.
            if (bizSeq == null) {
                bizSeq = new BizSequenceEntity();
                bizSeq.setCodeName(codeName);
                bizSeq.setCodeValue(0l);
                persist(bizSeq, entityManager, nextTransId, (short) 0);
            }
            bizSeq.setCodeValue(bizSeq.getCodeValue() + 1l);
            // In both paths the entity is managed by this manager, so merge returns the same
            // instance and the incremented value is written at commit.
            merge(bizSeq, entityManager, nextTransId, (short) 1);
            tx.commit();

            // The value is read from the entity after commit; if commit fails, the catch runs
            // instead and nothing is returned.
            return (new BigInteger(bizSeq.getCodeValue().toString()));

        } catch (Exception ex) {
            try {
                rollbackIfActive(entityManager);
            } catch (Exception e) {
                throw new AlnenorPersistenceException(e.getMessage());
            }
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized BizSequenceEntity getLastBackupTime() throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        // Find-or-create for the counter named lastBackupTime. A new row starts at 0 and is saved
        // through the public persist, which uses its own manager and transaction and writes a sync
        // buffer row when buffering is on.
        String codeName = "lastBackupTime";
        try {
            try {
                BizSequenceEntity bizSeq = null;
                try {
                    Query query = entityManager.createNamedQuery("BizSequenceEntity.FindByName");
                    query.setParameter("codeName", codeName);
                    bizSeq = (BizSequenceEntity) query.getSingleResult();
                } catch (Exception ex) {
                    // ignore error if not found
                }
                if (bizSeq == null) {
                    bizSeq = new BizSequenceEntity();
                    bizSeq.setCodeName(codeName);
                    bizSeq.setCodeValue(0l);
                    persist(bizSeq);
                }

                // The returned entity is detached, so changing its codeValue needs a later merge
                // to be saved.
                return bizSeq;

            } catch (Exception ex) {
                try {
                    rollbackIfActive(entityManager);
                } catch (Exception e) {
                    throw new AlnenorPersistenceException(e.getMessage());
                }
                throw new AlnenorPersistenceException(ex.getMessage());
            }
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized BizSequenceEntity getLastSyncedTime() throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        // Same find-or-create as getLastBackupTime, for the counter named lastSyncedTime; the
        // first call returns a new row holding 0.
        String codeName = "lastSyncedTime";
        try {
            try {
                BizSequenceEntity bizSeq = null;
                try {
                    Query query = entityManager.createNamedQuery("BizSequenceEntity.FindByName");
                    query.setParameter("codeName", codeName);
                    bizSeq = (BizSequenceEntity) query.getSingleResult();
                } catch (Exception ex) {
                    // ignore error if not found
                }
                if (bizSeq == null) {
                    bizSeq = new BizSequenceEntity();
                    bizSeq.setCodeName(codeName);
                    bizSeq.setCodeValue(0l);
                    persist(bizSeq);
                }

                return bizSeq;

            } catch (Exception ex) {
                try {
                    rollbackIfActive(entityManager);
                } catch (Exception e) {
                    throw new AlnenorPersistenceException(e.getMessage());
                }
                throw new AlnenorPersistenceException(ex.getMessage());
            }
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * Get current job counts grouped by status. Jobs with status 3 are only
     * counted when created on or after the given date.
     *
     * @param createdDate included.
     * @return <status, count>
     * @throws AlnenorPersistenceException
     */
    public synchronized Map<Integer, Integer> getJobStatusCount(Date createdDate) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            try {
                Map<Integer, Integer> counts = new TreeMap<Integer, Integer>();

                // Casting to EJBQueryImpl ties this call to TopLink Essentials' query class; a
                // manager from another provider would fail the cast, which surfaces as
                // AlnenorPersistenceException.
                EJBQueryImpl query = (EJBQueryImpl) entityManager.createQuery("SELECT j.status, COUNT(j) FROM JobEntity j WHERE j.status <> 3 OR (j.status = 3 AND j.createdDate >= :createdDate) GROUP BY j.status");
                query.setParameter("createdDate", createdDate);
                List<Object[]> list = query.getResultList();
                for (int i = 0; i < list.size(); ++i) {
                    Object[] objs = list.get(i);
                    // Each row is [status, count]: the status column comes back as Byte and COUNT
                    // as Long, and both are narrowed to int. The TreeMap orders keys by status,
                    // and a status with no counted jobs has no key: rows [1, 4] and [3, 5] give
                    // {1=4, 3=5}.
                    counts.put(((Byte) objs[0]).intValue(), ((Long) objs[1]).intValue());
                }

                return counts;

            } catch (Exception ex) {
                throw new AlnenorPersistenceException(ex.getMessage());
            }
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * Get total dollar amount of invoices created grouped by month.
     *
     * @return <createdMonth, total>
     * @throws AlnenorPersistenceException
     */
    public synchronized Map<String, BigDecimal> getInvoiceCreated(Date createdTimestamp) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            try {
                Map<String, BigDecimal> counts = new TreeMap<String, BigDecimal>();

                // Sums total for each createdMonth over invoices stamped at or after the given
                // time; months with no such invoice have no key.
                Query query = entityManager.createQuery("SELECT i.createdMonth, SUM(i.total) FROM InvoiceEntity i WHERE i.createdTimestamp >= :createdTimestamp GROUP BY i.createdMonth");
                query.setParameter("createdTimestamp", createdTimestamp);
                List<Object[]> list = query.getResultList();
                for (int i = 0; i < list.size(); ++i) {
                    Object[] objs = list.get(i);
                    // The TreeMap sorts keys as strings, so their order follows the text of
                    // createdMonth and matches calendar order only when that text's format makes
                    // the two agree.
                    counts.put((String) objs[0], (BigDecimal) objs[1]);
                }

                return counts;

            } catch (Exception ex) {
                throw new AlnenorPersistenceException(ex.getMessage());
            }
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized List<InvoiceEntity> getDueInvoices() throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            // No parameters are bound, so which invoices are due rests entirely on the named
            // query.
            Query query = entityManager.createNamedQuery("InvoiceEntity.findDueInvoices");
            List<InvoiceEntity> list = query.getResultList();

            return list;

        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * Get all invoices with due date within given date range. If fromDate is
     * null, get all due before toDate; If toDate id null, get all due after
     * fromDate.
     *
     * @throws AlnenorPersistenceException
     */
    public synchronized List<InvoiceEntity> getInvoices(Date fromDate, Date toDate) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = null;
            // The four branches cover the null cases: both null returns every invoice, and a
            // single null leaves that end open. All comparisons are inclusive, BETWEEN included,
            // so an invoice due exactly at toDate is in the result.
            if (fromDate == null && toDate == null) {
                query = entityManager.createQuery("SELECT i FROM InvoiceEntity i");
            } else if (fromDate == null) {
                query = entityManager.createQuery("SELECT i FROM InvoiceEntity i WHERE i.dueTimestamp <= :toDate");
                query.setParameter("toDate", toDate);
            } else if (toDate == null) {
                query = entityManager.createQuery("SELECT i FROM InvoiceEntity i WHERE i.dueTimestamp >= :fromDate");
                query.setParameter("fromDate", fromDate);
            } else {
                query = entityManager.createQuery("SELECT i FROM InvoiceEntity i WHERE i.dueTimestamp BETWEEN :fromDate AND :toDate");
                query.setParameter("fromDate", fromDate);
                query.setParameter("toDate", toDate);
            }
            List<InvoiceEntity> list = query.getResultList();

            return list;

        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    /**
     * Get all sold items within given date range. If fromDate is null, get all
     * sold before toDate; If toDate id null, get all sold after fromDate.
     *
     * @throws AlnenorPersistenceException
     */
    public synchronized List<LineItemEntity> getItemSales(Date fromDate, Date toDate) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = null;
            // Same four-way choice as getInvoices, applied to the line items' submitTimestamp,
            // with inclusive ends.
            if (fromDate == null && toDate == null) {
                query = entityManager.createQuery("SELECT l FROM LineItemEntity l");
            } else if (fromDate == null) {
                query = entityManager.createQuery("SELECT l FROM LineItemEntity l WHERE l.submitTimestamp <= :toDate");
                query.setParameter("toDate", toDate);
            } else if (toDate == null) {
                query = entityManager.createQuery("SELECT l FROM LineItemEntity l WHERE l.submitTimestamp >= :fromDate");
                query.setParameter("fromDate", fromDate);
            } else {
                query = entityManager.createQuery("SELECT l FROM LineItemEntity l WHERE l.submitTimestamp BETWEEN :fromDate AND :toDate");
                query.setParameter("fromDate", fromDate);
                query.setParameter("toDate", toDate);
            }
            List<LineItemEntity> list = query.getResultList();

            return list;

        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized List<SyncBufferEntity> getSyncBuffer(BigInteger transId) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            // With no starting id, the start is taken from the highest synced transaction or,
            // failing that, one below the lowest transaction in the buffer; errors from either
            // lookup are treated as no result.
            if (transId == null) {
                Query query = entityManager.createNamedQuery("SyncBufferEntity.findMaxSyncedTx");
                Object id = null;
                try {
                    id = query.getSingleResult();
                } catch (Exception ex) {
                    //ignore id not found
                }
                if (id == null) {
                    query = entityManager.createNamedQuery("SyncBufferEntity.findMinTx");
                    try {
                        id = query.getSingleResult();
                    } catch (Exception ex) {
                        //ignore id not found
                    }
                    // A buffer with no synced and no unsynced transactions yields an empty list.
                    if (id == null) {
                        return new ArrayList<SyncBufferEntity>();
                    }
                    // For example, a lowest transaction of 10 gives a start of 9.
                    transId = new BigInteger(String.valueOf(((Long) id).longValue() - 1l));
                } else {
                    transId = new BigInteger(id.toString());
                }
            }
            // The window spans 100 ids from the start: a start of 57 queries findByTransRange with
            // 57 and 157, so a longer backlog is read over several calls.
            BigInteger toTransId = transId.add(new BigInteger("100"));
            Query query = entityManager.createNamedQuery("SyncBufferEntity.findByTransRange");
            query.setParameter("transId", transId);
            query.setParameter("toTransId", toTransId);

            return query.getResultList();

        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized List<String> getSnapshotBuffer(String entity) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            List<String> buffers = new ArrayList<String>();
            // A fully qualified class name is cut to its last segment, since JPQL refers to
            // entities by name: alnenor.desktop.entity.job.JobEntity becomes JobEntity. A name
            // without a dot is used as given.
            int pos = entity.lastIndexOf(".");
            if (pos != -1) {
                entity = entity.substring(pos + 1);
            }
            // The name is placed directly into the JPQL text, so it must be a mapped entity name;
            // anything else fails at query creation and is rethrown as
            // AlnenorPersistenceException.
            Query query = entityManager.createQuery("SELECT a FROM " + entity + " a");
            List list = query.getResultList();
            for (Object obj : list) {
                // Each row is serialized with EntityUtil, the same form used for buffer rows,
                // giving one string per entity in query order.
                buffers.add(EntityUtil.serialize(obj));
            }

            return buffers;

        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized void purgeSyncBuffer(Date purgeBefore) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            EntityTransaction tx = entityManager.getTransaction();
            tx.begin();
            // executeUpdate requires an active transaction, hence the begin above; the named query
            // receives purgeBefore as syncDate and deletes in one bulk statement.
            Query query = entityManager.createNamedQuery("SyncBufferEntity.deleteBeforeDate");
            query.setParameter("syncDate", purgeBefore);
            query.executeUpdate();
            tx.commit();
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized void cleanSyncBuffer() throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            EntityTransaction tx = entityManager.getTransaction();
            tx.begin();
            // Deletes every buffer row in one bulk statement; if findMaxTransId yields null on an
            // empty table, getNextID then returns 1 for the next transaction.
            Query query = entityManager.createNamedQuery("SyncBufferEntity.deleteAll");
            query.executeUpdate();
            tx.commit();
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized AppStatusEntity getAppStatus(String name) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("AppStatusEntity.findByName");
            query.setParameter("name", name);
            List<AppStatusEntity> entities = query.getResultList();
            // Uses getResultList, so duplicate names return the first match instead of raising an
            // error, and a missing name returns null.
            if (entities.isEmpty()) {
                return null;
            } else {
                return entities.get(0);
            }
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized AppStatusEntity setAppStatus(String name, byte status, String extraInfo) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            EntityTransaction tx = entityManager.getTransaction();
            tx.begin();
            Query query = entityManager.createNamedQuery("AppStatusEntity.findByName");
            query.setParameter("name", name);
            List<AppStatusEntity> entities = query.getResultList();
            AppStatusEntity appStatus = null;
            // Creates the row when the name is new, otherwise updates the first match; both paths
            // pass a null transaction id, so status changes never enter the sync buffer.
            if (entities.isEmpty()) {
                appStatus = new AppStatusEntity();
                appStatus.setName(name);
                appStatus.setStatus(status);
                appStatus.setExtraInfo(extraInfo);
                persist(appStatus, entityManager, null, (short) 0);
            } else {
                appStatus = entities.get(0);
                appStatus.setStatus(status);
                appStatus.setExtraInfo(extraInfo);
                merge(appStatus, entityManager, null, (short) 0);
            }
            tx.commit();

            // The returned entity is detached once the manager closes.
            return appStatus;

        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized void doneRecovery(byte[] cert) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        // The InRecovery row is read through getAppStatus with its own manager before this
        // transaction starts; if no such row exists, the first setter throws NullPointerException
        // and the call ends in AlnenorPersistenceException.
        AppStatusEntity status = getAppStatus("InRecovery");
        try {
            EntityTransaction tx = entityManager.getTransaction();
            tx.begin();
            // Resets the flag to 0 and stores the new certificate on the agency in one
            // transaction, so both changes commit together; neither is written to the sync buffer.
            status.setStatus((byte) 0);
            status.setExtraInfo(null);
            merge(status, entityManager, null, (short) 0);

            // getAgency uses its own manager, and its detached agency is merged into this one.
            AgencyEntity agency = this.getAgency();
            agency.setCert(cert);
            merge(agency, entityManager, null, (short) 0);
            tx.commit();
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized List<DataSetEntity> getAllDataSets() throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            // Returns every data set row, used by initDataSet to decide between resetting and
            // creating.
            Query query = entityManager.createNamedQuery("DataSetEntity.findAllDataSets");

            List<DataSetEntity> result = query.getResultList();

            return result;
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized void initDataSet(String[][] dataSet) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            // Read through getAllDataSets with its own manager, so these entities are detached and
            // each is merged back with done set to false.
            List<DataSetEntity> dataSets = getAllDataSets();
            EntityTransaction tx = entityManager.getTransaction();
            tx.begin();
            // Existing data sets are only reset and the dataSet argument is not read; rows are
            // created from it only when the table is empty.
            if (!dataSets.isEmpty()) {
                for (DataSetEntity aSet : dataSets) {
                    aSet.setDone(false);
                    merge(aSet, entityManager, null, (short) 0);
                }
            } else {
                // Each row needs at least two entries: index 0 is the data set name and index 1
                // the entity name. A shorter row throws ArrayIndexOutOfBoundsException, which
                // becomes AlnenorPersistenceException before commit.
                for (String[] line : dataSet) {
                    DataSetEntity dataSetEntity = new DataSetEntity();
                    dataSetEntity.setDataSetName(line[0]);
                    dataSetEntity.setEntityName(line[1]);
                    dataSetEntity.setDone(false);
                    persist(dataSetEntity, entityManager, null, (short) 0);
                }
            }
            tx.commit();
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized void recoverData(DataSetEntity dataSet, List<Object> entities) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            EntityTransaction tx = entityManager.getTransaction();
            tx.begin();
            long maxId = 0l;
            for (Object obj : entities) {
                // Restored entities are inserted as given, with no sync buffer rows, keeping their
                // existing ids; because persist flushes, a duplicate key fails at the entity that
                // causes it.
                persist(obj, entityManager, null, (short) 0);
                try {
                    // Tracks the largest numeric id; an id that EntityUtil cannot supply or that
                    // does not parse as a long is skipped.
                    maxId = Math.max(maxId, Long.parseLong(EntityUtil.getEntityId(obj)));
                } catch (Exception ex) {
                }
            }
            // Marking the data set done in the same transaction ties the flag to the data: both
            // commit or neither does.
            dataSet.setDone(true);
            merge(dataSet, entityManager, null, (short) 0);
            // maxId + 1 becomes a floor for TopLink's SEQUENCE table: with ids 3, 17 and 9, every
            // SEQ_COUNT below 18 is raised to 18 and higher counts are left alone, so generated
            // ids continue above the restored ones. The statement touches every row of that table,
            // and with no numeric id the floor is 1.
            maxId += 1l;
            entityManager.createNativeQuery("UPDATE SEQUENCE a SET a.SEQ_COUNT = " + maxId + " WHERE a.SEQ_COUNT < " + maxId).executeUpdate();
            tx.commit();
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized MailboxSyncEntity getMailboxSync(String objName) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("MailboxSyncEntity.findByObjectName");
            query.setParameter("objectName", objName);
            MailboxSyncEntity mailboxSync = null;
            try {
                // A missing row is created on the spot with only its object name set and committed
                // in a short transaction on this manager, without a sync buffer row; several
                // matches are not caught here and end in AlnenorPersistenceException.
                mailboxSync = (MailboxSyncEntity) query.getSingleResult();
            } catch (NoResultException ex) {
                // does not exist
                mailboxSync = new MailboxSyncEntity();
                mailboxSync.setObjectName(objName);

                EntityTransaction tx = entityManager.getTransaction();
                tx.begin();
                entityManager.persist(mailboxSync);
                tx.commit();
            }
            // A found row and a created one are both detached on return.
            return mailboxSync;
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized void syncMailboxItems(List<EntityAction> actions) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            EntityTransaction tx = entityManager.getTransaction();
            tx.begin();
            // One transaction id covers the whole batch, as in batchUpdate.
            BigInteger nextTransId = getNextID("SyncBufferEntity.findMaxTransId");
            // Only MERGE and PERSIST are handled; REMOVE and other action types are skipped.
            for (short i = 0; i < actions.size(); i++) {
                EntityAction action = actions.get(i);
                if (action.getQueryType() == QueryActionType.MERGE) {
                    // Merges of MailboxSyncEntity get a null transaction id and stay out of the
                    // sync buffer, while every other merge and every persist is buffered. The
                    // index counts all actions, so buffered commit orders can have gaps: a mailbox
                    // merge, a persist and another merge record orders 1 and 2.
                    if (action.getEntity() instanceof MailboxSyncEntity) {
                        merge(action.getEntity(), entityManager, null, i);
                    } else {
                        merge(action.getEntity(), entityManager, nextTransId, i);
                    }
                } else if (action.getQueryType() == QueryActionType.PERSIST) {
                    persist(action.getEntity(), entityManager, nextTransId, i);
                }
            }
            tx.commit();
        } catch (Exception ex) {
            try {
                rollbackIfActive(entityManager);
            } catch (Exception e) {
                throw new AlnenorPersistenceException(e.getMessage());
            }
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized List<QuoteJobEntity> findCallCentreJobs() throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("QuoteJobEntity.findByStatus");
            // Binds the value of SJobStatus.RECEIVED, so only quote jobs stored with that status
            // are listed.
            query.setParameter("status", SJobStatus.RECEIVED.value());
            List<QuoteJobEntity> list = query.getResultList();

            return list;

        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized List<QuoteJobEntity> findVerifiedQuotes() throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("QuoteJobEntity.findByNonStatus");
            // Binds the same RECEIVED value as findCallCentreJobs, but to the findByNonStatus
            // query, so the two lists are split on that one status value.
            query.setParameter("status", SJobStatus.RECEIVED.value());
            List<QuoteJobEntity> list = query.getResultList();

            return list;

        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized List<InvoiceEntity> findNonxeroInvoices() throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            // No parameters; the named query alone decides which invoices qualify.
            Query query = entityManager.createNamedQuery("InvoiceEntity.findNonxeroInvoices");
            List<InvoiceEntity> list = query.getResultList();

            return list;

        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized InvoiceEntity findXeroInvoice(String xeroId) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("InvoiceEntity.findXeroInvoice");
            query.setParameter("xeroId", xeroId);
            // Every failure, including no match and several matches, returns null instead of
            // throwing, so a null result does not tell a missing invoice apart from a query error.
            InvoiceEntity inv = (InvoiceEntity) query.getSingleResult();

            return inv;
        } catch (Exception ex) {
            return null;
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized List<CustomerEntity> findNonxeroCustomers() throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            // No parameters; the named query alone decides which customers qualify.
            Query query = entityManager.createNamedQuery("CustomerEntity.findNonxeroCustomers");
            List<CustomerEntity> list = query.getResultList();

            return list;
        } catch (Exception ex) {
            throw new AlnenorPersistenceException(ex.getMessage());
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }

    public synchronized CustomerEntity findXeroCustomer(String xeroId) throws AlnenorPersistenceException {
        EntityManager entityManager = getEntityManager();
        try {
            Query query = entityManager.createNamedQuery("CustomerEntity.findXeroCustomer");
            query.setParameter("xeroId", xeroId);
            // Same null-on-any-failure rule as findXeroInvoice: no match, several matches and
            // query errors all give null.
            CustomerEntity cust = (CustomerEntity) query.getSingleResult();

            return cust;
        } catch (Exception ex) {
            return null;
        } finally {
            if (entityManager != null && entityManager.isOpen()) {
                entityManager.close();
            }
        }
    }
}
