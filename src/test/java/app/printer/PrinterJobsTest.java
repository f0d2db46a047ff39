/*
 * Runs the printing flows from start to finish under Robolectric with native graphics, against a
 * PrinterStandIn started once for the class and listening on the loopback address. Tests drive
 * PrinterSettingActivity through Host steps, or call OrderUtils directly. Choosing a network
 * printer or a bonded Bluetooth printer must keep the choice in preferences. A test print and an
 * order receipt must reach the printer byte for byte. An open cover must leave nothing printed and
 * must show an offline message. Printing runs on its own threads, so every check that depends on
 * it goes through waitFor.
 */
package app.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.norladex.toBuyStore.PrinterManager;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.UserSetting.PrinterSettingActivity;
import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.printer.Communication;
import com.starmicronics.starioextension.StarIoExt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.client.core.printer.PrinterPreferences;
import app.common.util.OrderUtils;
import app.net.http.PrefsHelper;
import app.printer.model.ReceiptRenderer;
import launcher.Host;
import printer.PrinterStandIn;

/** The printing jobs, through their screens, against the printer stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.InterimApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterJobsTest {

    /**
     * One instance serves every test in the class: it is started before the first test, stopped
     * after the last, and read or flagged by the tests in between.
     */
    static PrinterStandIn printer;
    final Context context = RuntimeEnvironment.getApplication();
    final Host host = new Host();

    @BeforeClass
    public static void startPrinter() throws Exception {
        printer = PrinterStandIn.start();
    }

    @AfterClass
    public static void stopPrinter() throws Exception {
        printer.stop();
    }

    @Before
    public void idlePrinter() {
        // Resets the shared printer before each test, since earlier tests set its flags and read
        // what it received.
        printer.reset();
    }

    /** Runs the main looper until the condition holds (the printer threads get real time), at most 15 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 150 rounds of 100 ms of looper time plus 100 ms of real sleep. The sleep
        // gives the print threads real time, and the idle runs whatever they posted to the main
        // thread.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Checked once more after the loop, so a condition that turns true during the last round
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void keepPrinter(Context context, int paperWidth) {
        // Keeps a printer at the loopback port as if it had been chosen earlier, with the paper
        // width given in dots.
        new PrinterPreferences(context).setConnectedPrinter(new PrinterSpec(21, "TCP:127.0.0.1", "", "00:11:62:0a:1b:2c", "mC-Print3", false, paperWidth));
    }

    @Test
    public void choosePrinterFoundOnTheNetwork() throws Exception {
        host.start(PrinterSettingActivity.class.getName());
        host.step("tap connectedPrinterTextView");
        // Discovery runs off the main thread, so the row for the found printer appears only after
        // waiting.
        waitFor(() -> host.find("TCP:127.0.0.1") != null);
        host.step("tap TCP:127.0.0.1");
        host.step("tap OK");       // port name as found
        host.step("tap OK");       // the model's port settings (none for an mC-Print3)
        // Picks the two-inch paper option, which the asserts below show is kept as 384 dots.
        host.step("tap 2英吋 (約6公分紙寬)");

        PrinterSpec kept = new PrinterPreferences(context).getConnectedPrinter();
        assertEquals("TCP:127.0.0.1", kept.getName());
        assertEquals(21, kept.getCode());   // MCP31 is an mC-Print3
        assertEquals(384, kept.getPaperWidth());
        assertEquals("mC-Print3", kept.series);
        // Opening the screen again shows that the kept printer is read back from preferences and
        // displayed.
        host.start(PrinterSettingActivity.class.getName());
        assertEquals("mC-Print3", ((TextView) host.find("connectedPrinterTextView")).getText().toString());
    }

    @Test
    public void chooseBondedBluetoothPrinter() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Enabled so that the screen treats Bluetooth as switched on when it lists devices.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:62:0A:1B:2D");
        shadowOf(device).setName("Star mC-Print3");
        // beside a bonded device whose name can't be read
        shadowOf(adapter).setBondedDevices(java.util.Set.of(adapter.getRemoteDevice("00:11:62:0A:1B:2E"), device));

        host.start(PrinterSettingActivity.class.getName());
        host.step("tap connectedBluetoothPrinterTextView");
        host.step("tap Star mC-Print3");
        // The connection is made on another thread, so the stored device name is polled until that
        // thread has written it.
        waitFor(() -> !PrefsHelper.getString(context, "PREF_CONNECTED_BLUETOOTH_DEVICE_NAME").isEmpty());
        assertEquals("Star mC-Print3", PrefsHelper.getString(context, "PREF_CONNECTED_BLUETOOTH_DEVICE_NAME"));
        // the printer's reader runs until the link closes
        assertTrue(PrinterManager.getInstance().readThread.isAlive());
        // Closes the link so that its reader thread does not carry over into later tests.
        PrinterManager.getInstance().disconnect();
    }

    @Test
    public void testPrintSendsTheConnectedNotice() throws Exception {
        // 576 dots matches the renderer width used to build the expected bytes below.
        keepPrinter(context, 576);
        host.start(PrinterSettingActivity.class.getName());
        host.step("tap testPrinterButton");
        PrinterSettingActivity screen = (PrinterSettingActivity) host.activity();
        // printingFlag stays set while the print thread runs, so waiting for it to clear means the
        // job is over, whether or not anything printed.
        waitFor(() -> !screen.printingFlag.get());

        // The expected bytes use the same emulation and width as the kept printer, with no job
        // behind the renderer.
        byte[] sent = OrderUtils.buildLogoReceiptData(StarIoExt.Emulation.StarPRNT, ReceiptRenderer.createRenderer(8, 576, null), context.getResources());
        assertArrayEquals(sent, printer.received());
        // A successful test print leaves no dialog on the screen.
        assertNull(host.dialog());
    }

    @Test
    public void printerStateIsReported() throws Exception {
        keepPrinter(context, 576);
        // An open cover makes the printer report itself offline, as PrinterRulesTest checks, so
        // the job must stop before sending any data.
        printer.coverOpen = true;
        host.start(PrinterSettingActivity.class.getName());
        host.step("tap testPrinterButton");
        PrinterSettingActivity screen = (PrinterSettingActivity) host.activity();
        waitFor(() -> !screen.printingFlag.get());
        assertEquals(0, printer.received().length);
        String message = ((TextView) host.find("messageTextView")).getText().toString();
        // Only the start of the message is matched.
        assertTrue(message, message.startsWith("出單機已離線 (beginCheckedBlock)"));
    }

    /**
     * A takeaway order in the relaxed JSON form that org.json accepts, with single quotes and
     * unquoted keys; PrinterRulesTest reads its 230 and 200 totals for the receivable amount.
     */
    static final String ORDER = "{objectId:'o1', orderNo:'A0001', type:'takeaway', status:'established', carrier:'', createdAt:'2026-01-05T03:00:00.000Z',"
            + "receiver:{fullname:'王小明', phone:'0912345678', address:''}, receipt:{title:'', vat:''}, description:'少冰',"
            + "store:{name:'小吃店', amountPayable:230, productAmount:250, consignmentProductValue:0},"
            + "total:{cashFromUser:230, storeAmountPayable:200}, timeFloats:{expectPickUpTime:[], expectedTime:[]},"
            + "storeDiscounts:[{title:'滿額折20', value:20, type:'amount', category:'store'}], shipmentDiscounts:[],"
            + "details:[{name:'牛肉麵', basicPrice:120, sellingPrice:130, count:2, comment:'不要蔥',"
            + "customizations:[{title:'辣度', selectType:'single', items:[{name:'小辣', addCost:10, count:1}]}]}]}";

    @Test
    public void receiptOfAnOrderReachesThePrinter() throws Exception {
        PrintJob.PrintJobBuilder builder = new PrintJob.PrintJobBuilder();
        // A real logo bitmap, so that the receipt begins with the logo commands checked below.
        builder.image = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        builder.order = new OrderVo(new JSONObject(ORDER));
        builder.lines = new ArrayList<>();
        byte[] receipt = OrderUtils.buildReceiptData(StarIoExt.Emulation.StarPRNT, ReceiptRenderer.createRenderer(8, 576, new PrintJob(builder)), context.getResources());
        // it begins with the logo: a feed of the blank dot rows above it (ESC J n, 30 and its round top's edge), then
        // its raster rows (ESC GS S)
        assertArrayEquals(new byte[]{0x1b, 0x4a}, java.util.Arrays.copyOf(receipt, 2));
        // The feed count only has to fall in 30..39.
        assertTrue(receipt[2] >= 30 && receipt[2] < 40);
        assertArrayEquals(new byte[]{0x1b, 0x1d, 0x53}, java.util.Arrays.copyOfRange(receipt, 3, 6));

        AtomicReference<PrintResult> result = new AtomicReference<>();
        // Sends the bytes to the loopback printer on a new thread, with 8000 and 20000 as its two
        // time limits; the callback stores the result, which waitFor then polls.
        OrderUtils.startPrinterThread(this, receipt, "TCP:127.0.0.1", "", 8000, 20000, context, result::set);
        waitFor(() -> result.get() != null);
        assertEquals(Communication.Result.Success, result.get().getResult());
        // The printer must receive exactly the bytes built above, with nothing added or dropped.
        assertArrayEquals(receipt, printer.received());
    }
}
