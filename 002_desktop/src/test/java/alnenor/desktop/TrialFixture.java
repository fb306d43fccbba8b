package alnenor.desktop;

import java.io.File;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import alnenor.common.enums.StaffType;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.staff.MobileStaffEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.loader.JavaDBHelper;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.sync.authentication.AuthManager;

/**
 * Test setup: a fresh Derby database in a temporary data folder on a free port, and the state a
 * successful trial sign-up writes (CreateTrialTask.addLicence), written through the project's
 * persistence code. Each test class runs in its own JVM, so each starts from an empty database.
 */
public class TrialFixture {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. It is a long, so products such as 20 * DAY do not
     * overflow int.
     */
    public static final long DAY = 24L * 60 * 60 * 1000;

    public static File startDatabase() throws Exception {
        return startDatabase(Files.createTempDirectory("alnenor-test").toFile());
    }

    public static File startDatabase(File data) throws Exception {
        // Both properties are set before JavaDBHelper.start, so the database uses this folder and
        // this port.
        System.setProperty(JavaDBHelper.DATA_FOLDER_PROPERTY, data.getAbsolutePath());
        try (ServerSocket socket = new ServerSocket(0)) {
            // The socket is closed when the try ends, which frees the port for Derby.
            System.setProperty("alnenor.db.port", String.valueOf(socket.getLocalPort()));
        }
        JavaDBHelper.start();
        return data;
    }

    /**
     * Writes the agency (trial started today, 20 days to go), the admin staff with its disabled
     * mobile login, a tax type and the app status rows of a trial account. Properties are loaded
     * by the start chain (Main.checkRegistration); a test that skips it calls PropUtil.init("nzl").
     */
    public static AgencyEntity signUpTrial() throws Exception {
        List<EntityAction> actions = new ArrayList<EntityAction>();
        AgencyEntity agency = new AgencyEntity();
        agency.setAgencyId(BigInteger.valueOf(42));
        agency.setBizName("Acme Plumbing");
        agency.setFirstName("Ann");
        agency.setLastName("Smith");
        agency.setPhCoun((short) 64);
        agency.setPhArea((short) 9);
        agency.setPhone(5550101);
        agency.setEmail("ann@acme.example");
        agency.setAddress1("1 Queen Street");
        agency.setCityTown("Auckland");
        agency.setPostalCode("1010");
        agency.setCountry("nzl");
        agency.setCert(new byte[] {1, 2, 3});
        agency.setTrialStart(DateTimeUtil.getNow());
        // 20 × 86,400,000 = 1,728,000,000 ms after now.
        agency.setTrialExpiry(new java.util.Date(System.currentTimeMillis() + 20 * DAY));
        // Actions run in list order. The agency and the mobile login are listed before the admin
        // and the tax type that refer to them.
        actions.add(new EntityAction(QueryActionType.PERSIST, agency));

        // A login with empty credentials that is disabled, so the admin cannot sign in from
        // mobile.
        MobileStaffEntity staffRemote = new MobileStaffEntity();
        staffRemote.setMobileNo("");
        staffRemote.setUserName("admin");
        staffRemote.setAuthPassword("");
        staffRemote.setEnabled(false);
        actions.add(new EntityAction(QueryActionType.PERSIST, staffRemote));

        StaffEntity admin = new StaffEntity();
        admin.setAgencyId(agency);
        admin.setFirstName(agency.getFirstName());
        admin.setLastName(agency.getLastName());
        admin.setDescription("This is the administrator. It is created automatically from licence.");
        admin.setStaffType(StaffType.ADMIN.value());
        admin.setMobileStaffId(staffRemote);
        admin.setOnBoard(true);
        actions.add(new EntityAction(QueryActionType.PERSIST, admin));

        TaxTypeEntity tax = new TaxTypeEntity();
        tax.setAgencyId(agency);
        tax.setTaxLabel("GST");
        tax.setTaxRate("15%");
        tax.setDescription("Goods and services tax");
        tax.setActive(true);
        actions.add(new EntityAction(QueryActionType.PERSIST, tax));

        // As the sign-up does, the licence data is saved with sync buffering on.
        AuthManager.getInstance().setBufferEnabled(true);
        AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
        spm.batchUpdate(actions);
        // The status rows are written after the batch. Tests read them, e.g. ShowAlert and
        // InTrial.
        spm.setAppStatus("Registered", (byte) 1, null);
        spm.setAppStatus("InTrial", (byte) 1, null);
        spm.setAppStatus("VaultEnabled", (byte) 1, null);
        spm.setAppStatus("MobileEnabled", (byte) 1, null);
        spm.setAppStatus("LiveLinked", (byte) 0, null);
        // ShowAlert 1 lets Main.checkAlerts open the alert window. AlertJobsTest expects it to
        // read 0 once turned off.
        spm.setAppStatus("ShowAlert", (byte) 1, null);
        // 14 × 86,400,000 = 1,209,600,000 ms. The sync and mailbox delays below are 2 × 60 × 1000
        // = 120,000 ms.
        spm.setAppStatus("PurgeDelay", (byte) 1, String.valueOf(14 * DAY));
        spm.setAppStatus("SyncDelay", (byte) 1, String.valueOf(2 * 60 * 1000));
        spm.setAppStatus("MailboxDelay", (byte) 1, String.valueOf(2 * 60 * 1000));
        return agency;
    }
}
