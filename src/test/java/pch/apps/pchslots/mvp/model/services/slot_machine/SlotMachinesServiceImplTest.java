/*
 * Runs SlotMachinesServiceImpl against the local game server with real DAOs that share one
 * preferences object and one mid-tier client. The machine's zip bundle is downloaded and unpacked
 * into files, and a second request for the same machine is served without another download. The
 * machine configuration and the pay table are then read for machine 1.
 */
package pch.apps.pchslots.mvp.model.services.slot_machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import pch.apps.pchslots.mvp.model.services.slot_machine.model.PayTableBaseItem;
import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2;
import pch.apps.pchslots.persistence.dao.local.StorageDAOImpl;
import pch.apps.pchslots.persistence.dao.slot_machine.SlotMachinesDAOImpl;
import pch.apps.pchslots.persistence.dao.slot_machine.model.SlotMachineBundle;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import stubs.server.GameServer;

/** The machine's bundle is fetched once and unpacked, its definition and pay table read. */
@RunWith(RobolectricTestRunner.class)
public class SlotMachinesServiceImplTest {

    private GameServer server;
    private SlotMachinesServiceImpl service;

    @Before
    public void setUp() throws Exception {
        server = LocalGameServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppPrefImpl appPref = new AppPrefImpl(app);
        MidTierTwoWSRx2 ws = LocalGameServer.midTierTwo();
        // The storage DAO gets the same client and preferences as the slot-machine DAO.
        service = new SlotMachinesServiceImpl(new SlotMachinesDAOImpl(ws, new Gson(), appPref), appPref,
                new StorageDAOImpl(app, appPref, ws));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bundleIsUnpackedOnceAndMachineAndPayTableAreRead() {
        // The bundle URL is built from the server's root, so the server can count requests to that
        // path.
        String url = server.root() + "assets/machine/1.zip";
        SlotMachineBundle bundle = service.getSlotMachineBundle("1", url).toBlocking().first();
        // The bundle returns file paths; the reel sprite must exist on disk and two left animation
        // paths must be listed.
        assertTrue(new File(bundle.getReelSprite()).isFile());
        assertEquals(2, bundle.getLeftAnimFilePaths().size());
        service.getSlotMachineBundle("1", url).toBlocking().first();
        // One hit for two calls shows the second call was answered without downloading again.
        assertEquals(1, server.hits("assets/machine/1.zip"));

        assertNotNull(service.getSlotMachineConfig(1).toBlocking().first().getMachine());

        List<PayTableBaseItem> rows = service.getPayTable(1).toBlocking().first();
        // Eleven rows, first a cash row then symbol rows; the first line of the cash row pays 50
        // at multiplier 3.
        assertEquals(11, rows.size());
        assertEquals(PayTableBaseItem.ItemType.CASH, rows.get(0).getViewType());
        assertEquals(PayTableBaseItem.ItemType.SYMBOL, rows.get(1).getViewType());
        assertEquals(3, rows.get(0).getLines().get(0).getMultiplier());
        assertEquals(50, rows.get(0).getLines().get(0).getValue());
    }
}
