/*
 * Serializable holder for an email, emptor and unified business number plus a selected flag.
 */
package com.norladex.toBuyStore.utils.UnifiedBusinessNoInfo;

import java.io.Serializable;

public class UnifiedBusinessNoInfo implements Serializable {
    public String email = "";
    public String emptor = "";
    public String unifiedBusinessNo = "";
    public Boolean selected = false;
}
