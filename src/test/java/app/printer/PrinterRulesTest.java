/*
 * Checks the lower-level rules the printing flows depend on, against a PrinterStandIn shared by
 * the class and reset before each test. The tests cover how the printer's status maps to the
 * offline, cover-open and paper-empty flags. They check that an unreachable port fails with
 * ErrorOpenPort, that discovery finds the loopback printer and maps model names to codes, and how
 * paper width and order type shape a receipt. Further tests check the byte layout that each
 * printer emulation produces, and that a port opened twice still works for one holder after the
 * other closes it.
 */
package app.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.printer.Communication;
import com.starmicronics.starioextension.StarIoExt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.common.util.OrderUtils;
import app.printer.model.ReceiptRenderer;
import app.printer.ui.PrinterSearchFragment;
import port.session.PortConnection;
import port.session.PortInfo;
import port.session.PrinterStatus;
import port.session.TcpPort;
import printer.PrinterStandIn;

/** The rules the printing jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.InterimApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterRulesTest {

    static PrinterStandIn printer;
    final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startPrinter() throws Exception {
        printer = PrinterStandIn.start();
    }

    @AfterClass
    public static void stopPrinter() throws Exception {
        printer.stop();
    }

    @Before
    public void idle() {
        printer.reset();
    }

    PrinterStatus status() throws Exception {
        // Opens a fresh port, with 3000 as its time limit, for each status read and closes it in
        // finally, so a failed read does not leave the connection open.
        TcpPort port = new TcpPort("TCP:127.0.0.1", "", 3000);
        try {
            return port.getStatus();
        } finally {
            port.close();
        }
    }

    @Test
    public void statusBytesGiveThePrinterState() throws Exception {
        PrinterStatus s = status();
        // A printer that has just been reset reports none of the three states.
        assertFalse(s.offline || s.coverOpen || s.paperEmpty);
        printer.coverOpen = true;
        s = status();
        // An open cover also sets offline but not paper-empty; each flag is cleared before the
        // next is set, so only one cause is present at a time.
        assertTrue(s.coverOpen && s.offline && !s.paperEmpty);
        printer.coverOpen = false;
        printer.paperEmpty = true;
        s = status();
        assertTrue(s.paperEmpty && s.offline && !s.coverOpen);
    }

    @Test
    public void printerThatCannotBeReachedFailsToOpen() throws Exception {
        int port = TcpPort.printerPort;
        // Pointing the static port number at port 1, where the connect fails, and restoring it in
        // finally, because every later connection in the run reads this field.
        TcpPort.printerPort = 1;
        AtomicReference<PrintResult> result = new AtomicReference<>();
        try {
            OrderUtils.startPrinterThread(this, new byte[]{1}, "TCP:127.0.0.1", "", 2000, 2000, context, result::set);
            PrinterJobsTest.waitFor(() -> result.get() != null);
        } finally {
            TcpPort.printerPort = port;
        }
        assertEquals(Communication.Result.ErrorOpenPort, result.get().getResult());
        // The user-facing message for this result begins with the text for an open-port failure.
        assertTrue(OrderUtils.getPrinterErrorMessage(result.get()).startsWith("開啟通訊埠失敗"));
    }

    @Test
    public void discoveryFindsThePrinterAndItsModel() throws Exception {
        // Discovery must find exactly one printer, the loopback one, along with the MAC address it
        // announces.
        ArrayList<PortInfo> found = TcpPort.searchPorts();
        assertEquals(1, found.size());
        assertEquals("TCP:127.0.0.1", found.get(0).portName);
        assertEquals("00:11:62:0a:1b:2c", found.get(0).macAddress);
        // findModel maps an announced model name to a code: this printer's name gives 21, and a
        // name from another series gives 2.
        assertEquals(21, PrinterSearchFragment.findModel(found.get(0).modelName));
        assertEquals(2, PrinterSearchFragment.findModel("TSP143IIILAN (STR_T-001)"));
    }

    @Test
    public void paperSizeSetsTheReceiptWidth() throws Exception {
        PrintJob.PrintJobBuilder builder = new PrintJob.PrintJobBuilder();
        builder.image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        builder.order = new OrderVo(new JSONObject(PrinterJobsTest.ORDER));
        builder.lines = new ArrayList<>();
        // Each supported width, 384, 576 or 832 dots, gives a rendered receipt of that width.
        for (int width : new int[]{384, 576, 832}) {
            assertEquals(width, ReceiptRenderer.createRenderer(8, width, new PrintJob(builder)).render().getWidth());
        }
        // A width outside that set, such as 1000, gives 576.
        assertEquals(576, ReceiptRenderer.createRenderer(8, 1000, new PrintJob(builder)).render().getWidth());
    }

    @Test
    public void receiptAmountIsWhatTheStoreCollects() throws Exception {
        OrderVo order = new OrderVo(new JSONObject(PrinterJobsTest.ORDER));
        // For a takeaway order the receipt shows what the user pays, 230 in ORDER; switching the
        // type to general changes the label and gives 200, the total's storeAmountPayable.
        assertEquals("應收用戶金額", ReceiptRenderer.getReceivableLabel(order));
        assertEquals("$230", ReceiptRenderer.getReceivableAmount(order));
        order.type = "general";
        assertEquals("應收騎士金額", ReceiptRenderer.getReceivableLabel(order));
        assertEquals("$200", ReceiptRenderer.getReceivableAmount(order));
    }

    @Test
    public void everyEmulationPrintsTheReceiptAndCuts() {
        // A white page 576 dots wide with a single black dot, so that every emulation has
        // something to print.
        Bitmap notice = Bitmap.createBitmap(576, 300, Bitmap.Config.ARGB_8888);
        notice.eraseColor(android.graphics.Color.WHITE);
        notice.setPixel(10, 10, android.graphics.Color.BLACK);
        // The renderer returns this fixed bitmap, so the command bytes depend only on the
        // emulation.
        ReceiptRenderer renderer = new ReceiptRenderer() {
            @Override
            public Bitmap render() {
                return notice;
            }
        };
        for (StarIoExt.Emulation emulation : StarIoExt.Emulation.values()) {
            // Every emulation except None must produce at least one byte.
            if (emulation == StarIoExt.Emulation.None) continue;
            assertTrue(emulation.name(), OrderUtils.buildReceiptData(emulation, renderer, context.getResources()).length > 0);
        }
        byte[] starPrnt = OrderUtils.buildReceiptData(StarIoExt.Emulation.StarPRNT, renderer, context.getResources());
        // StarPRNT data must end with these three bytes, the closing command that the test name
        // calls the cut.
        assertArrayEquals(new byte[]{0x1b, 0x64, 3}, Arrays.copyOfRange(starPrnt, starPrnt.length - 3, starPrnt.length));
    }

    /** A raster block holds as many dot rows as its header declares: a black row, then a white one. */
    @Test
    public void aRasterBlockHoldsTheRowsItDeclares() {
        // An 8 by 2 bitmap with its top row black and its bottom row white, so each row fits in
        // one byte.
        Bitmap rows = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        rows.eraseColor(android.graphics.Color.WHITE);
        for (int x = 0; x < 8; x++) rows.setPixel(x, 0, android.graphics.Color.BLACK);
        ReceiptRenderer renderer = new ReceiptRenderer() {
            @Override
            public Bitmap render() {
                return rows;
            }
        };
        // ESC GS S, one line of one byte, then a feed of the white row (ESC J 1); StarPRNT L sends so short a block plain
        byte[] block = {0x1b, 0x1d, 0x53, 1, 1, 0, 1, 0, 0, (byte) 0xff, 0x1b, 0x4a, 1};
        // StarPRNT and StarPRNT L must both begin with the same block.
        for (StarIoExt.Emulation emulation : new StarIoExt.Emulation[]{StarIoExt.Emulation.StarPRNT, StarIoExt.Emulation.StarPRNTL}) {
            byte[] data = OrderUtils.buildReceiptData(emulation, renderer, context.getResources());
            assertArrayEquals(emulation.name(), block, Arrays.copyOf(data, block.length));
        }
        // page mode: after the reset and the page header, two rows of one byte, uncompressed, and the print of two rows
        byte[] page = OrderUtils.buildReceiptData(StarIoExt.Emulation.EscPosMobile, renderer, context.getResources());
        // Bytes 14 to 24 are compared; the first 14 are the reset and the page header, which are
        // not checked.
        assertArrayEquals(new byte[]{0x1b, 0x58, 0x34, 1, 2, (byte) 0xff, 0, 0x1b, 0x58, 0x32, 2}, Arrays.copyOfRange(page, 14, 25));
    }

    /** Two prints to one printer share its port: the first to finish leaves it open for the other. */
    @Test
    public void aSharedPortStaysOpenForItsOtherHolder() throws Exception {
        // Both connections name the same port, so they share it.
        PortConnection first = PortConnection.connect("TCP:127.0.0.1", "", 3000, context);
        PortConnection second = PortConnection.connect("TCP:127.0.0.1", "", 3000, context);
        // Closing the first holder must not close the port under the second holder, whose write
        // still has to arrive.
        PortConnection.closePort(first);
        second.write(new byte[]{1, 2}, 0, 2);
        PortConnection.closePort(second);
        // Two bytes received show that the second holder's write went through after the first
        // holder closed.
        PrinterJobsTest.waitFor(() -> printer.received().length == 2);
    }
}
