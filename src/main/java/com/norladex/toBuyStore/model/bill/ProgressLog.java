/*
 * Holds a bill's three progress dates. Each defaults to the moment the object is created, so none
 * of them start null.
 */
package com.norladex.toBuyStore.model.bill;

import java.io.Serializable;
import java.util.Date;

public class ProgressLog implements Serializable {
    public Date finishAccountingDate = new Date();      // 結帳日
    public Date establishedDate = new Date();           // 請款日期
    public Date paidDate = new Date();                  // 付款完成日期(撥款/繳款日期)

    public ProgressLog() {
    }

}
