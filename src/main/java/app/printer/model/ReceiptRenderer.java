/*
 * Renders an order as a receipt bitmap for a printer of a given dot width, and also renders a
 * short printer-connected notice. Both static drawing methods paint from top to bottom on one
 * Canvas. They advance through moveCursor, which translates the canvas and adds the shift to the
 * shared static offset. Each starts on a 1-pixel-high bitmap and, when the content did not fit,
 * calls itself again with the height read from offset. The receivable label and amount helpers
 * choose fields by order type and carrier, and feed both the dark order box and the summary.
 * Instances built by createRenderer carry a job and a paper width, and render maps that width to a
 * font size before calling createReceipt.
 */
package app.printer.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Pair;

import com.norladex.toBuyStore.model.order.CustomizationItem;
import com.norladex.toBuyStore.model.order.OrderProduateItem;
import com.norladex.toBuyStore.model.order.OrderSubLevelProduct;
import com.norladex.toBuyStore.model.order.OrderVo;
import com.norladex.toBuyStore.model.order.ProductCustomization;

import app.util.delivery.DeliveryHelper;
import app.printer.PrintJob;
import app.delivery2.DeliveryUtils;
import app.net.http.DateUtils;

import java.util.Date;

/**
 * Subclasses, such as the SettingsHolder built by createRenderer, hold a print job and a paper
 * width, while the drawing methods themselves are static and need no instance.
 */
abstract public class ReceiptRenderer {

    /**
     * Set by createRenderer to the job it was given.
     */
    public PrintJob data;
    /**
     * Printer width in dots; render() recognises 832, 576, 512, 432 and 384 and falls back to 576
     * for any other value.
     */
    public int paperWidth;

    /**
     * Starts the two-pass render with a 1-pixel-high bitmap; drawReceipt measures the real height
     * on that pass and redraws at the measured size.
     */
    public static Bitmap createReceipt(PrintJob data, int fontSize, int paperDot) {
        return drawReceipt(data, fontSize, paperDot, 1);
    }

    // Translation applied to the canvas so far, used to measure the drawn height
    public static Pair<Float, Float> offset = new Pair<>(0f, 0f);

    /**
     * Every section is drawn at the canvas origin after moveCursor has shifted it, so each
     * position is the sum of earlier moves, mirrored in offset. Many sections leave the move past
     * their own height pending in a local (noteAddition, cursor, aggregator and similar), and the
     * next section applies it. The height argument only sizes the bitmap: drawing past its bottom
     * is clipped but still counted in offset.second, which decides whether a second pass runs.
     */
    public static Bitmap drawReceipt(PrintJob data, int fontSize, int paperDot, int height) {
        // The reset is required because offset is static and this method recurses. Without it, the
        // second pass would start from the first pass's end, estimate an even larger height and
        // recurse again.
        offset = new Pair<>(0f, 0f);
        OrderVo aggregatedOrderVo = data.order;
        // RGB_565 has no alpha channel, so the white fill below becomes the paper background.
        Bitmap result = Bitmap.createBitmap(paperDot, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setTextSize((float) fontSize);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        canvas.drawColor(Color.WHITE);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));

        // The logo is centred with 21% of the width as margin on each side and keeps its aspect
        // ratio. Example: paperDot 576 gives padding 120 (576 × 0.21 = 120.96, truncated) and a
        // drawn width of 336. A 200×100 image then becomes 168 high, so the rect spans x 120–456
        // and y 30–198.
        int imagePadding = (int) (paperDot * 0.21);
        // Integer arithmetic; an image of width zero makes this division throw.
        int imageHeight = data.image.getHeight() * (paperDot - imagePadding * 2) / data.image.getWidth();
        final Rect imageRect = new Rect(imagePadding, 30, paperDot - imagePadding,
                30 + imageHeight);
        // paint is still white here, so this fills the image area white before the bitmap is
        // scaled into it.
        canvas.drawRect(imageRect, paint);
        canvas.drawBitmap(data.image, null, imageRect, paint);

        // Moves past the image, its 30-dot top margin and a 30-dot gap below it.
        moveCursor(canvas, 0, imageRect.height() + 30 + 30);

        String headerText = "";
        textPaint.setTextSize(fontSize * 1.8f);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // The centred header is chosen from the order type, and storeDelivery splits on whether
        // the carrier is the store's own value. A type not listed leaves the header empty, and the
        // empty layout is still drawn.
        switch (aggregatedOrderVo.type) {
            case "takeaway":
                headerText = "外帶自取";
                break;
            case "storeConsignmentVer1":
                headerText = "店家代送";
                break;
            case "general":
            case "systemGroup":
                headerText = "外送";
                break;
            case "storeDelivery":
                if (aggregatedOrderVo.carrier.equals("toBuyStore")) {
                    headerText = "自送";
                } else {
                    headerText = "外送";
                }
                break;
        }

        StaticLayout headerStatic = new StaticLayout(
                headerText, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true
        );
        headerStatic.draw(canvas);

        // The date is drawn next, but the cursor is not moved past it; instead, the black box
        // below is positioned from the date's height.
        moveCursor(canvas, 0, headerStatic.getHeight());

        final float dateTextSize = fontSize * 0.9f;
        textPaint.setTextSize(dateTextSize);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        Date creationDate = aggregatedOrderVo.createdAt;

        String creationDateString = "訂單日期：" + DateUtils.dateTimeFormat.format(creationDate);
        StaticLayout orderCreationDate = new StaticLayout(
                creationDateString, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true
        );
        orderCreationDate.draw(canvas);

        // These five layouts are built before anything is drawn, because the height of the black
        // box behind them must be known first. They use white text and the width minus 60, which
        // leaves a 30-dot margin on each side once the cursor shifts 30 right.
        TextPaint orderNoPaint = new TextPaint();
        orderNoPaint.setColor(Color.WHITE);
        orderNoPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        orderNoPaint.setTextSize(fontSize * 1.55f);
        String orderNoString = aggregatedOrderVo.orderNo;
        StaticLayout orderNo = new StaticLayout(
                orderNoString, orderNoPaint, canvas.getWidth() - 60, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
        );

        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setTextSize(fontSize * 1.25f);
        StaticLayout receiverName = new StaticLayout(
                "訂購人：" + aggregatedOrderVo.receiver.receiverFullName + " " + aggregatedOrderVo.receiver.receiverPhone,
                textPaint, canvas.getWidth() - 60, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
        );

        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setTextSize(fontSize * 1.25f);
        StaticLayout vatTitle = new StaticLayout(
                "公司抬頭：" + aggregatedOrderVo.receipt.title, textPaint, canvas.getWidth() - 60, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
        );
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(fontSize * 1.25f);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        StaticLayout vat = new StaticLayout(
                "統一編號：" + aggregatedOrderVo.receipt.vat, textPaint, canvas.getWidth() - 60, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
        );

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(fontSize * 1.25f);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        StaticLayout orderNote = new StaticLayout(
                getReceivableLabel(aggregatedOrderVo) + "：" + getReceivableAmount(aggregatedOrderVo),
                textPaint, canvas.getWidth() - 60, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
        );
        paint.setColor(Color.BLACK);
        // Black box behind the white order description text
        int orderDescriptionTop = orderCreationDate.getHeight() + 20;
        // This is the box bottom, measured from the same origin as its top. The fixed 55 covers 15
        // above the order number, 10 after it, 10 after the name, and 20 spare below the last
        // line. Example: date 30, order number 40, name 35 and note 35 give top 50 and bottom
        // 50+40+35+35+55 = 215, with the text ending at 195.
        int orderDescriptionTotalHeight = orderDescriptionTop
                + orderNo.getHeight()
                + receiverName.getHeight()
                + orderNote.getHeight()
                + 55;
        // The tax title and number rows appear only when a tax ID is present; the extra 20 matches
        // the two 10-dot gaps added when they are drawn.
        if (!aggregatedOrderVo.receipt.vat.isEmpty()) {
            orderDescriptionTotalHeight += 20 + vatTitle.getHeight() + vat.getHeight();
        }
        canvas.drawRect(new Rect(0, orderDescriptionTop, canvas.getWidth(), orderDescriptionTotalHeight), paint);

        // Shifts 30 right for the inner margin and 15 below the box top.
        moveCursor(canvas, 30, orderDescriptionTop + 15);
        orderNo.draw(canvas);
        moveCursor(canvas, 0, orderNo.getHeight() + 10);
        receiverName.draw(canvas);
        moveCursor(canvas, 0, receiverName.getHeight() + 10);
        if (!aggregatedOrderVo.receipt.vat.isEmpty()) {
            vatTitle.draw(canvas);
            moveCursor(canvas, 0, vatTitle.getHeight() + 10);
            vat.draw(canvas);
            moveCursor(canvas, 0, vat.getHeight() + 10);
        }
        orderNote.draw(canvas);
        moveCursor(canvas, 0, orderNote.getHeight());

        // The cursor now sits 30 below the last white line, which is 10 below the box's bottom
        // edge.
        moveCursor(canvas, 0, 0 + 30);

        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(fontSize * 1.45f);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        Date pickUpTime = aggregatedOrderVo.getAdjustedPickUpTime();

        // The sign of the last pick-up adjustment picks the suffix: zero adds none, positive
        // minutes show a delay, and negative ones show an advance with the sign removed, so -15
        // prints 15.
        int floatMinutes = aggregatedOrderVo.timeFloats.getLastPickUpValue();
        String lateText = "";
        if (floatMinutes == 0) {
            lateText = "";
        } else if (floatMinutes > 0) {
            lateText = String.format(" ( 已延後%d分鐘 )", aggregatedOrderVo.timeFloats.getLastPickUpValue());
        } else {
            lateText = String.format(" ( 已提早%1$d分鐘 )", -floatMinutes);
        }

        // Without an expected pick-up time only the label is printed, and the adjustment suffix is
        // dropped together with the time.
        String pickTimeString = "取餐時間：" + (aggregatedOrderVo.hasExpectPickUpTime ? DateUtils.dateTimeFormat.format(pickUpTime) + lateText : "");
        StaticLayout pickUpTimeLayout = new StaticLayout(
                pickTimeString, textPaint, canvas.getWidth() - 60, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
        );
        pickUpTimeLayout.draw(canvas);
        moveCursor(canvas, 0, pickUpTimeLayout.getHeight());

        moveCursor(canvas, 0, 10);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(fontSize * 1.25f);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        StaticLayout totalCountNote = new StaticLayout(
                String.format("餐點數：共%d份", aggregatedOrderVo.getTotalCount()),
                textPaint, canvas.getWidth() - 60, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
        );
        totalCountNote.draw(canvas);
        moveCursor(canvas, 0, totalCountNote.getHeight());

        // noteAddition is the move still owed below this block: the note height plus 10 when a
        // note is drawn, otherwise just 10. The cursor stays at the note's top so the frame below
        // can be measured from the same origin.
        int noteAddition;
        if (!aggregatedOrderVo.note.isEmpty()) {
            moveCursor(canvas, 0, 10);
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(fontSize * 1.25f);
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            StaticLayout userNoteLayout = new StaticLayout(
                    "用戶備註：" + aggregatedOrderVo.note, textPaint, canvas.getWidth() - 60, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
            );
            userNoteLayout.draw(canvas);
            noteAddition = userNoteLayout.getHeight() + 10;
        } else {
            noteAddition = 10;
        }

        // Undoes the 30-dot inner margin so the frame and the items start at x 0.
        moveCursor(canvas, -30, 0);

        // Frame around pick-up time, item count and note
        paint.setColor(Color.BLACK);
        // The stroke style stays set on paint, so the summary separator lines reuse this black
        // 2-dot stroke.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        // The origin sits at the bottom of the item-count line, and the frame is placed relative
        // to it. Example: pick-up 40, count 35 and no note put the pick-up text at -85. The frame
        // then gets top -(35+40+30)-2 = -107, which is 22 above the text, and bottom
        // -107+40+35+10+35 = 13, which is 13 below the last line. A note shifts the bottom by its
        // height the same way.
        int rectTop = -(totalCountNote.getHeight() + pickUpTimeLayout.getHeight() + 30) - 2;
        // x runs from 1 to width-1 so the 2-dot stroke, centred on those edges, stays inside the
        // bitmap.
        final Rect rect = new Rect(1, rectTop, canvas.getWidth() - 1, rectTop + pickUpTimeLayout.getHeight() + totalCountNote.getHeight() + noteAddition + 35);
        canvas.drawRect(
                rect,
                paint
        );

        // Applies the move still owed below the note block.
        moveCursor(canvas, 0, noteAddition);

        // cursor is the vertical move owed before the next item's row; it starts at 30, and each
        // item then sets it to its final pending move plus 25.
        int cursor = 30;
        for (OrderProduateItem item : aggregatedOrderVo.orderProduateItems) {
            // Subtracting offset.first returns x to 0 whatever indent the previous item left; the
            // form (a - offset.first) sets an absolute x of a throughout this loop.
            moveCursor(canvas, -offset.first, cursor);

            // The price is drawn with a plain translate inside save/restore, which bypasses
            // moveCursor, so offset is unchanged and the restore returns to the row start.
            canvas.save();

            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            textPaint.setTextSize(fontSize * 1.45f);
            String sumString = DeliveryHelper.formatDollar(item.sellingPrice * item.count);
            // The layout is exactly as wide as the measured text, so translating by the canvas
            // width minus that width puts the price flush right.
            StaticLayout itemTotalPriceText = new StaticLayout(
                    sumString,
                    textPaint,
                    (int) textPaint.measureText(sumString), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
            );
            // Right-align the price
            canvas.translate(canvas.getWidth() - itemTotalPriceText.getWidth(), 0.0f);
            itemTotalPriceText.draw(canvas);

            canvas.restore();

            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            textPaint.setTextSize(fontSize * 1.45f);
            String eaPriceText = item.basicPrice > 0 ? " " + DeliveryHelper.formatDollar(item.basicPrice)
                    : "";
            // The name layout stops 10 short of the price, so long names wrap instead of running
            // under it. The count prefix appears only above 1, and the basic price only when
            // positive. Example: count 2, selling price 60 and basic price 50 print a 2× prefix,
            // the formatted 50 after the name, and the formatted 120 at the right.
            StaticLayout content = new StaticLayout(
                    (item.count > 1 ? item.count + "× " : "") + item.itemName + eaPriceText,
                    textPaint, canvas.getWidth() - itemTotalPriceText.getWidth() - 10, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
            );
            content.draw(canvas);
            moveCursor(canvas, 0, content.getHeight());

            // Comment block: a bold title, then the content indented 20 with 20 less width; the
            // final move of -20 restores the indent.
            if (!item.productComment.isEmpty()) {
                moveCursor(canvas, 0, 10);
                textPaint.setTextSize(dateTextSize);
                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                StaticLayout productCommentTitle = new StaticLayout(
                        "• 餐點備註：",
                        textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
                );
                productCommentTitle.draw(canvas);
                moveCursor(canvas, 20, 10 + productCommentTitle.getHeight());

                textPaint.setTextSize(fontSize * 1.25f);
                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                StaticLayout productCommentContent = new StaticLayout(
                        item.productComment,
                        textPaint, canvas.getWidth() - 20, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
                );
                productCommentContent.draw(canvas);
                moveCursor(canvas, -20, productCommentContent.getHeight());
            }

            // The side-meal block is drawn only when the nested product's id is non-empty; an
            // empty meal title falls back to the fixed default label.
            if (!item.subLevelToBuyStoreProduct.toBuyStoreProductId.isEmpty()) {
                moveCursor(canvas, 0, 10);
                String name;
                if (item.mealTitle.isEmpty()) {
                    name = "• 精選副餐：";
                } else {
                    name = "• " + item.mealTitle + "：";
                }
                textPaint.setTextSize(dateTextSize);
                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                StaticLayout title = new StaticLayout(
                        name,
                        textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
                );
                title.draw(canvas);
                moveCursor(canvas, 0, title.getHeight());

                // Sets x to an absolute 20 for the side-meal name.
                moveCursor(canvas, 20 - offset.first, 10);
                textPaint.setTextSize(fontSize * 1.25f);
                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                OrderSubLevelProduct mealItem = item.subLevelToBuyStoreProduct;
                String eaPrice = mealItem.basicPrice > 0 ? " " + DeliveryHelper.formatDollar(mealItem.basicPrice)
                        : "";
                StaticLayout mealName = new StaticLayout(
                        (mealItem.name + eaPrice),
                        textPaint, canvas.getWidth() - 20, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
                );
                mealName.draw(canvas);
                moveCursor(canvas, 0, 10 + mealName.getHeight());

                // aggregator is the move owed before the next customization title and, after the
                // loop, before leaving the side meal. It is the title height + 10 for a
                // customization without entries, otherwise the last entry's height + 5.
                int aggregator = 0;
                // Only the customizations returned by DeliveryUtils.filterCustomizations for the
                // job's lines are printed.
                for (ProductCustomization customization :
                        DeliveryUtils.filterCustomizations(mealItem.customizations, data.lines)) {
                    // Side-meal customization titles sit at x 20, and their entries at x 40.
                    moveCursor(canvas, 20 - offset.first, aggregator);

                    String customizationTitleString = "。 " + customization.title + "：";
                    textPaint.setTextSize(dateTextSize);
                    textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    // The width narrows by the current indent so the text still ends at the right
                    // edge.
                    StaticLayout customizationTitle = new StaticLayout(
                            customizationTitleString,
                            textPaint, (int) (canvas.getWidth() - offset.first), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
                    );
                    customizationTitle.draw(canvas);
                    textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                    textPaint.setTextSize(fontSize * 1.25f);

                    // With entries, the move below the title happens now; without entries, it is
                    // deferred through aggregator.
                    if (!customization.items.isEmpty()) {
                        moveCursor(canvas, 40 - offset.first, customizationTitle.getHeight() + 4);
                    } else {
                        aggregator = customizationTitle.getHeight() + 10;
                    }

                    // elementAddition defers each entry's height until the next entry, so the
                    // first entry is drawn directly under the title.
                    int elementAddition = 0;
                    for (CustomizationItem subItem : customization.items) {
                        moveCursor(canvas, 0, elementAddition);

                        String eaPriceItem = subItem.addCost > 0 ? " " + DeliveryHelper.formatDollar(subItem.addCost)
                                : "";

                        StaticLayout itemContent = new StaticLayout((subItem.count > 1 ? subItem.count + "× " : "") + subItem.name + eaPriceItem,
                                textPaint, (int) (canvas.getWidth() - offset.first), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
                        );
                        itemContent.draw(canvas);
                        elementAddition = itemContent.getHeight();
                        aggregator = itemContent.getHeight() + 5;
                    }
                }

                // Returns to x 0 and applies the last pending move of the side meal.
                moveCursor(canvas, -offset.first, aggregator);
            }

            // mainProductAddition plays the same role for the item's own customizations. It starts
            // at 10, so the first title sits 10 below whatever the item drew last, and its final
            // value, plus 25, becomes cursor.
            int mainProductAddition = 10;
            for (ProductCustomization customization : DeliveryUtils.filterCustomizations(item.customizationList, data.lines)) {
                moveCursor(canvas, -offset.first, mainProductAddition);

                String categoryNameString = "• " + customization.title + "：";
                textPaint.setTextSize(dateTextSize);
                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                StaticLayout categoryNameLayout = new StaticLayout(
                        categoryNameString,
                        textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
                );
                categoryNameLayout.draw(canvas);
                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                textPaint.setTextSize(fontSize * 1.25f);

                // These entries indent to 20 rather than 40, because the main product's titles sit
                // at x 0.
                if (!customization.items.isEmpty()) {
                    moveCursor(canvas, 20 - offset.first, categoryNameLayout.getHeight() + 4);
                } else {
                    mainProductAddition = categoryNameLayout.getHeight() + 10;
                }

                int cusAddition = 0;
                for (CustomizationItem subItem : customization.items) {
                    moveCursor(canvas, 0, cusAddition);

                    String eaPriceItem = subItem.addCost > 0 ? " " + DeliveryHelper.formatDollar(subItem.addCost)
                            : "";

                    StaticLayout itemContent = new StaticLayout(
                            (subItem.count > 1 ? subItem.count + "× " : "") + subItem.name + eaPriceItem,
                            textPaint, (int) (canvas.getWidth() - offset.first), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
                    );
                    itemContent.draw(canvas);
                    cusAddition = itemContent.getHeight();
                    mainProductAddition = itemContent.getHeight() + 10;
                }
            }
            // Example: an item with no printed customizations leaves 10 + 25 = 35 dots before the
            // next item or the summary.
            cursor = mainProductAddition + 25;
        }

        // Begin Receipt Summary

        moveCursor(canvas, -offset.first, cursor);

        // A full-width separator drawn with paint's black 2-dot stroke.
        canvas.drawLine(0, 0, canvas.getWidth(), 0, paint);
        moveCursor(canvas, 0, 20);
        canvas.save();

        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        textPaint.setTextSize(fontSize * 1.45f);
        // The product total comes from the store record: the consignment value for
        // storeConsignmentVer1 orders, otherwise productAmount.
        final int storeAmountValue = aggregatedOrderVo.type.equals("storeConsignmentVer1") ? aggregatedOrderVo.getStore().consignmentProductValue : aggregatedOrderVo.getStore().productAmount;
        String sumString = DeliveryHelper.formatDollar(storeAmountValue);
        StaticLayout itemTotalPriceText = new StaticLayout(
                sumString,
                textPaint,
                (int) textPaint.measureText(sumString), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
        );
        canvas.translate(canvas.getWidth() - itemTotalPriceText.getWidth(), 0.0f);
        itemTotalPriceText.draw(canvas);
        canvas.restore();
        StaticLayout productTotalPriceTitle = new StaticLayout(
                "商品總價",
                textPaint, canvas.getWidth() - itemTotalPriceText.getWidth() - 10, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
        );
        productTotalPriceTitle.draw(canvas);
        // The title and the price share one row, so the advance is the price height plus a 4-dot
        // gap.
        moveCursor(canvas, 0, itemTotalPriceText.getHeight() + 4);

        canvas.save();
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setTextSize(fontSize * 1.45f);
        // The same amount and label as in the black box, here in bold and right-aligned.
        String receivableAmountString = getReceivableAmount(aggregatedOrderVo);
        StaticLayout itemReceivableAmount = new StaticLayout(
                receivableAmountString,
                textPaint,
                (int) textPaint.measureText(receivableAmountString), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
        );
        canvas.translate(canvas.getWidth() - itemReceivableAmount.getWidth(), 0.0f);
        itemReceivableAmount.draw(canvas);
        canvas.restore();
        StaticLayout itemReceivableAmountTitle = new StaticLayout(
                getReceivableLabel(aggregatedOrderVo),
                textPaint, canvas.getWidth() - itemTotalPriceText.getWidth() - 10, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
        );
        itemReceivableAmountTitle.draw(canvas);
        moveCursor(canvas, 0, itemReceivableAmountTitle.getHeight());

        moveCursor(canvas, 0, 20);
        canvas.drawLine(0, 0, canvas.getWidth(), 0, paint);
        moveCursor(canvas, 0, 30);
        textPaint.setTextSize(fontSize);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        // The thank-you line is centred and includes the store's name.
        String thankYouNote = String.format("感謝訂購 %s 的美食 :P", aggregatedOrderVo.getStore().name);
        StaticLayout thankYouLayout = new StaticLayout(
                thankYouNote,
                textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true
        );
        thankYouLayout.draw(canvas);

        // Redraw on a taller bitmap when the content did not fit
        final int estimatedHeight = (int) (offset.second + thankYouLayout.getHeight() + 30);
        // Example: a first pass on a 1-high bitmap ends with offset.second 900 and a 30-high last
        // line, estimating 960, so it redraws at 960. The second pass reaches the same estimate,
        // which is not greater than 960, and returns that bitmap.
        if (estimatedHeight > result.getHeight()) {
            return drawReceipt(data, fontSize, paperDot, estimatedHeight);
        } else {
            return result;
        }
    }

    /**
     * Builds a SettingsHolder from the job, then sets the paper width and assigns data on the
     * base-class field.
     */
    public static ReceiptRenderer createRenderer(int fontSize, int dot, PrintJob data) {
        ReceiptRenderer receiptRenderer = new SettingsHolder(data);

        receiptRenderer.paperWidth = dot;
        receiptRenderer.data = data;
        return  receiptRenderer;
    }

    /**
     * Uses the same two-pass sizing as createReceipt for a notice that holds only the logo and a
     * fixed centred header.
     */
    public static Bitmap createConnectedNotice(Bitmap image, int fontSize, int paperDot) {
        return drawConnectedNotice(image, fontSize, paperDot, 1);
    }

    /**
     * Shares offset and moveCursor with drawReceipt, so it resets offset first for the same
     * reason.
     */
    public static Bitmap drawConnectedNotice(Bitmap image, int fontSize, int paperDot, int height) {
        offset = new Pair<>(0f, 0f);
        Bitmap result = Bitmap.createBitmap(paperDot, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setTextSize((float) fontSize);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        canvas.drawColor(Color.WHITE);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));

        int imagePadding = (int) (paperDot * 0.21);
        int imageHeight = image.getHeight() * (paperDot - imagePadding * 2) / image.getWidth();
        final Rect rect = new Rect(imagePadding, 30, paperDot - imagePadding,
                30 + imageHeight);
        canvas.drawRect(rect, paint);
        canvas.drawBitmap(image, null, rect, paint);

        moveCursor(canvas, 0, rect.height() + 30 + 30);

        textPaint.setTextSize(fontSize * 1.8f);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        StaticLayout headerStatic = new StaticLayout(
                "出單機已連接", textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true
        );
        headerStatic.draw(canvas);

        moveCursor(canvas, 0, headerStatic.getHeight());

        // The needed height is the header's bottom plus a 30-dot margin; the second pass returns
        // once the bitmap is at least that tall.
        int estimatedHeight = (int) (offset.second + 30);
        if (estimatedHeight > result.getHeight()) {
            return drawConnectedNotice(image, fontSize, paperDot, estimatedHeight);
        } else {
            return result;
        }
    }

    /**
     * Takeaway orders, and storeDelivery orders whose carrier is the store's own value, form one
     * group and get the first label; every other type or carrier gets the second.
     */
    public static String getReceivableLabel(OrderVo order) {
        final boolean isTakeaway = order.type.equals("takeaway");
        final boolean isStoreDeliveryByStore = order.type.equals("storeDelivery")
                && order.carrier.equals("toBuyStore");
        final boolean isStoreSelfDelivery = isTakeaway || isStoreDeliveryByStore;
        return isStoreSelfDelivery ? "應收用戶金額" : "應收騎士金額";
    }

    /**
     * Uses the same grouping as getReceivableLabel, but each case reads its own field: takeaway
     * reads the total's cashFromUser, store-carried storeDelivery reads the store's amountPayable,
     * and anything else reads the total's storeAmountPayable. The chosen value is formatted by
     * DeliveryHelper.formatDollar.
     */
    public static String getReceivableAmount(OrderVo aggregatedOrderVo) {
        final int receivableAmount = aggregatedOrderVo.type.equals("takeaway") ? aggregatedOrderVo.total.cashFromUser
                : aggregatedOrderVo.type.equals("storeDelivery") && aggregatedOrderVo.carrier.equals("toBuyStore") ? aggregatedOrderVo.getStore().amountPayable
                : aggregatedOrderVo.total.storeAmountPayable;
        final String receivableAmountString = DeliveryHelper.formatDollar(receivableAmount);
        return receivableAmountString;
    }

    /**
     * Keeps offset equal to the total translation applied through this method since the last
     * reset, so offset.first is the current x indent and offset.second the height drawn so far.
     * Direct canvas translations in this class happen inside save/restore, so they never need
     * recording.
     */
    public static void moveCursor(Canvas canvas, float x, float y) {
        canvas.translate(x, y);
        offset = new Pair<>(offset.first + x, offset.second + y);
    }

    /**
     * Supported widths map to font size 24 for 512 and wider and 22 for 432 and 384; any other
     * width keeps the defaults and prints at 576 dots with size 24.
     */
    public Bitmap render() {
        int fontSize = 24;
        int dot = 576;
        switch (paperWidth) {
            case 832: fontSize = 24; dot = 832; break;
            case 576: fontSize = 24; dot = 576; break;
            case 512: fontSize = 24; dot = 512; break;
            case 432: fontSize = 22; dot = 432; break;
            case 384: fontSize = 22; dot = 384; break;
        }
        // render() works only on a SettingsHolder, which is what createRenderer builds. Any
        // other subclass throws ClassCastException here.
        return ReceiptRenderer.createReceipt(((SettingsHolder) this).data, fontSize, dot);
    }

}
