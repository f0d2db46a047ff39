/*
 * Carries what is to be printed, namely an image, an order and text lines. The constructor copies
 * them from a builder whose public fields the caller sets first.
 */
package app.printer;

import android.graphics.Bitmap;

import com.norladex.toBuyStore.model.order.OrderVo;

import java.util.List;

public class PrintJob {
    public final Bitmap image;
    public final OrderVo order;
    public List<String> lines;

    public PrintJob(PrintJobBuilder builder) {
        this.image = builder.image;
        this.order = builder.order;
        this.lines = builder.lines;
    }

    public static final class PrintJobBuilder {
        public Bitmap image;
        public OrderVo order;
        public List<String> lines;

    }

}
