/*
 * Loads slot machine 1 through the DAO from the local server and cross-checks its parts. The
 * machine definition must agree with itself, the paytable must match its images, and the zipped
 * art bundle must hold the files the slot screen draws. An unknown machine id must fail with the
 * DAO's request failure.
 */
package pch.apps.pchslots.persistence.dao.slot_machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import pch.apps.pchslots.persistence.LocalGameServer;
import pch.apps.pchslots.persistence.dao.slot_machine.exception.RxSlotMachineRequestFailure;
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.MachineDefinition;
import pch.apps.pchslots.persistence.dao.slot_machine.model.paytable.PayTable;
import pch.apps.pchslots.persistence.disk.app_pref.AppPrefImpl;
import stubs.server.GameServer;

/** The machine, its paytable and its art bundle are fetched for the slot screen. */
@RunWith(RobolectricTestRunner.class)
public class SlotMachinesDAOImplTest {

    private GameServer server;
    private SlotMachinesDAOImpl dao;

    @Before
    public void setUp() throws Exception {
        server = LocalGameServer.start();
        dao = new SlotMachinesDAOImpl(LocalGameServer.midTierTwo(), new Gson(), new AppPrefImpl(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void machinePaytableAndBundleAreLoadedAndAnUnknownMachineFails() throws Exception {
        MachineDefinition machine = dao.getSlotMachineConfig(1).blockingGet().getMachine();
        // The cast unboxes the reel count so that two ints are compared: there is one reel
        // definition per reel.
        assertEquals((int) machine.getReelCount(), machine.getReelDefinitions().size());
        PayTable payTable = dao.getPayTable(1).blockingGet();
        // There is one paytable item per machine image.
        assertEquals(machine.getImageNames().size(), payTable.getItems().size());

        Set<String> files = new HashSet<>();
        // The bundle is fetched by absolute url, and try-with-resources closes the stream even if
        // reading fails.
        try (ZipInputStream zip = new ZipInputStream(dao.getSlotMachineBundle(server.root() + "assets/machine/1.zip").blockingGet())) {
            // Only entry names are collected; their contents are never read.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) files.add(e.getName());
        }
        // containsAll lets the bundle carry extra files beyond these five.
        assertTrue(files.containsAll(java.util.Arrays.asList("SlotsFrame.png", "ReelSprite.png", "icon.png", "BGstatic.png", "PromoHeader.png")));

        // Machine 99 is not served, so its config request fails.
        dao.getSlotMachineConfig(99).test().assertError(RxSlotMachineRequestFailure.class);
    }
}
